// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.IOException;
import java.io.OutputStream;

import org.snmp4j.asn1.BER;

public class SNMPIPAddress extends SNMPObject {

  private byte[] address = new byte[4];

  public SNMPIPAddress() {
  }

  SNMPIPAddress(byte[] contents) throws SNMPBadValueException {
    if (contents.length != 4)
      throw new SNMPBadValueException("An IP address has 4 bytes, not " + contents.length);
    address = contents;
  }

  //takes the dotted quad text form
  public void setValue(Object newValue) throws SNMPBadValueException {
    // Takes only dotted text, unlike the library's class, which also accepts a 4-byte array; here
    // an array is refused.
    String[] parts = newValue.toString().trim().split("\\.");
    if (parts.length != 4)
      throw new SNMPBadValueException("Not an IP address: " + newValue);
    byte[] bytes = new byte[4];
    try {
      for (int i = 0; i < 4; i++) {
        int part = Integer.parseInt(parts[i]);
        if (part < 0 || part > 255)
          throw new SNMPBadValueException("Not an IP address: " + newValue);
        bytes[i] = (byte) part;
      }
    } catch (NumberFormatException e) {
      throw new SNMPBadValueException("Not an IP address: " + newValue);
    }
    address = bytes;
  }

  void encode(OutputStream out) throws IOException {
    BER.encodeString(out, BER.IPADDRESS, address);
  }

  public String toString() {
    return (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
  }
}
