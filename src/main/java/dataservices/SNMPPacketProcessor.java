/*
 * Converts between UDP datagrams and SNMPMessageInfo objects. extractSNMP decodes an incoming
 * datagram into a message tagged with the sender's address and port. createUDPResponse re-encodes
 * a message and addresses it back to that same address and port. createMessageReponse builds a
 * GetResponse that answers every requested OID with one shared text value.
 */
package dataservices;

import java.net.DatagramPacket;
import java.net.InetAddress;

import snmp.SNMPBERCodec;
import snmp.SNMPBadValueException;
import snmp.SNMPMessage;
import snmp.SNMPObjectIdentifier;
import snmp.SNMPOctetString;
import snmp.SNMPPDU;
import snmp.SNMPSequence;
import snmp.SNMPVariablePair;

// Name: SNMPPacketProcessor.java
// Description:  does all the work of processing UDP packets

public class SNMPPacketProcessor {

    /**
     * Set by each extractSNMP call and read only within that call.
     */
    DatagramPacket udpPacket;

    public SNMPPacketProcessor(){}

    //this method assumes that we have recived a valid UDP datagram packet
    //from a port number the conforms to snmp
    public SNMPMessageInfo extractSNMP(DatagramPacket udp){

        udpPacket = udp;
        // The whole receive buffer is decoded from offset 0. Only the value of the first TLV
        // becomes the message body, so bytes after that TLV are not decoded.
        byte[] encodedMessage = udpPacket.getData();
        try{
            SNMPMessageInfo snmpInfo =
              new SNMPMessageInfo(this.udpPacket.getAddress(),udpPacket.getPort(),
                                  new SNMPMessage(SNMPBERCodec.extractNextTLV(encodedMessage,0).getValue()));
            return snmpInfo;
        }catch(Exception e){
            // Any decoding failure returns null, so callers must check the result before using it.
            return null;
        }

    }

    public DatagramPacket createUDPResponse(SNMPMessageInfo message){

        // The message is encoded exactly as it stands, including its PDU type and request ID. The
        // destination is the address and port recorded when the message was received.
        byte[] encodedMessage = message.getMessage().getBEREncoding();


        DatagramPacket response =
          new DatagramPacket(encodedMessage, encodedMessage.length,
                             message.getIP(),message.getPort());
        return response;

    }

    public DatagramPacket createMessageReponse(SNMPMessageInfo messageInfo, String message){
      DatagramPacket response = null;

      SNMPMessage snmpMessage = messageInfo.getMessage();
      InetAddress remote_ip = messageInfo.getIP();
      int port = messageInfo.getPort();
      // The reply is always built as version 1 and reuses the request's community string.
      int version = ProxyConstants.SNMP_V1;
      String community = messageInfo.getCommunity().toString();
      try
      {
        SNMPOctetString messageValue = new SNMPOctetString(message);

        int errorStatus = 0;
        int errorIndex= 0;
        SNMPPDU pdu = snmpMessage.getPDU();

        SNMPSequence varList = pdu.getVarBindList();

        SNMPSequence responseVarList = new SNMPSequence();
        // Every requested OID is paired with the same text value. For example, a request naming
        // three OIDs gets three bindings, each holding message.
        for(int i = 0; i <varList.size(); i++){

            SNMPObjectIdentifier oid =
              (SNMPObjectIdentifier)
              ((SNMPSequence)varList.getSNMPObjectAt(i)).getSNMPObjectAt(0);

            SNMPVariablePair nextPair = new SNMPVariablePair(oid,messageValue);
            responseVarList.addSNMPObject(nextPair);
        }

        // The request ID is copied so the sender can match this reply to its request. Error status
        // and error index both stay 0.
        int requestID = pdu.getRequestID();

        //-94 (0xA2) is the GetResponse PDU type
        SNMPPDU responsePDU = new SNMPPDU((byte) -94, requestID,
                                              errorStatus, errorIndex,
                                            responseVarList);
        SNMPMessage responseMessage = new SNMPMessage(version,community,responsePDU);

        byte[] messageEncoding = responseMessage.getBEREncoding();
        response =
          new DatagramPacket(messageEncoding, messageEncoding.length,
                             remote_ip, port);

      }catch(SNMPBadValueException e){

      }
      // If SNMPBadValueException is thrown, no packet is built and null is returned.
      return response;
    }
}
