// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

//an SNMP v1 PDU: its type is the tag (-96 get, -95 get-next, -94 response, -93 set),
//then request ID, error status, error index and the variable bindings
public class SNMPPDU extends SNMPSequence {

  private byte type;
  private int requestID;
  private int errorIndex;
  private SNMPSequence varBinds;

  //declares SNMPBadValueException for the callers that catch it
  public SNMPPDU(byte type, int requestID, int errorStatus, int errorIndex, SNMPSequence varBinds) throws SNMPBadValueException {
    super(type & 0xff);
    this.type = type;
    this.requestID = requestID;
    this.errorIndex = errorIndex;
    this.varBinds = varBinds;
    addSNMPObject(new SNMPInteger(requestID));
    addSNMPObject(new SNMPInteger(errorStatus));
    addSNMPObject(new SNMPInteger(errorIndex));
    addSNMPObject(varBinds);
  }

  public SNMPSequence getVarBindList() {
    return varBinds;
  }

  public int getRequestID() {
    return requestID;
  }

  public int getErrorIndex() {
    return errorIndex;
  }

  public byte getPDUType() {
    return type;
  }
}
