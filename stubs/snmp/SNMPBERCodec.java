// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
// The BER work is handed on to snmp4j's org.snmp4j.asn1.BER.
package snmp;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;

public class SNMPBERCodec {

  //the TLV that starts at position; bytes after its end are not read
  public static SNMPTLV extractNextTLV(byte[] encoding, int position) throws SNMPBadValueException {
    BERInputStream in = new BERInputStream(ByteBuffer.wrap(encoding, position, encoding.length - position));
    try {
      byte[] value = new byte[BER.decodeHeader(in, new BER.MutableByte())];
      if (value.length > 0 && in.read(value) != value.length)
        throw new SNMPBadValueException("The TLV is longer than its encoding");
      return new SNMPTLV(value);
    } catch (IOException e) {
      throw new SNMPBadValueException(e.toString());
    }
  }

  //decodes the next object, a sequence or PDU with everything it holds
  static SNMPObject decode(BERInputStream in) throws IOException, SNMPBadValueException {
    BER.MutableByte type = new BER.MutableByte();
    in.mark(1);
    int tag = in.read();
    in.reset();
    switch (tag) {
      case BER.INTEGER:
        return new SNMPInteger(BER.decodeInteger(in, type));
      case BER.OCTETSTRING:
        return new SNMPOctetString(BER.decodeString(in, type));
      case BER.IPADDRESS:
        return new SNMPIPAddress(BER.decodeString(in, type));
      case BER.OID:
        return new SNMPObjectIdentifier(BER.decodeOID(in, type));
    }
    int length = BER.decodeHeader(in, type);
    if (tag == BER.SEQUENCE || (tag >= 0xa0 && tag <= 0xa3)) {
      SNMPSequence items = new SNMPSequence(tag);
      long end = in.getPosition() + length;
      while (in.getPosition() < end)
        items.addSNMPObject(decode(in));
      if (tag == BER.SEQUENCE)
        return items;
      return new SNMPPDU((byte) tag, ((SNMPInteger) items.getSNMPObjectAt(0)).intValue(),
        ((SNMPInteger) items.getSNMPObjectAt(1)).intValue(), ((SNMPInteger) items.getSNMPObjectAt(2)).intValue(),
        (SNMPSequence) items.getSNMPObjectAt(3));
    }
    byte[] contents = new byte[length];
    if (length > 0 && in.read(contents) != length)
      throw new SNMPBadValueException("The TLV is longer than its encoding");
    return new SNMPUnknownObject(tag, contents);
  }
}
