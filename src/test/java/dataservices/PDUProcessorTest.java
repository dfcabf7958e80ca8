package dataservices;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import snmp.SNMPObject;

public class PDUProcessorTest {

  private final PDUProcessor processor = new PDUProcessor(new ProxySecurityManager(), null, "translate.txt");

  private void assertConverts(String type, String value, int tag, String text) {
    SNMPObject object = processor.convert2SNMPObject(type, value);
    assertEquals(tag, object.getBEREncoding()[0]);
    assertEquals(text, object.toString());
  }

  @Test
  public void translationTypesBecomeSNMPTypes() {
    assertConverts("STRING", "edge-router-5", 0x04, "edge-router-5");
    assertConverts("INTEGER", "-7", 0x02, "-7");
    assertConverts("IPADDRESS", "10.0.0.5", 0x40, "10.0.0.5");
    assertConverts("TABLE", "", 0x04, "");
    assertConverts("COUNTER", "3", 0x05, "");
  }
}
