/*
 * Wraps one decoded SNMP message together with the address and port it came from, so a reply can
 * be sent back there. The constructor keeps the message's PDU and extracts the OIDs of its
 * variable bindings once. getOIDs returns that stored list, which ProxySession compares to match
 * queued requests and responses. getType classifies the kept PDU.
 */
package dataservices;

import java.net.InetAddress;
import java.util.Vector;

import snmp.SNMPBadValueException;
import snmp.SNMPInteger;
import snmp.SNMPMessage;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPOctetString;
import snmp.SNMPPDU;
import snmp.SNMPSequence;

// Name: SNMPMessageInfo.java
// Description: a class that encapsulates extra SNMP information

public class SNMPMessageInfo  {
//this class just simplifies the management of port number and IP addresses
//and stores various pieces of SNMP information

  public static final int GET = 1;
  public static final int GETNEXT = 2;
  public static final int SET = 3;
  public static final int ERROR = -1;

  public Vector OIDs;
  private int port = -1;
  private InetAddress address = null;
  private SNMPMessage message;

  SNMPPDU pdu;

  public SNMPMessageInfo(InetAddress add, int p, SNMPMessage in) {
    this.message = in;

    port = p;
    address = add;

    // If getPDU throws, the exception is dropped and pdu stays null.
    try {
      pdu = message.getPDU();
    }
    catch(Exception e) {}
    // This must run after message is assigned, because extractOIDs reads message. The list is
    // built once here and not rebuilt later.
    OIDs = extractOIDs();


  }

  public SNMPMessage getMessage() {
    return message;
  }

  /**
   * The ID is read from the message again rather than from pdu. On SNMPBadValueException the error
   * is printed and 0 is returned.
   */
  public int getRequestID() {
    try {
      return message.getPDU().getRequestID();
    }
    catch (SNMPBadValueException e) {
      System.out.println(e.toString());
    }
    return 0;
  }

  public int getPort() {
    return port;
  }

  public InetAddress getIP() {
    return address;
  }

  public SNMPInteger getVersion(){
    return message.getVersion();
  }

  public Vector getOIDs() {
    return OIDs;
  }

  /**
   * Each variable binding is a sequence whose first element is the OID. The OIDs' text forms are
   * collected in binding order, so a request for two OIDs yields a two-element list.
   */
  public Vector extractOIDs(){
    Vector oids = new Vector();
    SNMPSequence varList = null;
    SNMPObjectIdentifier oid;
    try {
      varList = message.getPDU().getVarBindList();
    }
    catch(SNMPBadValueException e) {}

    for (int i = 0; i < varList.size(); i++) {

      oid =  (SNMPObjectIdentifier) ((SNMPSequence)varList.getSNMPObjectAt(i)).
                                   getSNMPObjectAt(0);

      oids.add(oid.toString());
    }
    return oids;
  }

  public SNMPOctetString getCommunity(){
    return message.getCommunity();
  }

  /**
   * Shows only the first variable binding. Any exception, such as one from an empty binding list,
   * is printed and "ERROR" is returned instead.
   */
  public String toString() {
    try {
      return getMessage().getPDU().getVarBindList().getSNMPObjectAt(0).toString();
    }
    catch (Exception e) {
      System.out.println(e);
      return "ERROR";
    }
  }

  /**
   * The PDU type is a Java byte, which is signed, so the compared values are negative. GET,
   * GETNEXT and SET are mapped; every other type returns ERROR.
   */
  public int getType(){
      byte pduType = pdu.getPDUType();
      if(pduType == -96)
        return GET;
      else if(pduType == -95)
        return GETNEXT;
      else if(pduType == -93)
        return SET;
      else
        return ERROR;
  }

}
