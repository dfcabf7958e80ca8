/*
 * Tests PDUProcessor without a network: the SNMP object made for each translation-file type name,
 * and the OID that incrementOIDs picks for a get-next request from a translation file.
 */
package dataservices;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import snmp.SNMPObject;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPPDU;
import snmp.SNMPSequence;
import snmp.SNMPUnknownObject;
import snmp.SNMPVariablePair;

public class PDUProcessorTest {

  private final PDUProcessor processor = new PDUProcessor(new ProxySecurityManager(), null, "translate.txt");

  private void assertConverts(String type, String value, int tag, String text) {
    SNMPObject object = processor.convert2SNMPObject(type, value);
    // The first BER byte is the type tag: 0x04 OCTET STRING, 0x02 INTEGER, 0x40 IpAddress, 0x05
    // NULL.
    assertEquals(tag, object.getBEREncoding()[0]);
    assertEquals(text, object.toString());
  }

  @Test
  public void translationTypesBecomeSNMPTypes() {
    assertConverts("STRING", "edge-router-5", 0x04, "edge-router-5");
    assertConverts("INTEGER", "-7", 0x02, "-7");
    assertConverts("IPADDRESS", "10.0.0.5", 0x40, "10.0.0.5");
    // TABLE gives an empty string, and COUNTER gives a NULL whose text is empty whatever value is
    // passed.
    assertConverts("TABLE", "", 0x04, "");
    assertConverts("COUNTER", "3", 0x05, "");
  }

  private static String next(PDUProcessor processor, String oid) throws Exception {
    SNMPSequence varList = new SNMPSequence();
    varList.addSNMPObject(new SNMPVariablePair(new SNMPObjectIdentifier(oid), new SNMPUnknownObject()));
    SNMPPDU pdu = processor.incrementOIDs(new SNMPPDU((byte) -95, 1, 0, 0, varList));
    // Reads the OID of the first variable pair in the returned PDU's var-bind list.
    return ((SNMPSequence) pdu.getVarBindList().getSNMPObjectAt(0)).getSNMPObjectAt(0).toString();
  }

  @Test
  public void getNextFollowsTheNumbersOfTheOIDs() throws Exception {
    File table = File.createTempFile("translate", ".txt");
    table.deleteOnExit();
    // As text "10" sorts before "9", but the test expects numeric order: 2.9.0 follows the
    // enterprise root and 2.10.0 follows 2.9.0.
    Files.writeString(table.toPath(), "1.3.6.1.4.1.9999.2.9.0\tread-only\tINTEGER\tna\tname\t9\n"
      + "1.3.6.1.4.1.9999.2.10.0\tread-only\tINTEGER\tna\tname\t10\n");
    PDUProcessor processor = new PDUProcessor(new ProxySecurityManager(), null, table.getPath());
    assertEquals("1.3.6.1.4.1.9999.2.9.0", next(processor, "1.3.6.1.4.1.9999"));
    assertEquals("1.3.6.1.4.1.9999.2.10.0", next(processor, "1.3.6.1.4.1.9999.2.9.0"));
  }
}
