/*
 * Checks, through a live ProxyFixture, what the proxy answers from its translation table and from
 * its per-session state, with no data needed from POMES. Each test builds a fresh fixture and the
 * @After method closes it.
 */
package cyridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * The requests that need no POMES answer: static rows, the managed IP, get-next, community, unknown
 * OIDs and the session timeout.
 */
public class ProxyManagerTest
{
	private ProxyFixture proxy;

	@After
	public void stop() throws Exception
	{
		proxy.close();
	}

	@Test
	public void staticRowsAreAnsweredFromTheTranslationTable() throws Exception
	{
		proxy = new ProxyFixture();
		assertEquals("SNMP Proxy v1.0a", proxy.value("1.2.0"));
		assertEquals("1", proxy.value("1.3.0"));
	}

	@Test
	public void managedIPIsSetPerSession() throws Exception
	{
		proxy = new ProxyFixture();
		assertEquals("0.0.0.0", proxy.value("1.1.0"));
		PDU reply = proxy.set("1.1.0", new IpAddress("10.0.0.5"));
		assertEquals(PDU.noError, reply.getErrorStatus());
		// The SET reply is expected to echo the value set.
		assertEquals("10.0.0.5", reply.get(0).getVariable().toString());
		assertEquals("10.0.0.5", proxy.value("1.1.0"));
	}

	@Test
	public void getNextAnswersTheNextOID() throws Exception
	{
		proxy = new ProxyFixture();
		PDU reply = proxy.request(PDU.GETNEXT, "public", new VariableBinding(new OID(ProxyFixture.P + "1.1.0")));
		assertEquals(ProxyFixture.P + "1.2.0", reply.get(0).getOid().toString());
		assertEquals("SNMP Proxy v1.0a", reply.get(0).getVariable().toString());
	}

	@Test
	public void wrongCommunityGetsNoReplyAndIsLogged() throws Exception
	{
		proxy = new ProxyFixture();
		// Lowered so the request that gets no answer waits 1 s rather than 5 s before giving null.
		proxy.timeout = 1000;
		assertNull(proxy.request(PDU.GET, "wrong", new VariableBinding(new OID(ProxyFixture.P + "1.2.0"))));
		// The log path was written into the config as proxylog.txt in the fixture's temporary
		// directory.
		String log = Files.readString(new File(proxy.dir, "proxylog.txt").toPath());
		assertTrue(log, log.contains("incorrect community name"));
	}

	@Test
	public void unknownOIDGetsAGetResponse() throws Exception
	{
		proxy = new ProxyFixture();
		// Only the PDU type is checked here, not the error status.
		assertEquals(PDU.RESPONSE, proxy.get("5.5.0").getType());
	}

	@Test
	public void idleSessionExpires() throws Exception
	{
		// Both gaps are set around the 3000 ms limit: 1 s is below it and 4.5 s after the last
		// request is above it, so only the second GET should find the session gone.
		proxy = new ProxyFixture("sessionTimeout=3000");
		proxy.set("1.1.0", new IpAddress("10.0.0.5"));
		Thread.sleep(1000);
		assertEquals("10.0.0.5", proxy.value("1.1.0"));
		Thread.sleep(4500);
		assertEquals("0.0.0.0", proxy.value("1.1.0"));
	}
}
