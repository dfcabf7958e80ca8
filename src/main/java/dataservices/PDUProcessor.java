package dataservices;

import draratra.POMESClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import snmp.SNMPBadValueException;
import snmp.SNMPObject;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPOctetString;
import snmp.SNMPPDU;
import snmp.SNMPSequence;
import snmp.SNMPVariablePair;

/**
 * Utilized by the Command Processor to handle all communications with the POMSC via SNMP Protocol.
 *
 */

public class PDUProcessor  
{
    TreeMap cmdMap;
    XMLCommandProcessor cmdProc;
    XMLResponseParser xmlParser;
    ProxySecurityManager securityManager;
    String translationFile;

/**
 * Constructor used by the command processor to create an instance of this
 * object.  Initializes the command map in memory and stores the
 * security manager.
 *
 * @param  manager The user's ProxySecurityManager Object
 * @param proxyLog The user's ProxyLog Object.
 *
 * @param  transFile The translation table of the specified profile.
 */

    public PDUProcessor(ProxySecurityManager manager,
                        ProxyLog proxyLog,
                        String transFile)
    {
      translationFile = transFile;
      //OIDs are ordered by their numbers, so that 1.10 follows 1.9
      cmdMap = new TreeMap(new java.util.Comparator() {
        public int compare(Object a, Object b) {
          StringTokenizer x = new StringTokenizer((String) a, ".");
          StringTokenizer y = new StringTokenizer((String) b, ".");
          while ( x.hasMoreTokens() && y.hasMoreTokens() ) {
            int c = Long.compare(Long.parseLong(x.nextToken()), Long.parseLong(y.nextToken()));
            if ( c != 0 ) return c;
          }
          return x.countTokens() - y.countTokens();
        }
      });
      cmdProc = new XMLCommandProcessor();
      xmlParser = new XMLResponseParser();
      // don't kill client if there is a problem with open a file
      processTranslationFile();
      this.securityManager = manager;
    }

/**
 * This method parses the translation file passed into the constructor and
 * populates the object memory with the utilized information.  Each line of the
 * file is sent to the Translation Table Entry and used to instantiate an instance
 * of that object which is held by this objects cmdMap attribute.
 *
 */

    void processTranslationFile()
    {
      String fileName = translationFile;
      try {
      BufferedReader in = new BufferedReader( new FileReader( fileName ) );
      String translationEntryLine;
      int i = 0;
      while( ( translationEntryLine = in.readLine() ) != null ) {
      // skip comment line or zero length lines:
        if ( (translationEntryLine.length() == 0) || (translationEntryLine.charAt(0) == '#') ) {
              i++;
              continue;
        }
        StringTokenizer st = new StringTokenizer(translationEntryLine,"\t");
        if ( st.countTokens() < 6 ) {
          System.out.println("Error: Translation file formated incorrectly at line " + i + ", " + " with value \"" +st.nextToken()+"\", # tokens is " + st.countTokens());
          System.exit(1);
        }
        String oid = st.nextToken();
        String access = st.nextToken();
        String type  =  st.nextToken();
        String command = st.nextToken();
        // the next token is the attribute that we want
        String attribute = st.nextToken();
        // the last token is the return profile that we want
        String value = st.nextToken();
        TranslationTableEntry transEntry = new TranslationTableEntry(oid,
                                                                     access,
                                                                     type,
                                                                     value,
                                                                     command,
                                                                     attribute);
        cmdMap.put(oid,transEntry);
        // go to next line
        i++;
        }
        in.close();
      } catch( Exception e ) {
          System.out.print("Error: Failed to process file "+fileName);
          e.printStackTrace();
      }
    }

/**
 * Used by the Command Processor to determine whether or not the request
 * was a SET_MANAGED_IP request.
 *
 * @param  thePDU  The SNMP Pdu of the transaction
 * @return boolean Represents the true/false question of whether it is a SET Ip Request.
 *  Default is false.
 */

    public boolean isManagedIPRequest(SNMPPDU thePDU)
    {
      boolean setIP = false;
      SNMPSequence varList = thePDU.getVarBindList();
      if ( varList.size() == 1 ) {
        SNMPObjectIdentifier oid =
            (SNMPObjectIdentifier) ( (SNMPSequence)  (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
        // check to see if the oid exists in the translation table:
        TranslationTableEntry entry = (TranslationTableEntry)cmdMap.get(oid.toString());
        if ( entry == null ) return false;
        // oid exists in the translation table, check it out
        if ( entry.getCommand().trim().equals("SET_MANAGED_IP") ) {
          setIP = true;
        }
      }
      return setIP;
    }

/**
 * This method is used to determine whether or not a request is a table request.
 * This is achieved by checking the grandparent OID of the single OID in the
 * request against the OID's in the trans table, falling back to the OID itself,
 * and seeing whether the TYPE field in the TTE is TABLE.
 *
 * @param  thePDU  The SNMP Pdu of the transaction;
 * @return boolean True/false statement representing whether the given OID is a table
 *         or has a grandparent that is a table. Default is False.
 */

    public boolean isTableRequest(SNMPPDU thePDU)
    {
      boolean table = false;
      SNMPSequence varList = thePDU.getVarBindList();
      if ( varList.size() == 1 ) {
        SNMPObjectIdentifier oid =
            (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
        // check to see if the oid exists in the translation table:
        String grandparent = oid.toString();
        grandparent = grandparent.substring(0, grandparent.lastIndexOf("."));
        grandparent = grandparent.substring(0, grandparent.lastIndexOf("."));
        TranslationTableEntry entry = (TranslationTableEntry)cmdMap.get(grandparent);
        if ( entry == null ) {
         //try again with the original oid
          entry = (TranslationTableEntry)cmdMap.get(oid.toString());
          if ( entry == null ) return false;
        }
        if ( entry.getType().equals("TABLE") ) {
          table = true;
        }
      }
      return table;
    }

/**
 * This method is used to determine whether or not a request is a table request
 * i.e., height 0, 1, or 2.  This is achieved by checking the OID of the
 * request against the OID's in the trans table and then the parent, and grandparent
 * OID, to see whether the TYPE field in the TTE is TABLE. If one of them is a
 * table, return true, else it is false.
 *
 * @param  oid  The oid of the requested value
 * @return boolean True/false statement representing whether the given OID is tied to
 *         a Table, is a table, or has a parent that is a table. Default is False.
 */

    public boolean isTableRequest(String oid)
    {
        // check to see if the oid exists in the translation table:
        TranslationTableEntry entry = (TranslationTableEntry)cmdMap.get(oid);
        if ( entry != null ) {

          // oid exists in the translation table, check it out
          if ( entry.getType().equals("TABLE") ) {
            return true;
          }
        }
        String oidTemp = oid.substring(0, oid.lastIndexOf("."));
        entry = (TranslationTableEntry)cmdMap.get(oidTemp);
        if ( entry != null ) {
          // oid exists in the translation table, check it out
          if ( entry.getType().equals("TABLE") ) {
            return true;
          }
        }
        oidTemp = oidTemp.substring(0, oidTemp.lastIndexOf("."));
        entry = (TranslationTableEntry)cmdMap.get(oidTemp);
        if ( entry != null ) {
          // oid exists in the translation table, check it out
          if ( entry.getType().equals("TABLE") ) {
            return true;
          }
        }
        return false;
    }

/**
 * This method is used to handle the SET_MANAGED_IP request passed to it.
 *
 * @param  session  The current user ProxySession
 * @param  snmpPDU  The SNMP Pdu of the transaction
 * @return A SNMPPDU object to be returned to the Command Processor
 */

    public SNMPPDU handleSetManagedIPRequest(ProxySession session, SNMPPDU snmpPDU)
    {
      String managedIP = extractManagedIP(snmpPDU);
      session.setManagedIP(managedIP);
      int requestID = snmpPDU.getRequestID();
      SNMPSequence varList = snmpPDU.getVarBindList();
      SNMPObjectIdentifier oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
      SNMPObject value = ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(1);
      return constructResponsePDU(requestID, constructVarList(oid, value),0);
    }

/**
 * This method is used to handle the GET_MANAGED_IP request passed to it.
 * It creates an SNMPPDU object and loads the PDU with the device specific
 * information.
 *
 * @param  session  The current user ProxySession
 * @param  snmpPDU  The SNMP Pdu of the transaction
 * @return A SNMPPDU object to be returned to the Command Processor.
 */
    public SNMPPDU handleGetManagedIPRequest(ProxySession session, SNMPPDU snmpPDU)
    {
      return packMsgIntoPDU(snmpPDU, session.getManagedIP());
    }

/**
 * This method extracts the managed IP address that is to be set to the current
 * session
 *
 * @param  thePDU  The SNMP Pdu of the transaction
 */
    private String extractManagedIP(SNMPPDU thePDU)
    {
      SNMPSequence varList = thePDU.getVarBindList();
      SNMPObject deviceIP = ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(1);
      return deviceIP.toString();
    }

/**
 * This method is called by the Command Processor for GETNEXT command types.
 * It goes through the list of OID's in the SnmpPdu, increments them
 * and the returns the entire package back to the client
 *
 * @param  snmpPDU  The SNMP Pdu of the transaction
 * @return The SNMPPDU with the incremented OID's
 */
    public SNMPPDU incrementOIDs(SNMPPDU snmpPDU)
    {
        SNMPSequence varList = snmpPDU.getVarBindList();
        SNMPSequence varPair;

        for(int i=0; i<varList.size(); i++)
        {
            varPair = (SNMPSequence)(varList.getSNMPObjectAt(i));
            try {
                SNMPObjectIdentifier oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(i)) ).getSNMPObjectAt(0);

                ((SNMPObjectIdentifier) (varPair.getSNMPObjectAt(0))).setValue(incrementOIDs(oid.toString()));
            } catch(SNMPBadValueException e) {
               System.out.println("Error: "+e.toString());
             }
            // We'll catch NoSuchElementException that is thrown by incrementOIDs()
             catch (NoSuchElementException ex)
            {
                try {
                    return new SNMPPDU(snmpPDU.getPDUType(),snmpPDU.getRequestID(),snmpPDU.getErrorIndex(),snmpPDU.getErrorIndex(),snmpPDU.getVarBindList());
                } catch(SNMPBadValueException e) {
                    return packMsgIntoPDU(snmpPDU,"Error: Failed to handle invalid OID");
                }
            }
        }
        return snmpPDU;
    }

/**
 * This method is used by the above method.  It actually increments the
 * OID passed to it by the CommandProcessor.
 *
 * @param  oid  The oid that is to be incremented
 * @return The next OID in the translation table, skipping table OIDs
 */

    private String incrementOIDs(String oid) throws NoSuchElementException
    {
        // oid.0 is the first OID after oid
        SortedMap m = cmdMap.tailMap(oid+".0");

        String newOid = (String) m.firstKey();
        // if a TABLE, return next OID

        if(isTableRequest(newOid)) {
            newOid = incrementOIDs(newOid);
        }

        return newOid;
    }

/**
 * This method is used to handle the SNMP GET_REQUEST type.  It gets the list
 * of oids passed via the pdu, sends a get command to POMES to obtain
 * the value for the first oid, then converts the value to an SNMPObject and loads
 * the pdu value.  Then returns and sends it by the CommandProcessor.
 *
 * @param  session  The current user ProxySession
 * @param  thePDU  The SNMP Pdu of the transaction
 * @return SNMPPDU to returned to the Command Processor
 */

    public SNMPPDU handleGetRequest(ProxySession session, SNMPPDU thePDU)
    {
      String xmlToSend;
      String managedIP = session.getManagedIP();
      SNMPSequence responseVarList;
      SNMPSequence varList = thePDU.getVarBindList();
      int requestID = thePDU.getRequestID();
      SNMPObjectIdentifier oid;
      TranslationTableEntry entry;
      // enforce this contract:
      if ( varList.size() <= 0 ) return constructResponsePDU(requestID, varList, 5);
      oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
      entry = ( (TranslationTableEntry) cmdMap.get(oid.toString()) );
      if ( entry == null ) {
        try {
          return new SNMPPDU((byte) -94,thePDU.getRequestID(),thePDU.getErrorIndex(),thePDU.getErrorIndex(),thePDU.getVarBindList());
        } catch(SNMPBadValueException e) {
          return packMsgIntoPDU(thePDU, "Error: Failed to handle invalid OID");
        }
      }
      String cmd = entry.getCommand().trim();
      String valueType = entry.getType().trim();
      java.util.Vector attrs = entry.getAttributes();
      responseVarList = new SNMPSequence();

      if ( cmd.equals("na") ) {      // this var is an "na" var:
        try {
          SNMPObject itemValue = convert2SNMPObject(valueType, entry.getProfileValue());
          SNMPVariablePair thePair = new SNMPVariablePair(oid,itemValue);
          responseVarList.addSNMPObject(thePair);
        } catch(Exception e) {
          System.err.println("error caught in handleGetRequest ...");
          System.exit(1);
        }
        return constructResponsePDU(requestID,responseVarList,0);
      }
      java.util.Vector vals = new java.util.Vector();
      vals.add(cmd);
      boolean deviceSpecific = deviceSpecific(attrs);
      if ( deviceSpecific ) vals.add(managedIP);
      xmlToSend = cmdProc.formGetCommand(attrs, vals);
      // send XML request to POMSC:
      POMESClient theClient = session.getPOMESClient();
      theClient.sendCommand(xmlToSend);
      //send the response back from the pomes to xmlParser
      String response = theClient.receiveResponse();

      // release the POMES client
      session.releasePOMESClient();

      xmlParser.XMLparse(response);
      if ( xmlParser.getSuccess() ) { // we got the value
        String value = xmlParser.getValue();
        // convert value to SNMP value:
        SNMPObject snmpValue = convert2SNMPObject(valueType, value);
        responseVarList = constructVarList(oid,snmpValue);
        return constructResponsePDU(requestID,responseVarList,0);
      }
    // return a failure response
      return constructResponsePDU(requestID,varList,5);
    }

/**
 * This method handles the SNMP call of SET_REQUEST. It gets the oids being passed
 * via SNMPPDU and sends them to the POMSC via XML protocol to set the value of
 * the passed OID.  A response PDU is constructed and returned to the Command Processsor
 *
 * This method can handle many vars at once, since it makes an
 * array of them, but it still assumes that the instance number of each var is the
 * same, or that only one row is passed into this method.
 *
 * @param  session  The current user's ProxySession
 * @param  thePDU  The SNMP Pdu of the transaction
 * @return SNMPPDU to returned to the Command Processor
 */

    public SNMPPDU handleSetRequest(ProxySession session, SNMPPDU thePDU)
    {
      String xmlToSend;
      POMESClient theClient = session.getPOMESClient();
      String managedIP = session.getManagedIP();
      SNMPSequence varList = thePDU.getVarBindList();
      int requestID = thePDU.getRequestID();
      SNMPObjectIdentifier oid;
      SNMPObject value;

      TranslationTableEntry entry;
      String response;

      if ( varList.size() == 1 ) {    // normal case
        oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
        value = ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(1);
        entry = ( (TranslationTableEntry) cmdMap.get(oid.toString()) );
        if ( entry == null ) {
          session.releasePOMESClient();
          return constructResponsePDU(requestID, varList, 5);
        }
        String cmd = entry.getCommand().trim();
        java.util.Vector attrs = entry.getAttributes();
        java.util.Vector vals = new java.util.Vector();
        vals.add(cmd);
        if ( deviceSpecific(attrs) ) vals.add(managedIP);
        vals.add(value.toString());
        xmlToSend = cmdProc.formGetCommand(attrs, vals);
      try {
        // send the XML command to POMES
        theClient.sendCommand(xmlToSend);
        // get back the response from POMES
        response = theClient.receiveResponse();
        // release the client when done
        session.releasePOMESClient();
        xmlParser.XMLparse(response);
      }
      catch(Exception e) {
        session.releasePOMESClient();
        System.out.println("Error: An I/O failure to POMES has occured: "+e.toString());
      }

      if ( xmlParser.getSuccess() ) { // we got the value
        return constructResponsePDU(requestID, constructVarList(oid,value), 0);
      }
      else return constructResponsePDU(requestID, varList, 5);
    }
    else {      // varList.size() may be > 1
      int oidNum = varList.size();
      String[] types = new String[oidNum];
      String[] cmds = new String[oidNum];         //Array of commands from the pdu
      String[] attributes = new String[oidNum];
      SNMPObject[] values = new SNMPObject[oidNum];
      for(int i=0;i<oidNum;++i) {
        oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(i)) ).getSNMPObjectAt(0);
        values[i] = ( (SNMPSequence) (varList.getSNMPObjectAt(i)) ).getSNMPObjectAt(1);
        entry = ( (TranslationTableEntry) cmdMap.get(oid.toString()) ) ;
        if ( entry == null ) {
          session.releasePOMESClient();
          return constructResponsePDU(requestID, varList, 5);
        }
        types[i] = entry.getType().trim();
        cmds[i] = entry.getCommand().trim();
        attributes[i] = entry.getAttributeList().trim();
      }

      //Get all commands and see if they equal the first, otherwise fail the set
      for(int i=1;i<oidNum;++i) {
        if( !(cmds[i].equals(cmds[0])) ) {
           session.releasePOMESClient();
           return constructResponsePDU(requestID, varList, 5);
        }
      }

       //get the first part of the attribute, should be the object
      String tag = attributes[0].substring( 0, attributes[0].indexOf('.') );
       //build the object string, adding the tag to it and putting the object in < >'s
      String objString ="<"+ tag +" ";

      //loop through and add values
      for(int i=0; i<oidNum; ++i) {
        objString+=attributes[i].substring(attributes[i].indexOf('.') + 1)+"=\""+XMLCommandProcessor.escape(values[i].toString())+"\" ";
      }
      objString += "  />";

      // send the object inside the command shared by the variables, and check the response
      java.util.Vector names = new java.util.Vector();
      names.add("name");
      java.util.Vector vals = new java.util.Vector();
      vals.add(cmds[0]);
      xmlToSend = cmdProc.formObjectCommand(names, vals, objString);
      theClient.sendCommand(xmlToSend);
      response = theClient.receiveResponse();
      session.releasePOMESClient();
      xmlParser.XMLparse(response);
      if ( xmlParser.getSuccess() ) {   // we got the values OK
        return constructResponsePDU(requestID, varList, 0);
      }
      else {        // the set failed
        return constructResponsePDU(requestID, varList, 5);
      }
    }
  }

/**
 * This method is used to obtain the complete table of data requested by a SNMP
 * WALK class GET command.  This method gets the name and type of the parent
 * table passed as an OID from the TTE and then gets the rows of instances, converts
 * them to SNMPObjects and loads them into PDUs with the correct OID and returns them
 * to the snmpwalk client command that made the request.
 *
 * @param  session  The current user ProxySession
 * @param  thePDU  The SNMP Pdu of the transaction
 * @return A Vector of SNMPPDU objects for the Command Processor that represent the
 *         complete tabular data.
 */

    public java.util.Vector handleTableGetRequest(ProxySession session, SNMPPDU thePDU)
    {
        POMESClient theClient = session.getPOMESClient();
        String managedIP = session.getManagedIP();

        SNMPSequence varList = thePDU.getVarBindList();
        int requestID = thePDU.getRequestID();
        SNMPObjectIdentifier oid;
        String oidTemp;
        String tableOid;
        String entryId = "0";

        TranslationTableEntry entry;
        String response;
        String xmlToSend;

        if ( varList.size() != 1 )
         {
           session.releasePOMESClient();
           SNMPPDU errorPdu = constructResponsePDU(requestID, varList, 5);
           java.util.Vector t = new java.util.Vector();
           t.add(errorPdu);
           return t;
         }
        oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
        tableOid = oid.toString();
        oidTemp = tableOid;
        oidTemp = oidTemp.substring(0, oidTemp.lastIndexOf("."));
        entryId = oidTemp.substring(oidTemp.lastIndexOf(".") + 1 );
        oidTemp = oidTemp.substring(0, oidTemp.lastIndexOf("."));
        // check to see if the oid exists in the translation table:
        if(isTableRequest(oid.toString())) {
          tableOid = oidTemp;
        }
        entry = (TranslationTableEntry)cmdMap.get(tableOid);
        if(  entry == null )
        {
          String modOid = tableOid;
          modOid = modOid.substring(0, oidTemp.lastIndexOf("."));
          modOid = modOid.substring(0, oidTemp.lastIndexOf("."));
          modOid = modOid + ("1" + tableOid.substring(tableOid.lastIndexOf(".", tableOid.length())));
          entry = (TranslationTableEntry)cmdMap.get(modOid);
        }
        if(  entry == null ) {
          session.releasePOMESClient();
          return new java.util.Vector();
        }
          String cmd = entry.getCommand().trim();
          java.util.Vector attrs = entry.getAttributes();
          SNMPSequence responseVarList = new SNMPSequence();
          java.util.Vector vals = new java.util.Vector();
          vals.add(cmd);
          if ( deviceSpecific(attrs) ) vals.add(managedIP);

          xmlToSend = cmdProc.formGetCommand(attrs, vals);
          theClient.sendCommand(xmlToSend);
          response = theClient.receiveResponse();
          session.releasePOMESClient();

          //send the response back from the pomes to xmlParser
          xmlParser.XMLparse(response);

          java.util.Vector tables = xmlParser.getTableAttrVals();
          java.util.Vector PDUs = new java.util.Vector();
          String val = null;
          String shortOID = tableOid;

          int j, k;
          if(tables.size() < 1 )
          {
            for(int q = 0; q < 3; q++)
            {
              entry = (TranslationTableEntry)cmdMap.get(shortOID + ".1" +"."+Integer.toString(q+1));
              val = entry.getType();
              String newOid = shortOID + ".1." + Integer.toString(q+1);
              SNMPObjectIdentifier updatedOid = null;
              try {
                updatedOid = new SNMPObjectIdentifier(newOid);
              }
              catch( Exception e )
              {
              }
                SNMPObject snmpValue = convert2SNMPObject(val, "(none)");
                responseVarList = constructVarList(updatedOid,snmpValue);
                PDUs.add(constructResponsePDU(requestID,responseVarList,0));
              }
            return PDUs;
          }
          for(k = 0; k < tables.size(); k++ )    // for each TABLE ENTRY in the parsed table
          {
            for(j = 0; j < ((java.util.Vector)tables.elementAt(k)).size(); j++)   // for each var in the TABLE ENTRY
            {
              entry = (TranslationTableEntry)cmdMap.get(shortOID + ".1" +"."+Integer.toString(j+1));
              val = entry.getType();
              String newOid = shortOID + "." + Integer.toString(k+1) + "." + Integer.toString(j+1);
              SNMPObjectIdentifier updatedOid = null;
              String value = null;

              try {
                updatedOid = new SNMPObjectIdentifier(newOid);
              }
              catch( Exception e )
              {
                 System.out.println("Error: "+e.toString());
              }
              value = (String) ((java.util.Vector)tables.elementAt(k)).elementAt(j);
              SNMPObject snmpValue = convert2SNMPObject(val, value);
              responseVarList = constructVarList(updatedOid,snmpValue);

              PDUs.add(constructResponsePDU(requestID,responseVarList,0));
            }
          }
       /*because of SNMPWalk the number cannot exceed the number of PDUs
         and cannot be zero*/
        int i = Integer.parseInt(entryId);
        if(i <= 0 || i > tables.size() + 1 ) {
            SNMPPDU errorPdu = constructResponsePDU(requestID, varList, 5);
            java.util.Vector t = new java.util.Vector();
            t.add(errorPdu);
            return t;
        }
        return PDUs;
    }

/**
 * This method is used to obtain the value type of the passed data by getting
 * the value type set in the TTE and mapping it to a standard value for the
 * SNMP Environment.
 *
 * @param  valueTypeString The String that defines what the value type is
 * @param  value The value that is to be converted to an SNMPObject
 * @return SNMPObject created from the inputs
 */

    public SNMPObject convert2SNMPObject(String valueTypeString, String value)
    {
      if(valueTypeString.equals("STRING")) valueTypeString = "snmp.SNMPOctetString";
      else if(valueTypeString.equals("INTEGER")) valueTypeString = "snmp.SNMPInteger";
      else if(valueTypeString.equals("IPADDRESS")) valueTypeString = "snmp.SNMPIPAddress";
      else if(valueTypeString.equals("TABLE")) valueTypeString = "snmp.SNMPOctetString";
      else if(valueTypeString.equals("TABLE_ENTRY")) valueTypeString = "snmp.SNMPOctetString";
      else if(valueTypeString.equals("HEX")) {
        value = convertHex2Binary(value);
        valueTypeString = "snmp.SNMPInteger";
      } else {
        valueTypeString = "snmp.SNMPUnknownObject";
      }

      SNMPObject itemValue = null;

      try {
        Class valueClass = Class.forName(valueTypeString);
        itemValue = (SNMPObject) valueClass.newInstance();
        itemValue.setValue(value);
      } catch(Exception e) {
        System.out.println("");
      }
      return itemValue;
    }


    boolean deviceSpecific(java.util.Vector attrList) {
      if ( attrList.size() >= 0) {
        return attrList.contains("device");
      }
      return false;
    }

    /*
     * this function assumes no errors ...
     */

/**
 * After the command processor obtains the correct data using it's ProtocolHandler class,
 * it then uses this method to construct a GetResponse PDU to pass back to the Client.
 *
 * @param  requestID The Pdu's request id to uniquely identify the request
 * @param  responseVarList The SNMPVariableList of variables that were processed by the Protocol
 *         Handler.
 * @param  error The error status of the response, 0 showing no error.
 * @return SNMPPDU object to be sent back to the client
 */

    public SNMPPDU constructResponsePDU(int requestID, SNMPSequence responseVarList, int error)
    {
      int errorStatus = error;
      int errorIndex = 0;
      SNMPPDU responsePDU = null;
      try {
        responsePDU = new SNMPPDU((byte) -94,requestID,errorStatus,errorIndex,responseVarList);
      } catch( Exception e ) {
        System.err.println();
        e.printStackTrace();
        System.exit(1);
      }
      return responsePDU;
    }

/**
 * This method takes a given SnmpPDU and sets it to a corresponding SNMPOctetString, and then returns it.
 *
 * @param  snmpPDU The SNMPPDU of the transaction.
 * @param message The SNMP Octet String that is to be set to the PDU.
 * @return SNMPPDU object to be sent back to the client
 */

    public SNMPPDU packMsgIntoPDU(SNMPPDU snmpPDU, String message)
    {
        SNMPOctetString messageValue = null;
        SNMPVariablePair nextPair;
        try {
          messageValue = new SNMPOctetString(message);
          // build the pdu:
          int errorStatus = 0;
          int errorIndex = 0;
          SNMPSequence varList = snmpPDU.getVarBindList();
          SNMPSequence responseVarList = new SNMPSequence();
          for(int i=0; i<varList.size(); i++) {
             SNMPObjectIdentifier oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(i)) ).getSNMPObjectAt(0);
             nextPair = new SNMPVariablePair(oid, messageValue);
             responseVarList.addSNMPObject(nextPair);
          }
          int requestID = snmpPDU.getRequestID();
	  return new SNMPPDU((byte) -94,requestID,errorStatus,errorIndex,responseVarList);
        }
        catch( Exception e ) {
          return null;
        }
    }


/**
 * This method constructs the SNMPSequence from the OID and SNMPObject returned by the Query Command.
 *
 * @param oid The SNMPObject ID to be added to the SNMPSequence
 * @param value The SNMPObject of the value of the OID to be set into the Sequence
 * @return The SNMPSequence composed of all the inputs and required by the SNMPPDU object.
 */

    SNMPSequence constructVarList(SNMPObjectIdentifier oid, SNMPObject value)
    {
      SNMPSequence varList = new SNMPSequence();
      try {
        SNMPVariablePair thePair = new SNMPVariablePair(oid,value);
        varList.addSNMPObject(thePair);
      } catch(Exception e) {
        System.err.println("Error: Encoutered a problem while contstructing a var list.");
      }
      return varList;
    }

/**
 * This method gets the table name from the TTE, and the information from the SNMPPDU,
 * and attempts to update the whole entry at once via the TABLE_SET command.
 *
 * @param  session  The current user's ProxySession
 * @param  thePDU  The SNMP Pdu of the transaction
 * @return SNMPPDU object to return back to the client.
 */

    public SNMPPDU handleTableSetRequest(ProxySession session, SNMPPDU thePDU)
    {
      POMESClient theClient = session.getPOMESClient();
      String managedIP = session.getManagedIP();
      SNMPSequence varList = thePDU.getVarBindList();
      int requestID = thePDU.getRequestID();
      SNMPObjectIdentifier oid;
      TranslationTableEntry entry;

      TranslationTableEntry tableEntryRoot;

      if ( varList.size() < 1 ) {
        session.releasePOMESClient();
        return null;
      }
       oid = (SNMPObjectIdentifier) ( (SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(0);
       String oidStr = oid.toString();

      //TODO check to make sure it is a table here, otherwise we could run into problems

      //get the table OID, for later entries
       String tableOid = oid.toString();
       tableOid = tableOid.substring(0, tableOid.lastIndexOf("."));
       tableOid = tableOid.substring(0, tableOid.lastIndexOf("."));
      //we are working on row 1 so create an oid with .1 for the end
       String entryRootOid = tableOid + ".1";

      //get the entry from the table
       entry = (TranslationTableEntry)cmdMap.get(tableOid);
      //if the oid is not in the table, its column must be defined in row 1
      if(cmdMap.get(oid.toString()) == null) {
         String modOid = entryRootOid + oidStr.substring(oidStr.lastIndexOf("."));
         if(cmdMap.get(modOid) == null) entry = null;
       }
      if(entry == null ) {
        session.releasePOMESClient();
        return constructResponsePDU(requestID, varList, 5);
      }

      //get the table entry of row 1
      tableEntryRoot = (TranslationTableEntry)cmdMap.get(entryRootOid);

      String xmlToSend;
      String cmd = entry.getCommand().trim();
      java.util.Vector cmdAttrNames = entry.getAttributes();

      xmlToSend = "";

      java.util.Vector cmdAttrVals = new java.util.Vector();
      cmdAttrVals.add(cmd);
      if (deviceSpecific(cmdAttrNames) ) cmdAttrVals.add(managedIP);
      xmlToSend = cmdProc.formGetCommand(cmdAttrNames, cmdAttrVals);
        theClient.sendCommand(xmlToSend);
        String response = theClient.receiveResponse();

        //send the response back from the pomes to xmlParser
        xmlParser.XMLparse(response);

        //we are only concerned with the attribute values and names here
        // of the entry we are modifing
        java.util.Vector tableAttrVals = xmlParser.getTableAttrVals();
        java.util.Vector tableAttrNames = xmlParser.getTableAttrNames();

        String columnNumber = oid.toString().substring(oid.toString().lastIndexOf(".")+1,oid.toString().length());
        String rowOid = oid.toString().substring(0,oid.toString().lastIndexOf("."));
        String rowNumber = rowOid.substring(rowOid.lastIndexOf(".")+1,rowOid.length());

        //OIDs number rows and columns from 1, the vectors from 0
        int column = Integer.parseInt(columnNumber) - 1;
        int row = Integer.parseInt(rowNumber) - 1;

        java.util.Vector entAttrVals = new java.util.Vector();
        java.util.Vector entAttrNames = new java.util.Vector();

        if(tableAttrVals.size() > row ) {
          //get the selected table entry
         entAttrVals = (java.util.Vector)tableAttrVals.elementAt(row);
        }
        if(tableAttrNames.size() > row ) {
         entAttrNames = (java.util.Vector)tableAttrNames.elementAt(row);
        }

       //change the attribute in the value vector and send it on its way
        java.util.Vector changedAttrVals = new java.util.Vector();
        for(int i = 0; i < entAttrVals.size(); i++)
        {
          if(i == column)
            changedAttrVals.add(((SNMPSequence) (varList.getSNMPObjectAt(0)) ).getSNMPObjectAt(1).toString());
          else
            changedAttrVals.add( (String) entAttrVals.elementAt(i));
        }
        entAttrVals = changedAttrVals;

        String entName = xmlParser.getResponseObjectTag();

        cmdAttrVals.setElementAt(tableEntryRoot.getCommand(), 0);
        xmlToSend = cmdProc.formTableSetCommand(cmdAttrNames, cmdAttrVals, entName, entAttrNames, entAttrVals);

        theClient.sendCommand(xmlToSend);
        response = theClient.receiveResponse();
        session.releasePOMESClient();
        xmlParser.XMLparse(response);
        if ( !xmlParser.getSuccess() ) return constructResponsePDU(requestID, varList, 5);
      return constructResponsePDU(requestID, varList, 0);
    }

    private String convertHex2Binary( String hex ) {
      String binary = "";
      for(int i = 0; i < 4; ++i)  {
        switch( hex.charAt(i) ) {
          case '0': binary += "0000"; break;
          case '1': binary += "0001"; break;
          case '2': binary += "0010"; break;
          case '3': binary += "0011"; break;
          case '4': binary += "0100"; break;
          case '5': binary += "0101"; break;
          case '6': binary += "0110"; break;
          case '7': binary += "0111"; break;
          case '8': binary += "1000"; break;
          case '9': binary += "1001"; break;
          case 'A': binary += "1010"; break;
          case 'B': binary += "1011"; break;
          case 'C': binary += "1100"; break;
          case 'D': binary += "1101"; break;
          case 'E': binary += "1110"; break;
          case 'F': binary += "1111"; break;
          default:
        }
      }
      return binary;
    }

}//end public PDUProcessor
