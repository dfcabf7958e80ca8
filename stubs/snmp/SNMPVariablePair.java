// Stand-in for the SNMP library that the proxy was written against: only what the proxy calls.
package snmp;

//a variable binding: the OID at 0, its value at 1
public class SNMPVariablePair extends SNMPSequence {

  public SNMPVariablePair(SNMPObjectIdentifier oid, SNMPObject value) {
    addSNMPObject(oid);
    addSNMPObject(value);
  }
}
