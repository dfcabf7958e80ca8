// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.snmp4j.asn1.BER;

public class SNMPSequence extends SNMPObject {

  private int tag;
  private Vector items = new Vector();

  public SNMPSequence() {
    this(BER.SEQUENCE);
  }

  SNMPSequence(int tag) {
    this.tag = tag;
  }

  public int size() {
    return items.size();
  }

  public SNMPObject getSNMPObjectAt(int index) {
    return (SNMPObject) items.elementAt(index);
  }

  public void addSNMPObject(SNMPObject item) {
    items.add(item);
  }

  /**
   * Always throws in this stub, unlike the library's SNMPSequence, which accepts a Vector of
   * SNMPObjects as its new items.
   */
  public void setValue(Object newValue) throws SNMPBadValueException {
    throw new SNMPBadValueException("A sequence is built with addSNMPObject, not from " + newValue);
  }

  void encode(OutputStream out) throws IOException {
    ByteArrayOutputStream contents = new ByteArrayOutputStream();
    for (int i = 0; i < items.size(); i++)
      getSNMPObjectAt(i).encode(contents);
    BER.encodeHeader(out, tag, contents.size());
    contents.writeTo(out);
  }

  public String toString() {
    StringBuilder text = new StringBuilder("[");
    for (int i = 0; i < items.size(); i++)
      text.append(i > 0 ? ", " : "").append(getSNMPObjectAt(i));
    return text.append("]").toString();
  }
}
