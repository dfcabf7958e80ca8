/*
 * Checks, through a live ProxyFixture, that SNMP GETs for device scalars and table cells are
 * answered with data from POMESServer. Each test builds its own fixture and the @After method
 * closes it, so each test starts from the data file and a fresh proxy. The tests expect a SET of
 * the managed IP at 1.1.0 to choose which device's values come back, and a refusal or outage of
 * POMES to come back as genErr.
 */
package cyridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

import pomes.POMESServer;

/**
 * GETs answered by POMES: scalars, device selection, table cells, the walk and POMES refusing.
 */
public class POMESLinkTest
{
	private ProxyFixture proxy;

	@After
	public void stop() throws Exception
	{
		proxy.close();
	}

	@Test
	public void scalarsOfEachTypeComeFromPOMES() throws Exception
	{
		proxy = new ProxyFixture();
		assertEquals("pomes-host", proxy.value("2.1.0"));
		assertEquals("1", proxy.value("2.2.0"));
		// The type is checked as well as the text: 2.3.0 must arrive as an SNMP IpAddress, not as
		// a string that prints the same.
		assertTrue(proxy.get("2.3.0").get(0).getVariable() instanceof IpAddress);
		assertEquals("10.0.0.1", proxy.value("2.3.0"));
	}

	@Test
	public void managedIPSelectsTheDevice() throws Exception
	{
		proxy = new ProxyFixture();
		// The two expected names differ, so the GET result depends on the managed IP set just
		// before it in the same session.
		proxy.set("1.1.0", new IpAddress("10.0.0.5"));
		assertEquals("edge-router-5", proxy.value("2.1.0"));
		proxy.set("1.1.0", new IpAddress("10.0.0.6"));
		assertEquals("core-switch-6", proxy.value("2.1.0"));
	}

	@Test
	public void tableCellsAreFetchedAndKeptOnTheSession() throws Exception
	{
		proxy = new ProxyFixture();
		assertEquals("bob", proxy.value("3.2.1"));
		assertEquals("2", proxy.value("3.2.2"));
		// the table OID itself must release the POMES client for the requests after it
		proxy.get("3");
		assertEquals("pomes-host", proxy.value("2.1.0"));
	}

	@Test
	public void walkListsTheScalarsInOrder() throws Exception
	{
		proxy = new ProxyFixture();
		List<String> walked = new ArrayList<>();
		String oid = "1.3.6.1.4.1.9999";
		while (true)
		{
			// Each GETNEXT starts from the OID returned by the previous one, beginning at the
			// enterprise root.
			PDU reply = proxy.request(PDU.GETNEXT, "public", new VariableBinding(new OID(oid)));
			String next = reply.get(0).getOid().toString();
			// A reply whose OID does not sort after the one asked is taken as the end of the walk;
			// without this check the loop would never end.
			if (new OID(next).compareTo(new OID(oid)) <= 0)
				break;
			// Strips the enterprise prefix, so 1.3.6.1.4.1.9999.1.2.0 is recorded as "1.2.0=SNMP
			// Proxy v1.0a".
			walked.add(next.substring(ProxyFixture.P.length()) + "=" + reply.get(0).getVariable());
			oid = next;
		}
		// Only the 1.x and 2.x scalars are expected, in numeric order; no 3.x table cell appears
		// in the walk.
		assertEquals(Arrays.asList("1.1.0=0.0.0.0", "1.2.0=SNMP Proxy v1.0a", "1.3.0=1", "2.1.0=pomes-host",
			"2.2.0=1", "2.3.0=10.0.0.1", "2.4.0=network operations"), walked);
	}

	@Test
	public void refusalIsAGeneralError() throws Exception
	{
		// The extra config line comes after the fixture's own lines, so the proxy authenticates
		// with a wrong password and POMESServer refuses every command after that.
		proxy = new ProxyFixture("password=wrong");
		assertEquals(PDU.genErr, proxy.get("2.1.0").getErrorStatus());
	}

	@Test
	public void pomesDownIsAGeneralErrorUntilItIsBack() throws Exception
	{
		proxy = new ProxyFixture();
		proxy.pomes.close();
		assertEquals(PDU.genErr, proxy.get("2.1.0").getErrorStatus());
		assertEquals(PDU.genErr, proxy.get("2.1.0").getErrorStatus());
		// Reopens on the same port as the closed server because the proxy's config still names
		// that port; the test expects the proxy to reconnect with no restart.
		POMESServer back = new POMESServer(proxy.pomes.getPort(), "stubs/pomes/pomes-data.txt", "itisme", "mypw");
		back.start();
		try
		{
			assertEquals("pomes-host", proxy.value("2.1.0"));
		}
		finally
		{
			// Closed in finally because the fixture's close only closes the first server.
			back.close();
		}
	}
}
