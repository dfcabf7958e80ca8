/*
 * Checks ProxySession's queue of pending SNMP requests, which the test expects to match requests
 * by their OIDs rather than by object identity.
 */
package dataservices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

import snmp.SNMPMessage;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPPDU;
import snmp.SNMPSequence;
import snmp.SNMPUnknownObject;
import snmp.SNMPVariablePair;

public class ProxySessionTest {

  private static SNMPMessageInfo request(String oid) throws Exception {
    SNMPSequence varList = new SNMPSequence();
    varList.addSNMPObject(new SNMPVariablePair(new SNMPObjectIdentifier(oid), new SNMPUnknownObject()));
    SNMPMessage message = new SNMPMessage(0, "public", new SNMPPDU((byte) -96, 1, 0, 0, varList));
    // Port and community are the same for every request, so only the OID tells two requests apart.
    return new SNMPMessageInfo(InetAddress.getLoopbackAddress(), 161, message);
  }

  @Test
  public void requestQueueActsOnTheRequestWithTheSameOIDs() throws Exception {
    ProxySession session = new ProxySession(null, InetAddress.getLoopbackAddress(), 1000);
    SNMPMessageInfo first = request("1.3.6.1.4.1.9999.2.1.0");
    SNMPMessageInfo second = request("1.3.6.1.4.1.9999.2.3.0");
    session.queSNMPRequest(first);
    // second has not been queued yet, so it is neither found nor dequeued, and dequeue gives null.
    assertFalse(session.containsSNMPRequest(second));
    assertNull(session.dequeSNMPRequest(second));
    session.queSNMPRequest(second);
    // A new request with the same OID dequeues the queued object itself, which assertSame proves.
    assertSame(second, session.dequeSNMPRequest(request("1.3.6.1.4.1.9999.2.3.0")));
    assertTrue(session.containsSNMPRequest(request("1.3.6.1.4.1.9999.2.1.0")));
    assertSame(first, session.dequeSNMPRequest(first));
    // Dequeuing removes the request, so it is no longer found.
    assertFalse(session.containsSNMPRequest(first));
  }
}
