// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.asn1.BERInputStream;

//the message SEQUENCE: version, community, PDU
public class SNMPMessage extends SNMPSequence {

  private SNMPInteger version;
  private SNMPOctetString community;
  private SNMPPDU pdu;

  public SNMPMessage(int version, String community, SNMPPDU pdu) {
    this.version = new SNMPInteger(version);
    this.community = new SNMPOctetString(community);
    this.pdu = pdu;
    addParts();
  }

  //decodes the contents of the message's outer SEQUENCE
  public SNMPMessage(byte[] contents) throws SNMPBadValueException {
    BERInputStream in = new BERInputStream(ByteBuffer.wrap(contents));
    try {
      version = (SNMPInteger) SNMPBERCodec.decode(in);
      community = (SNMPOctetString) SNMPBERCodec.decode(in);
      pdu = (SNMPPDU) SNMPBERCodec.decode(in);
    } catch (IOException | ClassCastException e) {
      throw new SNMPBadValueException("Not an SNMP message: " + e);
    }
    addParts();
  }

  private void addParts() {
    addSNMPObject(version);
    addSNMPObject(community);
    addSNMPObject(pdu);
  }

  public SNMPPDU getPDU() throws SNMPBadValueException {
    return pdu;
  }

  public SNMPOctetString getCommunity() {
    return community;
  }

  public SNMPInteger getVersion() {
    return version;
  }
}
