package cyridex;

import draratra.UDPComManager;

import dataservices.PDUProcessor;
import dataservices.ProxyConstants;
import dataservices.ProxyLog;
import dataservices.ProxySecurityManager;
import dataservices.ProxySession;
import dataservices.ProxySessionManager;
import dataservices.ProxyTimer;
import dataservices.SNMPMessageInfo;
import dataservices.SNMPPacketProcessor;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Vector;

import snmp.SNMPBadValueException;
import snmp.SNMPMessage;
import snmp.SNMPPDU;
import snmp.SNMPSequence;

/**
 * One thread per received datagram: extract, verify, process and respond. The timer may call
 * timeoutHandler from another thread while run is still working.
 */
public class ProtocolHandler extends Thread implements ProxyConstants
{
	//////////////
	//DATA SERVICES

	//THE ORIGINAL UDP PACKET
	private DatagramPacket udpPacket;
	
	//UDP COMMUNICATION MANAGER
	private UDPComManager udpManager;
		
	//SECURITY
	private ProxySecurityManager securityManager;

	//SESSIONS TABLE
	private ProxySessionManager sessionTable;
	
	//LOGGING AGENT
	private ProxyLog proxyLog;
		
	//TIMEOUT TIMER
	private ProxyTimer timer;
	
	//MESSAGE AGENT HANDLER
	private PDUProcessor messageHandler;
	
	//PACKET PROCESSOR
	private SNMPPacketProcessor snmpPacketProcessor;
	
	//////////////////
	//PER SESSION INFO
	private ProxySession session;
	private SNMPMessageInfo requestInfo;
	private InetAddress sourceIP;
	private int sourcePort;
	
	public ProtocolHandler(DatagramPacket packet, UDPComManager udpComManager, ProxySecurityManager security, ProxySessionManager sessions, ProxyLog log, int timeout, String transFile)
	{
		udpPacket = packet;
		udpManager = udpComManager;
		securityManager = security;
		sessionTable = sessions;
		proxyLog = log;
		// When the timeout expires, the timer calls back timeoutHandler on this handler.
		timer = new ProxyTimer(timeout, this);
		messageHandler = new PDUProcessor(securityManager, proxyLog, transFile);
		snmpPacketProcessor = new SNMPPacketProcessor();
	}
	
	public void run()
	{
		////////////////////////////////////////////////////
		//						EXTRACT 				  //
		//	1. Start the timeout timer					  //
		//	2. Extract the SNMP message					  //
		//	3. Verify the community name				  //
		//	4. Get/Open session							  //
		////////////////////////////////////////////////////

		timer.start();

		// Null means the datagram could not be parsed. Stopping the timer keeps the wait-message
		// path from firing.
		requestInfo = snmpPacketProcessor.extractSNMP(udpPacket);
		if (requestInfo == null)
		{
			timer.stop();
			proxyLog.logEvent("Error: Session has failed");
			return; //session failed
		}

		if (!securityManager.verifyCommunityName(requestInfo.getCommunity()))
		{
			timer.stop();
			proxyLog.logEvent("Error: SNMP message contained incorrect community name");
			proxyLog.logEvent("from ip: " + requestInfo.getIP());
			return; //session failed
		}

		// Sessions are keyed by source IP, so all requests from one manager share the same request
		// and response queues.
		session = sessionTable.findProxySession(requestInfo.getIP());
		if (session == null)
			session = sessionTable.openProxySession(requestInfo.getIP());

		////////////////////////////////////////////////////
		//						PROCESS					  //
		//	1. Identify the protocol request/response	  //
		//	2. Handle the protocol request/response		  //
		////////////////////////////////////////////////////

		SNMPMessageInfo snmpResponse = requestHandler(requestInfo);


		////////////////////////////////////////////////////
		//						RESPOND					  //
		//			Send the response to the source		  //
		////////////////////////////////////////////////////

		responseHandler(snmpResponse);
	}
	
	private SNMPMessageInfo requestHandler(SNMPMessageInfo requestInfo)
	{
		int snmpPDUType = requestInfo.getType();
		SNMPPDU snmpPDU = null;
		try
		{
			snmpPDU = requestInfo.getMessage().getPDU();
		}
		catch (SNMPBadValueException e)
		{
			System.out.println(e.toString());
		}

		// A null result makes responseHandler send nothing.
		if (snmpPDU == null)
			return null;

		//handle the request based on it's protocol message type
		switch (snmpPDUType)
		{
			//get-next request, falls through to the get request handling
			case SNMPMessageInfo.GETNEXT:
			{
				//increment the requested OID and send it back to the manager
				snmpPDU = messageHandler.incrementOIDs(snmpPDU);
				// Get-next falls into get with the incremented OIDs, so it is answered as a get of
				// the next OID.
				SNMPMessage responseMessage = new SNMPMessage(SNMP_V1, securityManager.getCommunityName(), snmpPDU);
				requestInfo = new SNMPMessageInfo(requestInfo.getIP(), requestInfo.getPort(),  responseMessage);
			}
			//get request
			case SNMPMessageInfo.GET:
			{
				if (messageHandler.isManagedIPRequest(snmpPDU))
					snmpPDU = messageHandler.handleGetManagedIPRequest(session, snmpPDU);
				else
				{
					// Order matters: a response stored from an earlier timed-out request is
					// answered first. Next, a repeat of a still-pending request gets "Please
					// Wait...". Only after that does new work start.
					SNMPMessageInfo snmpResponseInfo = quedResponseHandler(requestInfo);
					if (snmpResponseInfo != null)
						return snmpResponseInfo;

					snmpResponseInfo = quedRequestHandler(requestInfo);
					if (snmpResponseInfo != null) return snmpResponseInfo;
					
					if (messageHandler.isTableRequest(snmpPDU))
					{
						// Every returned PDU is queued on the session. The first one is dequeued
						// and returned at once, and the rest stay queued.
						Vector responses = 
							messageHandler.handleTableGetRequest(session, snmpPDU);
						if (responses != null)
						{
							for (int i=0; i < responses.size(); i++)
							{
								String community = securityManager.getCommunityName();
								session.queSNMPResponse(new SNMPMessageInfo(requestInfo.getIP(), requestInfo.getPort(), new SNMPMessage(SNMP_V1, community, (SNMPPDU)responses.elementAt(i))));
							}
						}

						SNMPMessageInfo temp = quedResponseHandler(requestInfo);
						if (temp != null) return temp;
					}

					// The request is queued before the blocking handleGetRequest, so a repeat
					// arriving meanwhile is answered by quedRequestHandler.
					session.queSNMPRequest(requestInfo);

					snmpPDU = messageHandler.handleGetRequest(session, snmpPDU);

					// On a null result the request is removed here and nothing is sent. Otherwise
					// responseHandler removes it after replying.
					if (snmpPDU == null)
					{
						session.dequeSNMPRequest(requestInfo);
						return null;
					}
				}
			}
			break;

			//set request
			case SNMPMessageInfo.SET:
			{
				if (messageHandler.isManagedIPRequest(snmpPDU))
					snmpPDU = messageHandler.handleSetManagedIPRequest(session, snmpPDU);
				else if (messageHandler.isTableRequest(snmpPDU))
					snmpPDU = messageHandler.handleTableSetRequest(session, snmpPDU);
				else
					snmpPDU = messageHandler.handleSetRequest(session, snmpPDU);
			}
			break;

			case SNMPMessageInfo.ERROR:	
			{
				proxyLog.logEvent("Error: SNMP message type could not be determined");					
			}
			break;

			default:
			{
				proxyLog.logEvent("Error: Unkown SNMP message type");
			}
			break;
		}

		// Every path that doesn't return early ends here. The reply uses message version 0 and the
		// proxy's own community name, and goes to the requester's IP and port.
		SNMPMessage responseMessage = new SNMPMessage(SNMP_V1, securityManager.getCommunityName(), snmpPDU);
		return new SNMPMessageInfo(requestInfo.getIP(), requestInfo.getPort(), responseMessage);
	}

	/**
	 * Rebuilds a stored response with the current request's ID and error status 0, so the manager
	 * can match it. Returns null when nothing is stored or the PDU is malformed.
	 */
	private SNMPMessageInfo quedResponseHandler(SNMPMessageInfo requestInfo)
	{
		SNMPMessageInfo quedResponseInfo = session.dequeSNMPResponse(requestInfo);
		if (quedResponseInfo != null)
		{
			try
			{
				InetAddress requestIP = requestInfo.getIP();
				int requestPort = requestInfo.getPort();
				int requestID = requestInfo.getRequestID();
				SNMPSequence varBindList = quedResponseInfo.getMessage().getPDU().getVarBindList();
				SNMPPDU snmpPDU = messageHandler.constructResponsePDU(requestID, varBindList, 0);
				
				String community = securityManager.getCommunityName();
				SNMPMessage responseMessage = new SNMPMessage(SNMP_V1, community, snmpPDU);
				
				requestInfo = new SNMPMessageInfo(requestIP, requestPort, responseMessage);
				return requestInfo;
			}
			catch (SNMPBadValueException e)
			{
				System.out.println(e.toString());
				proxyLog.logEvent(e.toString());
			}
		}
		return null;
	}

	/**
	 * If an identical request is already pending, the reply is "Please Wait..." packed into the
	 * request's PDU, and nothing is queued again.
	 */
	private SNMPMessageInfo quedRequestHandler(SNMPMessageInfo requestInfo)
	{
		if (session.containsSNMPRequest(requestInfo) == true)
		{
			try
			{
				InetAddress requestIP = requestInfo.getIP();
				int requestPort = requestInfo.getPort();
				int requestID = requestInfo.getRequestID();
				SNMPPDU snmpPDU =
					messageHandler.packMsgIntoPDU(requestInfo.getMessage().getPDU(), "Please Wait...");
					
				String community = securityManager.getCommunityName();
				SNMPMessage responseMessage = new SNMPMessage(SNMP_V1, community, snmpPDU);
				
				requestInfo = new SNMPMessageInfo(requestIP, requestPort, responseMessage);
				return requestInfo;
			}
			catch (SNMPBadValueException e)
			{
				System.out.println(e.toString());
				proxyLog.logEvent(e.toString());
			}
		}

		return null;
	}
	
	/**
	 * Before the timeout, the reply is sent directly. After it, the manager has already received
	 * "Please Wait...", so the reply is queued for its retry. Either way the pending request is
	 * removed. The timer fires while holding this handler's lock, so it cannot fire in between.
	 */
	private synchronized void responseHandler(SNMPMessageInfo responseInfo)
	{
		//checks to make sure response isn't null; with none, no wait message is sent either
		if (responseInfo == null)
		{
			timer.stop();
			return;
		}
		
		//if not expired respond, otherwise queue the response
		if (timer.isExpired() == false)
		{
			timer.stop();
			if (requestInfo != null)
			{
				DatagramPacket response =
					snmpPacketProcessor.createUDPResponse(responseInfo);

				udpManager.send(response);
				session.dequeSNMPRequest(responseInfo);
			}
		}
		else
		{
			session.queSNMPResponse(responseInfo);
			session.dequeSNMPRequest(responseInfo);
		}
	}

	//sends a wait message to the source when the response takes too long
	public void timeoutHandler()
	{
		if (requestInfo == null)
		{	
			proxyLog.logEvent("Error: Failed to generate valid response");
			return;
		}

		DatagramPacket wait =
			snmpPacketProcessor.createMessageReponse(requestInfo, "Please Wait...");
		
		udpManager.send(wait);				
	}
}
