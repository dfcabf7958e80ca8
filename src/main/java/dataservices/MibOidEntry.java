/*
 * Holds one MIB object's identifier, access and type as strings, and orders entries by comparing
 * their identifier strings.
 */
package dataservices;

public class MibOidEntry implements Comparable {
    String oid;
    String access;
    String type;

    public MibOidEntry() {
        this.oid = null;
        this.access = null;
        this.type = null;
    }

    public MibOidEntry(String oid, String access, String type) {
        this.oid = oid;
        this.access = access;
        this.type = type;
    }

    public String getOid() {
        return this.oid;
    }

    public String getAccess() {
        return this.access;
    }

    public String getType() {
        return this.type;
    }

    // provide implementation of compareTo so we can order by the object id
    public int compareTo(Object obj) {
        // The identifiers are compared as plain text, character by character, so "1.3.6.1.10"
        // sorts before "1.3.6.1.2". The argument must be a MibOidEntry, or the cast throws
        // ClassCastException.
        return this.getOid().compareTo(((MibOidEntry)obj).getOid());
    }

}
