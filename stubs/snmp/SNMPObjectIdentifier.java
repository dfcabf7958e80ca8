// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

import java.io.IOException;
import java.io.OutputStream;

import org.snmp4j.asn1.BER;

public class SNMPObjectIdentifier extends SNMPObject {

  private int[] subIDs;

  public SNMPObjectIdentifier(String dotted) throws SNMPBadValueException {
    setValue(dotted);
  }

  SNMPObjectIdentifier(int[] subIDs) {
    this.subIDs = subIDs;
  }

  //takes the dotted form, with or without a leading dot
  public void setValue(Object newValue) throws SNMPBadValueException {
    String dotted = newValue.toString().trim();
    if (dotted.startsWith("."))
      dotted = dotted.substring(1);
    String[] parts = dotted.split("\\.");
    int[] ids = new int[parts.length];
    try {
      for (int i = 0; i < parts.length; i++)
        ids[i] = Integer.parseUnsignedInt(parts[i]);
    } catch (NumberFormatException e) {
      throw new SNMPBadValueException("Not an object identifier: " + newValue);
    }
    subIDs = ids;
  }

  void encode(OutputStream out) throws IOException {
    BER.encodeOID(out, BER.OID, subIDs);
  }

  public String toString() {
    StringBuilder dotted = new StringBuilder();
    for (int i = 0; i < subIDs.length; i++) {
      if (i > 0)
        dotted.append('.');
      dotted.append(Integer.toUnsignedString(subIDs[i]));
    }
    return dotted.toString();
  }
}
