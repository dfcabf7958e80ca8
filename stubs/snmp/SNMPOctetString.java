// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.IOException;
import java.io.OutputStream;

import org.snmp4j.asn1.BER;

public class SNMPOctetString extends SNMPObject {

  private byte[] value = new byte[0];

  public SNMPOctetString() {
  }

  public SNMPOctetString(String text) {
    value = text.getBytes();
  }

  SNMPOctetString(byte[] contents) {
    value = contents;
  }

  public void setValue(Object newValue) {
    value = newValue.toString().getBytes();
  }

  void encode(OutputStream out) throws IOException {
    BER.encodeString(out, BER.OCTETSTRING, value);
  }

  public String toString() {
    return new String(value);
  }
}
