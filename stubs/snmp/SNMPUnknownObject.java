// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
// Holds any other tag with its raw contents, so that it is encoded back unchanged; new, it is a NULL.
package snmp;

import java.io.IOException;
import java.io.OutputStream;

import org.snmp4j.asn1.BER;

public class SNMPUnknownObject extends SNMPObject {

  private int tag = BER.NULL;
  private byte[] contents = new byte[0];

  public SNMPUnknownObject() {
  }

  SNMPUnknownObject(int tag, byte[] contents) {
    this.tag = tag;
    this.contents = contents;
  }

  public void setValue(Object newValue) throws SNMPBadValueException {
    throw new SNMPBadValueException("No value of an unknown type can be set from " + newValue);
  }

  void encode(OutputStream out) throws IOException {
    BER.encodeHeader(out, tag, contents.length);
    out.write(contents);
  }

  public String toString() {
    StringBuilder hex = new StringBuilder();
    for (int i = 0; i < contents.length; i++)
      hex.append(String.format("%02x", contents[i]));
    return hex.toString();
  }
}
