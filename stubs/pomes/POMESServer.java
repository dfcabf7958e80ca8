// Stand-in for the POMES server. POMES commands other machines and is not rebuilt here: this plain
// server answers the proxy's XML commands from a data file and from what was set since.
//   java -cp target/snmp-proxy.jar pomes.POMESServer [port] [data file]
// The data file has a line per scalar, key<TAB>value, or per table row,
// key<TAB>element<TAB>attribute=value<TAB>...; a key is a command name, or name@device.
package pomes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class POMESServer extends Thread {

  private ServerSocket serverSocket;
  private String user;
  private String password;
  //scalar values by key
  private Hashtable values = new Hashtable();
  //Vectors of rows by key
  private Hashtable tables = new Hashtable();

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 9898;
    String dataFile = args.length > 1 ? args[1] : "stubs/pomes/pomes-data.txt";
    POMESServer server = new POMESServer(port, dataFile, "itisme", "mypw");
    System.out.println("POMES stand-in listening on port " + server.getPort());
    server.start();
  }

  public POMESServer(int port, String dataFile, String user, String password) throws IOException {
    this.user = user;
    this.password = password;
    BufferedReader in = new BufferedReader(new FileReader(dataFile));
    String line;
    while ((line = in.readLine()) != null) {
      String[] fields = line.split("\t");
      if (line.startsWith("#") || fields.length < 2)
        continue;
      if (fields.length == 2) {
        values.put(fields[0], fields[1]);
        continue;
      }
      Command row = new Command();
      row.name = fields[1];
      for (int i = 2; i < fields.length; i++) {
        row.attrNames.add(fields[i].substring(0, fields[i].indexOf('=')));
        row.attrVals.add(fields[i].substring(fields[i].indexOf('=') + 1));
      }
      rowsOf(fields[0]).add(row);
    }
    in.close();
    serverSocket = new ServerSocket(port);
  }

  public int getPort() {
    return serverSocket.getLocalPort();
  }

  public void close() throws IOException {
    serverSocket.close();
  }

  //a thread per connection
  public void run() {
    try {
      while (true) {
        final Socket socket = serverSocket.accept();
        Thread connection = new Thread() {
          public void run() {
            serve(socket);
          }
        };
        connection.setDaemon(true);
        connection.start();
      }
    } catch (IOException e) {
      //closed
    }
  }

  //answers each command; only Authenticate is answered before it succeeds
  private void serve(Socket socket) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      boolean authenticated = false;
      String document;
      while ((document = readDocument(in)) != null) {
        Command command = Command.parse(document);
        String answer;
        if (command == null)
          answer = reply("failure", "unreadable command", null);
        else if (command.name.equals("Authenticate")) {
          authenticated = user.equals(command.get("user")) && password.equals(command.get("password"));
          answer = authenticated ? reply("success", null, null) : reply("failure", "wrong user or password", null);
        }
        else if (!authenticated)
          answer = reply("failure", "not authenticated", null);
        else
          answer = answer(command);
        out.print(answer);
        out.flush();
      }
      socket.close();
    } catch (IOException e) {
      System.out.println(e.toString());
    }
  }

  private static String readDocument(BufferedReader in) throws IOException {
    String document = "";
    String line;
    while ((line = in.readLine()) != null) {
      document += line + "\n";
      if (line.indexOf("</POM-API>") != -1)
        return document;
    }
    return null;
  }

  //a row element is stored, a value attribute is set, anything else is a get; a row needs its
  //first attribute, by which it is stored
  protected synchronized String answer(Command command) {
    String key = command.get("name");
    String device = command.get("device");
    if (device != null && (values.containsKey(key + "@" + device) || tables.containsKey(key + "@" + device)))
      key = key + "@" + device;
    if (command.row != null && command.row.attrVals.isEmpty())
      return reply("failure", "a row with no attributes", null);
    if (command.row != null) {
      storeRow(key, command.row);
      return reply("success", null, null);
    }
    if (command.get("value") != null) {
      values.put(key, command.get("value"));
      return reply("success", null, null);
    }
    if (values.containsKey(key))
      return reply("success", (String) values.get(key), null);
    if (tables.containsKey(key))
      return reply("success", null, (Vector) tables.get(key));
    return reply("failure", "no data for " + key, null);
  }

  //replaces the row with the same element name and first attribute value, or appends the row
  //to the rows with that element name
  private void storeRow(String key, Command row) {
    Vector target = null;
    for (Enumeration e = tables.elements(); e.hasMoreElements(); ) {
      Vector rows = (Vector) e.nextElement();
      for (int i = 0; i < rows.size(); i++) {
        Command old = (Command) rows.elementAt(i);
        if (!old.name.equals(row.name))
          continue;
        target = rows;
        if (old.attrVals.elementAt(0).equals(row.attrVals.elementAt(0))) {
          rows.setElementAt(row, i);
          return;
        }
      }
    }
    if (target == null)
      target = rowsOf(key);
    target.add(row);
  }

  private Vector rowsOf(String key) {
    if (!tables.containsKey(key))
      tables.put(key, new Vector());
    return (Vector) tables.get(key);
  }

  private static String reply(String status, String valueOrReason, Vector rows) {
    String attribute = status.equals("success") ? "value" : "reason";
    String response = "<response status=\"" + status + "\"";
    if (valueOrReason != null)
      response += " " + attribute + "=\"" + escape(valueOrReason) + "\"";
    if (rows == null)
      response += "/>\n";
    else {
      response += ">\n";
      for (int i = 0; i < rows.size(); i++)
        response += ((Command) rows.elementAt(i)).toXML() + "\n";
      response += "</response>\n";
    }
    return "<POM-API>\n" + response + "</POM-API>\n";
  }

  private static String escape(String value) {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  //an element with its attributes in order: a command, which may hold one row element, or a row
  protected static class Command extends DefaultHandler {
    String name;
    Vector attrNames = new Vector();
    Vector attrVals = new Vector();
    Command row;

    static Command parse(String document) {
      Command command = new Command();
      try {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(document)), command);
      } catch (Exception e) {
        return null;
      }
      return command.name == null ? null : command;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      Command element;
      if (qName.equals("command"))
        element = this;
      else if (name != null && row == null)
        element = row = new Command();
      else
        return;
      element.name = qName.equals("command") ? attributes.getValue("name") : qName;
      for (int i = 0; i < attributes.getLength(); i++) {
        element.attrNames.add(attributes.getQName(i));
        element.attrVals.add(attributes.getValue(i));
      }
    }

    String get(String attribute) {
      int i = attrNames.indexOf(attribute);
      return i < 0 ? null : (String) attrVals.elementAt(i);
    }

    String toXML() {
      String xml = "<" + name;
      for (int i = 0; i < attrNames.size(); i++)
        xml += " " + attrNames.elementAt(i) + "=\"" + escape((String) attrVals.elementAt(i)) + "\"";
      return xml + "/>";
    }
  }
}
