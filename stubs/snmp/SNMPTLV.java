// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

//one tag-length-value triple; the value is the contents, without tag and length
public class SNMPTLV {

  private byte[] value;

  SNMPTLV(byte[] value) {
    this.value = value;
  }

  public byte[] getValue() {
    return value;
  }
}
