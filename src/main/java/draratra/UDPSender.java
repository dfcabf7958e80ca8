package draratra;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Sends one datagram on the socket it is given, then closes that socket.
 */
public class UDPSender
{
	private DatagramSocket socket;

	//CONSTRUCTOR
	public UDPSender(DatagramSocket sock)
	{
		socket = sock;
	}

	public void send(DatagramPacket udp)
	{
		try
		{
			socket.send(udp);
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		socket.close();
	}
}
