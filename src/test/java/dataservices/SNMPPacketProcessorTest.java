/*
 * Checks SNMPPacketProcessor's BER handling against snmp4j. getRequest encodes a v1 GET with
 * snmp4j's encoder, extractSNMP must read back its community, type, request ID and OIDs, and the
 * packets from createUDPResponse and createMessageReponse must decode again with snmp4j. A
 * cut-short datagram must give null rather than an exception.
 */
package dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * The BER round trip of a message through SNMPPacketProcessor, checked against snmp4j's encoder.
 */
public class SNMPPacketProcessorTest {

  private static final String OID = "1.3.6.1.4.1.9999.1.2.0";

  //a v1 GET as a manager encodes it, in a receive buffer as large as the listener's
  private static DatagramPacket getRequest() throws Exception {
    PDU pdu = new PDUv1();
    pdu.setType(PDU.GET);
    pdu.setRequestID(new Integer32(77));
    pdu.add(new VariableBinding(new OID(OID)));
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // An SNMP message is a SEQUENCE of version (0 for v1), community and PDU; the body is encoded
    // first so its length is known for the SEQUENCE header.
    BER.encodeInteger(body, BER.INTEGER, 0);
    BER.encodeString(body, BER.OCTETSTRING, "public".getBytes());
    pdu.encodeBER(body);
    ByteArrayOutputStream message = new ByteArrayOutputStream();
    BER.encodeHeader(message, BER.SEQUENCE, body.size());
    body.writeTo(message);
    // The packet length is the message size, not the 65000-byte buffer, so the processor must read
    // only getLength bytes.
    byte[] buffer = Arrays.copyOf(message.toByteArray(), 65000);
    return new DatagramPacket(buffer, message.size(), InetAddress.getLoopbackAddress(), 40000);
  }

  private static PDU decode(DatagramPacket packet, String community) throws Exception {
    // Decodes only getLength bytes, and checks version 0 and the community before reading the PDU.
    BERInputStream in = new BERInputStream(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
    BER.decodeHeader(in, new BER.MutableByte());
    assertEquals(0, BER.decodeInteger(in, new BER.MutableByte()));
    assertEquals(community, new String(BER.decodeString(in, new BER.MutableByte())));
    PDU pdu = new PDU();
    pdu.decodeBER(in);
    return pdu;
  }

  @Test
  public void messageRoundTrips() throws Exception {
    SNMPPacketProcessor processor = new SNMPPacketProcessor();
    SNMPMessageInfo info = processor.extractSNMP(getRequest());
    assertEquals("public", info.getCommunity().toString());
    assertEquals(SNMPMessageInfo.GET, info.getType());
    assertEquals(77, info.getRequestID());
    assertEquals(Arrays.asList(OID), info.getOIDs());

    DatagramPacket echoed = processor.createUDPResponse(info);
    // The echoed packet goes back to the requester's port, 40000.
    assertEquals(40000, echoed.getPort());
    PDU pdu = decode(echoed, "public");
    assertEquals(PDU.GET, pdu.getType());
    assertEquals(77, pdu.getRequestID().getValue());
    assertEquals(new VariableBinding(new OID(OID)), pdu.get(0));

    // The wait message must decode as a RESPONSE whose first variable holds the given text.
    PDU wait = decode(processor.createMessageReponse(info, "Please Wait..."), "public");
    assertEquals(PDU.RESPONSE, wait.getType());
    assertEquals("Please Wait...", wait.get(0).getVariable().toString());
  }

  @Test
  public void unreadableDatagramGivesNull() {
    byte[] buffer = new byte[65000];
    // A SEQUENCE header claiming 5 bytes is followed by only one byte, an INTEGER tag, so the
    // message ends early and extractSNMP is expected to return null.
    buffer[0] = 0x30;
    buffer[1] = 0x05;
    buffer[2] = 0x02;
    DatagramPacket packet = new DatagramPacket(buffer, 3, InetAddress.getLoopbackAddress(), 40000);
    assertNull(new SNMPPacketProcessor().extractSNMP(packet));
  }
}
