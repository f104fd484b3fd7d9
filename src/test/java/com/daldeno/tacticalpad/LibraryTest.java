/*
 * Uses the marker store and the datagram client directly. Queries on the store must return only
 * the rows for the given device id, in insert order. Inserting a null marker must give -1, and
 * deleteAll must report how many rows it removed. Each send must arrive on a loopback socket as
 * one packet carrying the unchanged text.
 */
package com.daldeno.tacticalpad;

import static org.junit.Assert.*;

import android.database.Cursor;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library calls that no screen makes: the marker store and the datagram sender. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void markersAreStoredPerDevice() {
		SQLiteAdapter store = new SQLiteAdapter(RuntimeEnvironment.getApplication()).openToWrite();
		assertTrue(store.insert("d1", "m1") > 0);
		store.insert("d1", "m2");
		store.insert("d2", "m3");
		// Because the null insert is refused, only three rows exist for deleteAll.
		assertEquals(-1, store.insert("d1", null));
		Cursor cursor = store.queueMarker("d1");
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("m1", cursor.getString(0));
		cursor.moveToNext();
		assertEquals("m2", cursor.getString(0));
		cursor.close();
		assertEquals(3, store.deleteAll());
		cursor = store.queueMarker("d2");
		assertEquals(0, cursor.getCount());
		cursor.close();
		store.close();
	}

	@Test
	public void eachSendIsOneDatagram() throws Exception {
		// Port 0 lets the system choose a free port, which the client then reads back.
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// The five-second timeout turns a lost datagram into a failure instead of a hang.
			socket.setSoTimeout(5000);
			UDP_Client client = new UDP_Client(InetAddress.getLoopbackAddress(), socket.getLocalPort());
			for (String text : new String[] {"1|squad ready", "2|moving"}) {
				client.setMessage(text);
				client.NachrichtSenden();
				DatagramPacket packet = new DatagramPacket(new byte[512], 512);
				socket.receive(packet);
				assertEquals(text, new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
			}
		}
	}
}
