package dataservices;

import java.util.Vector;

// Name: XMLCommandProcessor.java
// Description: forms the XML commands sent to POMES. A command is one
//              POM-API document holding one command element, whose i-th
//              attribute is named by the i-th name and holds the i-th value.

public class XMLCommandProcessor {

  public String formCommand(Vector names, Vector vals) {
    return "<POM-API>\n<command" + formAttributes(names, vals) + "/>\n</POM-API>\n";
  }

  public String formGetCommand(Vector names, Vector vals) {
    return formCommand(names, vals);
  }

  //the command element holds one entName element, the table entry to set
  public String formTableSetCommand(Vector names, Vector vals, String entName, Vector entNames, Vector entVals) {
    return formObjectCommand(names, vals, "<" + entName + formAttributes(entNames, entVals) + "/>");
  }

  //the command element holds the given object element
  public String formObjectCommand(Vector names, Vector vals, String object) {
    return "<POM-API>\n<command" + formAttributes(names, vals) + ">\n" + object + "\n</command>\n</POM-API>\n";
  }

  //a name with no value is left out
  private String formAttributes(Vector names, Vector vals) {
    String attributes = "";
    for (int i = 0; i < names.size() && i < vals.size(); i++) {
      if (vals.elementAt(i) != null)
        attributes += " " + names.elementAt(i) + "=\"" + escape(vals.elementAt(i).toString()) + "\"";
    }
    return attributes;
  }

  static String escape(String value) {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
