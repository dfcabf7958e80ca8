// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.IOException;
import java.io.OutputStream;

import org.snmp4j.asn1.BER;

public class SNMPInteger extends SNMPObject {

  private int value;

  public SNMPInteger() {
  }

  SNMPInteger(int value) {
    this.value = value;
  }

  //takes the decimal text form, or a number
  public void setValue(Object newValue) throws SNMPBadValueException {
    try {
      value = Integer.parseInt(newValue.toString().trim());
    } catch (NumberFormatException e) {
      throw new SNMPBadValueException("Not an integer: " + newValue);
    }
  }

  int intValue() {
    return value;
  }

  void encode(OutputStream out) throws IOException {
    BER.encodeInteger(out, BER.INTEGER, value);
  }

  public String toString() {
    return Integer.toString(value);
  }
}
