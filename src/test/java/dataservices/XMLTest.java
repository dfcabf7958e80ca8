/*
 * Checks the XML exchanged with POMES: the command strings XMLCommandProcessor forms, compared
 * whole, and what XMLResponseParser extracts from value, row, failure and malformed replies.
 */
package dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The POMES commands that XMLCommandProcessor forms and the replies that XMLResponseParser reads.
 */
public class XMLTest {

  /**
   * A raw Vector of the items; a null item stays in its place.
   */
  private static Vector vector(Object... items) {
    return new Vector(Arrays.asList(items));
  }

  @Test
  public void commandNamesEachValueAndEscapesIt() {
    // device has a null value and is left out; "&" is escaped first, so the "&" in the "&lt;" and
    // "&quot;" added after it is not escaped again.
    String xml = new XMLCommandProcessor().formCommand(vector("name", "device", "value"), vector("Contact", null, "a<b & \"c\""));
    assertEquals("<POM-API>\n<command name=\"Contact\" value=\"a&lt;b &amp; &quot;c&quot;\"/>\n</POM-API>\n", xml);
  }

  @Test
  public void tableSetCommandHoldsTheEntry() {
    String xml = new XMLCommandProcessor().formTableSetCommand(vector("name"), vector("SetUser"), "user",
      vector("name", "level"), vector("bob", "9"));
    // The entry element sits inside the command element, on its own line.
    assertEquals("<POM-API>\n<command name=\"SetUser\">\n<user name=\"bob\" level=\"9\"/>\n</command>\n</POM-API>\n", xml);
  }

  @Test
  public void replyValueAndRowsAreRead() {
    XMLResponseParser parser = new XMLResponseParser();
    // The SAX parser turns "&amp;" back into "&", so getValue gives "edge & core".
    parser.XMLparse("<POM-API>\n<response status=\"success\" value=\"edge &amp; core\"/>\n</POM-API>\n");
    assertTrue(parser.getSuccess());
    assertEquals("edge & core", parser.getValue());
    assertTrue(parser.getTableAttrVals().isEmpty());

    // A second parse on the same parser: XMLparse clears first, so the earlier value does not
    // carry over and getValue is null for a response with no value attribute.
    parser.XMLparse("<POM-API>\n<response status=\"success\">\n<user name=\"alice\" level=\"1\" ip=\"10.0.0.1\"/>\n"
      + "<user name=\"bob\" level=\"2\" ip=\"10.0.0.2\"/>\n</response>\n</POM-API>\n");
    assertTrue(parser.getSuccess());
    assertNull(parser.getValue());
    assertEquals("user", parser.getResponseObjectTag());
    // Each row holds its values in attribute order; names are kept per row, and elementAt(1) is
    // bob's row.
    assertEquals(vector(vector("alice", "1", "10.0.0.1"), vector("bob", "2", "10.0.0.2")), parser.getTableAttrVals());
    assertEquals(vector("name", "level", "ip"), parser.getTableAttrNames().elementAt(1));
  }

  @Test
  public void failureAndUnreadableRepliesGiveNoSuccessAndNoRows() {
    XMLResponseParser parser = new XMLResponseParser();
    parser.XMLparse("<POM-API>\n<response status=\"failure\" reason=\"no data\"/>\n</POM-API>\n");
    assertFalse(parser.getSuccess());

    // The document ends before it closes, so the parser fails and XMLparse clears everything,
    // dropping the success already read from the response tag.
    parser.XMLparse("<POM-API>\n<response status=\"success\">\n<user name=\"alice\"/>\n");
    assertFalse(parser.getSuccess());
    assertTrue(parser.getTableAttrVals().isEmpty());
    // An empty string cannot be parsed either and also gives no success.
    parser.XMLparse("");
    assertFalse(parser.getSuccess());
  }
}
