/*
 * Holds the POMES connection settings and passes them to each client it creates. The defaults
 * below last only until a constructor supplies an address or credentials. Because the fields are
 * static, the values set most recently by any instance are used by all of them. XML replies from
 * clients are forwarded to the ProxyManager.
 */
package draratra;

import cyridex.ProxyManager;

import dataservices.ProxyConstants;

public class POMESComManager implements ProxyConstants
{
	private static String pomesIP = "127.0.0.1";
	private static int pomesPort = POMES_PORT;
	private static String name = "proxyuser";
	private static String password = "CHANGE_ME";
	
	//PARENT//
	private ProxyManager proxyManager;

	//CONSTRUCTOR
	public POMESComManager(ProxyManager proxyManager)
	{
		this.proxyManager = proxyManager;
	}

	public POMESComManager(ProxyManager proxyManager, String ip, int port)
	{
		this.proxyManager = proxyManager;
		pomesIP = ip;
		pomesPort = port;
	}

	public POMESComManager(ProxyManager proxyManager, String ip, int port, String newName, String newPassword)
	{
		this.proxyManager = proxyManager;
		pomesIP = ip;
		pomesPort = port;
		name = newName;
		password = newPassword;
	}

	public POMESClient createPOMESClient()
	{
		return new POMESClient(this, pomesIP, pomesPort, name, password);
	}
	
	//NOTIFICATIONS
	public void recievedXML(String xml)
	{
		proxyManager.recievedXML(xml);
	}
}
