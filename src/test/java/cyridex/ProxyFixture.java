/*
 * Builds the SNMP-to-POMES chain in one process for the tests: a POMESServer on a free TCP port, a
 * ProxyManager on a free UDP port, and an snmp4j client that speaks SNMP v1 to it. The constructor
 * writes a temporary config file naming both ports, the translation file, a log file in the
 * temporary directory and any extra lines, loads it with ProxyConfig and starts the proxy.
 * request, get, value and set all use the one Snmp client; close frees it and the server.
 */
package cyridex;

import dataservices.ProxyConfig;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import pomes.POMESServer;

/**
 * Starts a POMES stand-in and a ProxyManager on free loopback ports, configured by a temporary
 * config file, and talks SNMP v1 to the proxy as a manager does.
 */
class ProxyFixture
{
	/**
	 * Ends with a dot, so get and set append a suffix such as 2.1.0 to give
	 * 1.3.6.1.4.1.9999.2.1.0.
	 */
	static final String P = "1.3.6.1.4.1.9999.";

	final POMESServer pomes;
	final File dir;
	final int listenPort;
	//every POMES reply to a command after Authenticate, in order
	final Vector<String> replies = new Vector<>();
	/**
	 * Milliseconds the client waits for one reply, with no retries; a test may lower it before a
	 * request that expects no answer.
	 */
	int timeout = 5000;
	private final Snmp snmp;

	ProxyFixture(String... configLines) throws Exception
	{
		this(null, configLines);
	}

	ProxyFixture(POMESServer server, String... configLines) throws Exception
	{
		// Only the server built here records into replies; when a server is passed in, replies
		// stays empty.
		pomes = server != null ? server : new POMESServer(0, "stubs/pomes/pomes-data.txt", "itisme", "mypw")
		{
			protected String answer(Command command)
			{
				String reply = super.answer(command);
				replies.add(reply);
				return reply;
			}
		};
		pomes.start();
		// Binding port 0 lets the system pick a free port; the socket is closed so the proxy can
		// bind that port.
		DatagramSocket probe = new DatagramSocket(0);
		listenPort = probe.getLocalPort();
		probe.close();
		dir = Files.createTempDirectory("proxy").toFile();
		// The translation file path is made absolute from the working directory, so translate.txt
		// must be there; extra lines such as "password=wrong" go last.
		String config = "listenPort=" + listenPort + "\npomesPort=" + pomes.getPort() + "\ndebug=false\n"
			+ "translationFile=" + new File("translate.txt").getAbsolutePath() + "\n"
			+ "logFile=" + new File(dir, "proxylog.txt").getPath() + "\n" + String.join("\n", configLines) + "\n";
		File configFile = new File(dir, "proxy.cfg");
		Files.writeString(configFile.toPath(), config);
		ProxyConfig proxyConfig = new ProxyConfig();
		proxyConfig.loadConfigFile(configFile.getPath());
		new ProxyManager(proxyConfig).start();
		// listen starts the transport, which the client needs to receive the replies that send
		// waits for.
		snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
	}

	PDU request(int type, String community, VariableBinding... bindings) throws IOException
	{
		CommunityTarget<UdpAddress> target =
			new CommunityTarget<>(new UdpAddress("127.0.0.1/" + listenPort), new OctetString(community));
		target.setVersion(SnmpConstants.version1);
		target.setTimeout(timeout);
		// With no retries an unanswered request gives a null response after one timeout.
		target.setRetries(0);
		PDU pdu = new PDUv1();
		pdu.setType(type);
		for (VariableBinding binding : bindings)
			pdu.add(binding);
		return snmp.send(pdu, target).getResponse();
	}

	PDU get(String oid) throws IOException
	{
		return request(PDU.GET, "public", new VariableBinding(new OID(P + oid)));
	}

	String value(String oid) throws IOException
	{
		// The first variable's text: an IpAddress prints dotted, an Integer32 as decimal.
		return get(oid).get(0).getVariable().toString();
	}

	PDU set(String oid, Variable value) throws IOException
	{
		return request(PDU.SET, "public", new VariableBinding(new OID(P + oid), value));
	}

	void close() throws IOException
	{
		snmp.close();
		pomes.close();
	}
}
