package cyridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * SETs through POMES: one variable, several variables of one row and a table cell.
 */
public class SetRequestTest
{
	private ProxyFixture proxy;

	@After
	public void stop() throws Exception
	{
		proxy.close();
	}

	@Test
	public void setOfOneVariableIsStoredInPOMES() throws Exception
	{
		proxy = new ProxyFixture();
		PDU reply = proxy.set("2.4.0", new OctetString("NOC desk"));
		assertEquals(PDU.noError, reply.getErrorStatus());
		assertEquals("NOC desk", reply.get(0).getVariable().toString());
		assertEquals("NOC desk", proxy.value("2.4.0"));
	}

	@Test
	public void deviceSpecificSetChangesOnlyTheManagedDevice() throws Exception
	{
		proxy = new ProxyFixture();
		proxy.set("1.1.0", new IpAddress("10.0.0.5"));
		proxy.set("2.2.0", new Integer32(7));
		assertEquals("7", proxy.value("2.2.0"));
		proxy.set("1.1.0", new IpAddress("10.0.0.6"));
		assertEquals("4", proxy.value("2.2.0"));
	}

	@Test
	public void setOfSeveralVariablesAddsARow() throws Exception
	{
		proxy = new ProxyFixture();
		PDU reply = proxy.request(PDU.SET, "public",
			new VariableBinding(new OID(ProxyFixture.P + "3.1.1"), new OctetString("carol")),
			new VariableBinding(new OID(ProxyFixture.P + "3.1.2"), new Integer32(4)));
		assertEquals(PDU.noError, reply.getErrorStatus());
		assertEquals("carol", proxy.value("3.4.1"));
		assertTrue(proxy.replies.lastElement(), proxy.replies.lastElement().contains("<user name=\"carol\" level=\"4\"/>"));
	}

	@Test
	public void setOfATableCellChangesOnlyThatCell() throws Exception
	{
		proxy = new ProxyFixture();
		assertEquals(PDU.noError, proxy.set("3.2.2", new Integer32(9)).getErrorStatus());
		assertEquals("9", proxy.value("3.2.2"));
		assertEquals("bob", proxy.value("3.2.1"));
		assertEquals("1", proxy.value("3.1.2"));
		// a column the table lacks is refused, and the POMES client is released for what follows
		assertEquals(PDU.genErr, proxy.set("3.2.7", new Integer32(1)).getErrorStatus());
		assertEquals("pomes-host", proxy.value("2.1.0"));
		// a row the table lacks is refused by POMES
		assertEquals(PDU.genErr, proxy.set("3.9.2", new Integer32(1)).getErrorStatus());
	}

	@Test
	public void tableSetPicksTheRowAndColumnOfTheOID() throws Exception
	{
		proxy = new ProxyFixture();
		// row 1, last column
		proxy.set("3.1.3", new IpAddress("10.7.7.7"));
		// a later row, first column: the stand-in keys rows by their first column, so this adds a row
		proxy.set("3.3.1", new OctetString("dan"));
		assertEquals("10.7.7.7", proxy.value("3.1.3"));
		assertEquals("alice", proxy.value("3.1.1"));
		assertEquals("dave", proxy.value("3.3.1"));
		assertEquals("dan", proxy.value("3.4.1"));
		assertEquals("3", proxy.value("3.4.2"));
		assertEquals("10.0.0.3", proxy.value("3.4.3"));
	}

	@Test
	public void setsThatCannotBeSentAreGeneralErrors() throws Exception
	{
		proxy = new ProxyFixture();
		// an OID missing from translate.txt, alone or beside another, and variables of two commands
		assertEquals(PDU.genErr, proxy.set("5.5.0", new Integer32(1)).getErrorStatus());
		assertEquals(PDU.genErr, proxy.request(PDU.SET, "public",
			new VariableBinding(new OID(ProxyFixture.P + "2.4.0"), new OctetString("x")),
			new VariableBinding(new OID(ProxyFixture.P + "5.5.0"), new Integer32(1))).getErrorStatus());
		assertEquals(PDU.genErr, proxy.request(PDU.SET, "public",
			new VariableBinding(new OID(ProxyFixture.P + "2.4.0"), new OctetString("x")),
			new VariableBinding(new OID(ProxyFixture.P + "2.2.0"), new Integer32(3))).getErrorStatus());
		// nothing was set, and the POMES client was released each time
		assertEquals("network operations", proxy.value("2.4.0"));
	}

	@Test
	public void refusedSetIsAGeneralError() throws Exception
	{
		proxy = new ProxyFixture("password=wrong");
		assertEquals(PDU.genErr, proxy.set("2.4.0", new OctetString("x")).getErrorStatus());
	}
}
