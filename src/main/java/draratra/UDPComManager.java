/*
 * Links UDP traffic with the ProxyManager. listen starts a UDPListener thread on the given or
 * stored port. Each datagram it receives comes back through recievedUDP and is passed up, and send
 * pushes a packet out through UDPSender.
 */
package draratra;

import cyridex.ProxyManager;

import dataservices.ProxyConstants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPComManager implements ProxyConstants
{
	//PARENT//
	private ProxyManager proxyManager;

	private int port = LISTEN_PORT;

	//CONSTRUCTOR
	public UDPComManager(ProxyManager proxyManager)
	{
		this.proxyManager = proxyManager;
	}

	public UDPComManager(ProxyManager proxyManager, int listenPort)
	{
		this.proxyManager = proxyManager;
		port = listenPort;
	}

	//PUBLIC INTERFACE
	public void listen()
	{
		UDPListener udpListener = new UDPListener(port, this);
		udpListener.start();
	}

	public void listen(int listenPort)
	{
		UDPListener udpListener = new UDPListener(listenPort, this);
		udpListener.start();
	}

	public void send(DatagramPacket udp)
	{
		try
		{
			// The no-argument DatagramSocket binds a fresh ephemeral port, so each reply leaves
			// from a different local port than the one being listened on.
			DatagramSocket sock = new DatagramSocket();
			UDPSender udpSender = new UDPSender(sock);
			udpSender.send(udp);
		}
		catch (SocketException e)
		{
			System.out.println("Error: " + e.toString());
		}
	}
	
	//NOTIFICATIONS
	public void recievedUDP(DatagramPacket udpPacket)
	{
		proxyManager.recievedUDP(udpPacket);
	}
}
