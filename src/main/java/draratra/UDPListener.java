/*
 * Receives datagrams on one port in an endless loop on its own thread and passes each one to the
 * UDPComManager. A new buffer and packet are made for every receive, so a packet already handed
 * off is never overwritten by the next.
 */
package draratra;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPListener extends Thread
{
	private final static int MAX_PACKET_SIZE = 65000;

	private DatagramPacket udpPacket;
	private DatagramSocket socket;

	byte[] buf;
	int port;

	UDPComManager udpComManager;

	//CONSTRUCTOR
	public UDPListener(int port, UDPComManager udpComManager)
	{
		try
		{
			this.udpComManager = udpComManager;
			// If the port cannot be bound, the whole program exits during construction.
			socket = new DatagramSocket(port);
		}
		catch (SocketException e)
		{
			System.out.println(e.toString());
			System.exit(1);
		}
	}

	public void run()
	{
		try
		{
			while (true)
			{
				buf = new byte[MAX_PACKET_SIZE];

				//Wait for the next packet
				udpPacket = new DatagramPacket(buf, buf.length);
				socket.receive(udpPacket);

				udpComManager.recievedUDP(udpPacket);
			}
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
	}
}
