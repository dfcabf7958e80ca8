// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
// The BER work is handed on to snmp4j's org.snmp4j.asn1.BER.
package snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class SNMPObject {

  public abstract void setValue(Object value) throws SNMPBadValueException;

  abstract void encode(OutputStream out) throws IOException;

  //encodes the object from its current state
  public byte[] getBEREncoding() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      encode(out);
    } catch (IOException e) {
      //a ByteArrayOutputStream does not fail
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  public abstract String toString();
}
