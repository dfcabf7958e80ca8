package cyridex;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import pomes.POMESServer;

/**
 * A POMES slower than responseTimeout: "Please Wait..." now, the real answer on the next try.
 */
public class SlowPOMESTest
{
	private ProxyFixture proxy;

	@After
	public void stop() throws Exception
	{
		proxy.close();
	}

	@Test
	public void slowAnswerIsKeptForTheNextTry() throws Exception
	{
		final AtomicInteger commands = new AtomicInteger();
		POMESServer slow = new POMESServer(0, "stubs/pomes/pomes-data.txt", "itisme", "mypw")
		{
			protected String answer(Command command)
			{
				commands.incrementAndGet();
				try
				{
					Thread.sleep(1500);
				}
				catch (InterruptedException e)
				{
				}
				return super.answer(command);
			}
		};
		proxy = new ProxyFixture(slow, "responseTimeout=500");
		assertEquals("Please Wait...", proxy.value("2.1.0"));
		// a repeat while pending starts no second command; another OID starts its own
		assertEquals("Please Wait...", proxy.value("2.1.0"));
		assertEquals("Please Wait...", proxy.value("2.3.0"));
		Thread.sleep(3000);
		assertEquals("pomes-host", proxy.value("2.1.0"));
		assertEquals("10.0.0.1", proxy.value("2.3.0"));
		assertEquals(2, commands.get());
	}
}
