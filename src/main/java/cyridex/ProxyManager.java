/*
 * Builds the proxy from a loaded configuration: the log, the UDP and POMES communication managers,
 * the session table and the community-name check. start then opens UDP listening. Each received
 * datagram goes to a new ProtocolHandler thread that shares the one UDP manager, security manager,
 * session table and log. XML replies from POMES come back through recievedXML and are only printed
 * and logged in debug mode.
 */
package cyridex;

import draratra.POMESComManager;
import draratra.UDPComManager;

import dataservices.ProxyConfig;
import dataservices.ProxyConstants;
import dataservices.ProxyLog;
import dataservices.ProxySecurityManager;
import dataservices.ProxySessionManager;

import java.net.DatagramPacket;

public class ProxyManager implements ProxyConstants
{
	//COMMUNICATION SERVICES
	private UDPComManager udpManager;
	private POMESComManager xmlManager;

	//DATA SERVICES
	private ProxySecurityManager security;
	private ProxyLog proxyLog;
	private ProxySessionManager sessionTable;
	private ProxyConfig config;

	public ProxyManager(ProxyConfig conf)
	{
		System.out.println("Starting SNMP Proxy (v1.0a)...");

		config = conf;
		proxyLog = new ProxyLog(config.getLogFileName());

		//COMMUNICATION SERVICES
		udpManager = new UDPComManager(this, config.getListenPort());
		xmlManager = new POMESComManager(this, 
									 config.getPomesIP(), 
									 config.getPomesPort(), 
									 config.getName(), 
									 config.getPassword());
		sessionTable = new ProxySessionManager(xmlManager, config.getSessionTimeout());

		//DATA SERVICES
		security = new ProxySecurityManager();
		security.setCommunityName(config.getCommunity());
	}
	
	public void start()
	{
		// listen starts a separate listener thread, so start returns at once and main ends while
		// that non-daemon thread keeps the program alive.
		udpManager.listen(config.getListenPort());
	}

	
	////////////////////
	//NOTIFICATIONS
	public void recievedUDP(DatagramPacket udpPacket)
	{
		if (config.getDebug() == true)
		{
			String temp = "";
			temp += "RECIEVED UDP MESSAGE:";
			temp += "   ip = " + udpPacket.getAddress();
			temp += "   port = " + udpPacket.getPort();
			
			System.out.println(temp);
			proxyLog.logEvent(temp);
		}

		//start new handler thread
		ProtocolHandler handler =
			new ProtocolHandler(udpPacket, udpManager, security, sessionTable, proxyLog, config.getResponseTimeout(), config.getTranslationFile());

		// There is one thread per datagram, so several handlers for the same source can run at
		// once against the shared session table.
		handler.start();
	}
		
	public void recievedXML(String xml)
	{
		if (config.getDebug() == true)
		{
			String temp = "";
			temp += "RECIEVED POMES RESPONSE:" + "\n";
			temp += xml;

			System.out.print(temp);
			proxyLog.logEvent(temp);
		}
	}
}
