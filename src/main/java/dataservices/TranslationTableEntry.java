/*
 * Extends a MIB entry with a profile value, a command and a comma-separated attribute list.
 * getAttributes splits that list into separate strings.
 */
package dataservices;

import java.util.StringTokenizer;
import java.util.Vector;

public class TranslationTableEntry extends MibOidEntry {
    String profileValue;
    String command;
    String attributeList;

    /**
     * All fields, both inherited and own, stay null, so getAttributes must not be called on an
     * entry made this way.
     */
    public TranslationTableEntry() {
        this.profileValue = null;
        this.command = null;
        this.attributeList = null;
    }

    public TranslationTableEntry(String oid, String access, String type, String value, String command, String attributeList) {
        super(oid, access, type);
        this.profileValue = value;
        this.command = command;
        this.attributeList = attributeList;
    }

    public String getProfileValue() {
        return this.profileValue;
    }

    public String getCommand() {
        return this.command;
    }

    public String getAttributeList() {
        return this.attributeList;
    }

    // attribute list is comma deliminted string.  Returns vector of attribute [id's] from list
    public Vector getAttributes() {
        // Empty tokens are skipped and no trimming is done. For example, "a,,b" yields the two
        // elements a and b, and "a, b" yields a and " b".
        StringTokenizer st = new StringTokenizer(this.attributeList, ",");
        Vector attrs = new Vector();

        while(st.hasMoreTokens())
            attrs.add(st.nextToken());

        return attrs;
    }
}
