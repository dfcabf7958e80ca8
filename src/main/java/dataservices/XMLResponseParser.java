package dataservices;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

// Name: XMLResponseParser.java
// Description: reads one POMES reply. The response element carries the
//              status and a value; each element inside it is a table row
//              whose attributes are the row's columns, in column order.

public class XMLResponseParser extends DefaultHandler {

  private boolean success;
  private String value;
  private String responseObjectTag;
  private Vector tableAttrVals = new Vector();
  private Vector tableAttrNames = new Vector();
  private boolean inResponse;

  //a reply that cannot be parsed gives no success and no rows
  public void XMLparse(String xml) {
    clear();
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), this);
    } catch (Exception e) {
      clear();
    }
  }

  private void clear() {
    success = false;
    value = null;
    responseObjectTag = null;
    tableAttrVals = new Vector();
    tableAttrNames = new Vector();
    inResponse = false;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (qName.equals("response")) {
      inResponse = true;
      success = "success".equals(attributes.getValue("status"));
      value = attributes.getValue("value");
    } else if (inResponse) {
      responseObjectTag = qName;
      Vector names = new Vector();
      Vector vals = new Vector();
      for (int i = 0; i < attributes.getLength(); i++) {
        names.add(attributes.getQName(i));
        vals.add(attributes.getValue(i));
      }
      tableAttrNames.add(names);
      tableAttrVals.add(vals);
    }
  }

  public void endElement(String uri, String localName, String qName) {
    if (qName.equals("response"))
      inResponse = false;
  }

  public boolean getSuccess() {
    return success;
  }

  public String getValue() {
    return value;
  }

  public Vector getTableAttrVals() {
    return tableAttrVals;
  }

  public Vector getTableAttrNames() {
    return tableAttrNames;
  }

  public String getResponseObjectTag() {
    return responseObjectTag;
  }
}
