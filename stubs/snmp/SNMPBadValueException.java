// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

public class SNMPBadValueException extends Exception {

  public SNMPBadValueException(String message) {
    super(message);
  }
}
