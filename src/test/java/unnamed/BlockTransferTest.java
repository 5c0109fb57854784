package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IX block transfer on loopback: a SenderThread sends the blocks of its source to a
 * PassiveModeReceiver, plain and over TLS, also while another connection stays open, and a refused
 * login ends the sender with its error.
 */
class BlockTransferTest
{
	@TempDir Path dir;

	private final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
	private final List<String> senderEvents = Collections.synchronizedList(new ArrayList<>());
	private int acknowledged;
	private boolean idleClientFirst;

	private ServerSettings settings(ServerSettings settings, boolean tls, int port)
	{
		settings.assign(tls, true, 4, 512 * 1024, false, (byte)0, new BackupSchedule(), "127.0.0.1", port, 10,
				"", 0, "", "", "", dir.resolve("ix.jks").toString(), "changeit", 60000);
		return settings;
	}

	private static byte[] data(int i)
	{
		byte[] data = new byte[i * 20000];
		new Random(i).nextBytes(data);
		return data;
	}

	private void transfer(boolean tls, ServerSettings receiverSettings, int blocks) throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		EventProcessor processor = new EventProcessor()
		{
			public CompressedBlock process(CompressedBlock block)
			{
				received.add(block.getBytes("data"));
				return null;
			}
			public void fireErrorEvent(Exception e) {}
			public void fireDebugEvent(String message) {}
		};
		ReceiverBase receiver = ReceiverBase.create(settings(receiverSettings, tls, port), processor);
		Thread receiverThread = new Thread(receiver);
		receiverThread.start();
		Thread.sleep(1000);
		// a connection that logs in to nothing and stays open
		Socket idle = idleClientFirst ? new Socket("127.0.0.1", port) : null;

		BlockSource source = new BlockSource()
		{
			private int next = 0;
			public CompressedBlock getNextBlock()
			{
				if (next == blocks) return null;
				CompressedBlock block = new FixedVersionNode(0, 0, (byte)0);
				block.putBytes("data", data(next++));
				return block;
			}
			public void ackSent(CompressedBlock block) { acknowledged++; }
			public CompressedBlock process(CompressedBlock block) { return null; }
			public String getTaskName() { return "test"; }
			public void onStopped() {}
			public void fireErrorEvent(Exception e) { senderEvents.add(e.getMessage()); }
			public void fireDebugEvent(String message) { senderEvents.add(message); }
		};
		Thread sender = new Thread(new SenderThread(settings(new NoAuthProvider(), tls, port), source), "sender");
		sender.start();
		sender.join(60000);
		if (idle != null) idle.close();
		assertFalse(sender.isAlive());
		receiver.stop();
		receiverThread.join(10000);
		assertFalse(receiverThread.isAlive());
	}

	private void assertArrivedIntact(int blocks)
	{
		assertEquals(blocks, received.size());
		for (int i = 0; i < blocks; i++)
			assertArrayEquals(data(i), received.get(i));
		// every block and the end block
		assertEquals(blocks + 1, acknowledged);
	}

	@Test
	void blocksArriveIntactPlainAndOverTls() throws Exception
	{
		transfer(false, new NoAuthProvider(), 30);
		assertArrivedIntact(30);

		String keystore = dir.resolve("ix.jks").toString();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "ix", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "JKS",
				"-keystore", keystore, "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, keytool.waitFor());
		// the sender trusts what the JDK's trust store holds: here the receiver's own certificate
		System.setProperty("javax.net.ssl.trustStore", keystore);
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		received.clear();
		acknowledged = 0;
		transfer(true, new NoAuthProvider(), 30);
		assertArrivedIntact(30);
	}

	@Test
	void aSenderIsServedWhileAnotherConnectionStaysOpen() throws Exception
	{
		idleClientFirst = true;
		transfer(false, new NoAuthProvider(), 5);
		assertArrivedIntact(5);
	}

	@Test
	void aRefusedLoginEndsTheSenderWithItsError() throws Exception
	{
		ServerSettings refusing = new ServerSettings()
		{
			public boolean authIXUser(String user, String password)
			{
				return false;
			}
		};
		transfer(false, refusing, 5);
		assertTrue(received.isEmpty());
		assertTrue(senderEvents.contains("sender " + new AuthFailedException().getMessage()), senderEvents.toString());
	}
}
