/*
 * A TCP client for a POMES server. openPOMESSession connects, wraps the socket streams, sends an
 * XML Authenticate command and marks the session open. sendCommand writes commands as raw bytes.
 * Only the first successful send waits for a reply, which receiveResponse collects up to the
 * closing POM-API tag and passes to the owning POMESComManager. Later sends return without
 * reading. closePOMESSession clears the flag and closes both streams and the socket.
 */
package draratra;

import dataservices.XMLCommandProcessor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class POMESClient
{
	/**
	 * These fields are static, so each constructor call replaces the host, port, name and password
	 * for every POMESClient in the program.
	 */
	private static String pomesIP;
	private static int pomesPort;
	private static String name;
	private static String password;
	private boolean sessionOpen = false;

	private Socket XMLSocket = null;
	private DataOutputStream out = null;
	private BufferedReader in = null;

	private boolean debug = false;	
	/**
	 * This is set after the first successful write. From then on, sendCommand no longer reads a
	 * response.
	 */
	private boolean connected = false;

	private XMLCommandProcessor xmlCmdProc;
	private POMESComManager pomesComManager;

	public final static String IO_ERROR  = "Error: Couldn't get I/O for connection";
	public final static String HOST_ERROR  = "Error: Couldnt find host";

	//CONSTRUCTOR
	public POMESClient(POMESComManager comManager, String ip, int port, String newName, String newPassword)
	{
		pomesComManager = comManager;
		pomesIP = ip;
		pomesPort = port;
		name = newName;
		password = newPassword;
		xmlCmdProc = new XMLCommandProcessor();
	}

	public POMESClient(POMESComManager comManager, String ip, int port, String newName, String newPassword, boolean debugFlag)
	{
		pomesComManager = comManager;
		pomesIP = ip;
		pomesPort = port;
		name = newName;
		password = newPassword;
		debug = debugFlag;
		xmlCmdProc = new XMLCommandProcessor();
	}

	//PUBLIC METHODS
	public boolean openPOMESSession()
	{
		try
		{
			XMLSocket = new Socket(pomesIP, pomesPort);
			
			out = new DataOutputStream(XMLSocket.getOutputStream());
			in = new BufferedReader(new InputStreamReader(XMLSocket.getInputStream()));
			// authenticate reports nothing back, so reaching the next line means only that the
			// socket and streams were created.
			authenticate();
			sessionOpen = true;
			return true;
		}
		catch (UnknownHostException e)
		{
			System.out.println("Error: Couldnt find host at " + pomesIP);
			return false;
		}
		catch (IOException e)
		{
			System.out.println("Error: Couldn't get I/O for connection to "
				+ pomesIP + " on port " + pomesPort);
			return false;
		}		
	}

	public void authenticate()
	{
		Vector attrNames = new Vector();
		attrNames.add("name");
		attrNames.add("user");
		attrNames.add("password");
		
		Vector attrVals = new Vector();
		attrVals.add("Authenticate");
		attrVals.add(name);
		attrVals.add(password);
		
		// Authenticate is the client's first send, which reads the response itself.
		String xmlToSend = xmlCmdProc.formCommand(attrNames, attrVals);
		sendCommand(xmlToSend);
	}

	public boolean closePOMESSession()
	{
		try
		{
			// The flag is cleared first, so the session reads as closed even if one of the close
			// calls below throws.
			sessionOpen = false;

			out.close();
			in.close();
			XMLSocket.close();
			return true;
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
			return false;
		}
	}

	public boolean POMESSessionOpen()
	{
		return sessionOpen;
	}

	public boolean sendCommand(String data)
	{
		if (out != null)
		{
			try
			{
				// writeBytes sends only the low eight bits of each char, so the XML goes out as
				// single-byte text.
				out.writeBytes(data);
				
				//begin receiving data after the first send is complete
				if (connected == false)
					receiveResponse();

				connected = true;
				
				return true;
			}
			catch (java.io.IOException e)
			{
				System.out.println(e.toString());
				return false;				
			}			
		}

		// Reached when openPOMESSession never got as far as creating the output stream.
		return false;
	}

	/**
	 * Reads lines until one contains "</POM-API>", then forwards and returns the accumulated XML.
	 * At end of stream or on IOException, the partial text is returned without forwarding; with
	 * no connection, an empty text.
	 */
	public String receiveResponse()
	{
		String line = "";
		String xml = "";

		if (in == null)
			return xml;

		try
		{
			// readLine blocks until a full line arrives, so a reply that never sends the closing
			// tag keeps this call waiting while the socket stays open.
			while((line = in.readLine()) != null)
			{
				xml += line + "\n";
				// The tag may sit anywhere in the line, and any text after it on that line is
				// already in xml.
				if (line.indexOf("</POM-API>") != -1)
				{
					pomesComManager.recievedXML(xml);
						return xml;
				}
			}
			
			in.skip (1);
			xml += "\n";			
		}
		catch (IOException e)
		{
			System.out.println(e.toString());
		}
		
		return xml;
	}
}
