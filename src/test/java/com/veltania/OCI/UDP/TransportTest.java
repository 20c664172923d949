/*
 * Runs whole UDP transport exchanges over 127.0.0.1. setUp opens an acceptor and an IOR with key
 * {1} for each test, clients connect through Loopback, and deliver sends a message and fetches the
 * transport that accept hands out for it. The tests cover whole delivery, dropped bad datagrams,
 * how timeouts, shutdown and close end blocked calls, idle reclaiming, connect_self, and the
 * describe strings. tearDown closes whatever acceptor_ holds at the end, including one a test
 * replaced.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.SendReceiveMode;
import com.veltania.OCI.Transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.IOP.IOR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TransportTest
{
    private Acceptor_impl acceptor_;
    private IOR ior_;

    @Before
    public void
    setUp()
        throws Exception
    {
        acceptor_ = Loopback.acceptor();
        ior_ = Loopback.ior(acceptor_, new byte[] { 1 });
    }

    @After
    public void
    tearDown()
    {
        acceptor_.close();
    }

    //
    // Starts task in a thread and returns once that thread waits.
    //
    private static <T> FutureTask<T>
    startWaiting(java.util.concurrent.Callable<T> task)
        throws InterruptedException
    {
        // Polling the thread state every 10 ms lets the caller act only once the task is blocked;
        // the isDone check ends the loop if the task returns without ever waiting.
        FutureTask<T> future = new FutureTask<T>(task);
        Thread thread = new Thread(future);
        thread.start();
        while(thread.getState() != Thread.State.WAITING &&
              thread.getState() != Thread.State.TIMED_WAITING && !future.isDone())
        {
            Thread.sleep(10);
        }
        return future;
    }

    //
    // Sends a message of size bytes from client and returns the transport
    // that accept gives, after checking that the message arrived whole.
    //
    private Transport
    deliver(Transport client, int size, int seed)
    {
        client.send(Loopback.message(size, seed), true);
        // accept blocks for a new server transport, so deliver is used only where the client has
        // no live server transport.
        Transport server = acceptor_.accept(true);
        assertArrayEquals(Loopback.message(size, seed).data(), Loopback.receive(server, size));
        return server;
    }

    @Test
    public void
    messagesArriveWholeOnTheirOwnTransports()
        throws Exception
    {
        List accepted = new ArrayList();
        List closed = new ArrayList();
        // By the time of the check only the first client has been accepted, so the list holds that
        // server's info alone.
        acceptor_.get_info().add_accept_cb(accepted::add);

        // 300 bytes go out as four packets of 100 bytes.
        Transport client = Loopback.connector(ior_, 100).connect();
        Transport server = deliver(client, 300, 1);
        assertEquals(Arrays.asList(server.get_info()), accepted);

        Transport client2 = Loopback.connector(ior_, 100).connect();
        Transport server2 = deliver(client2, 10, 2);
        assertNotSame(server, server2);

        server.get_info().add_close_cb(closed::add);
        // The close callbacks must have run by the time each close returns, in call order: server
        // first, then client.
        client.get_info().add_close_cb(closed::add);
        server.close();
        client.close();
        assertEquals(Arrays.asList(server.get_info(), client.get_info()), closed);
        server2.close();
        client2.close();
    }

    @Test
    public void
    badDatagramsAreDropped()
        throws Exception
    {
        java.net.DatagramSocket raw = new java.net.DatagramSocket();
        // Three bytes are too short for a packet header; the handler must drop the datagram and
        // keep serving.
        raw.send(new java.net.DatagramPacket(new byte[3], 3, java.net.InetAddress.getLoopbackAddress(),
                                             acceptor_.serverPacketHandler_.getPort()));
        raw.close();

        Transport client = Loopback.connector(ior_, 100).connect();
        Transport server = deliver(client, 8, 3);
        // The bad datagram left no transport behind for a non-blocking accept to return.
        assertNull(acceptor_.accept(false));
        server.close();
        client.close();
    }

    @Test
    public void
    receiveTimesOutAndStopsOnShutdown()
        throws Exception
    {
        Transport client = Loopback.connector(ior_, 100).connect();
        Transport server = deliver(client, 4, 4);

        Buffer buf = new Buffer(4);
        long start = System.currentTimeMillis();
        // Each timed receive waits one unit and reads nothing; the detect form returns true for a
        // plain timeout. Together they take at least 1900 ms, so the unit is seconds.
        server.receive_timeout(buf, 1);
        assertTrue(server.receive_timeout_detect(buf, 1));
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertEquals(0, buf.pos());

        // A shutdown waits for the queued rest of a message, and a receive still reads it.
        client.send(Loopback.message(4, 12), true);
        // Only two of the four bytes are read, so the rest of the message stays queued while
        // shutdown starts.
        assertTrue(server.receive_detect(new Buffer(2), true));
        FutureTask<Object> shutdown = startWaiting(() -> { server.shutdown(); return null; });
        Buffer rest = new Buffer(2);
        server.receive_timeout(rest, 1);
        // rest gets bytes 2 and 3 of the message, so its index 1 holds message byte 3.
        assertEquals(Loopback.message(4, 12).data()[3], rest.data()[1]);
        shutdown.get(5, TimeUnit.SECONDS);

        server.shutdown();
        // Once shut down, the detect forms report failure with false, while receive_timeout throws
        // COMM_FAILURE.
        assertFalse(server.receive_detect(buf, true));
        assertFalse(server.receive_timeout_detect(buf, 1));
        try
        {
            server.receive_timeout(buf, 1);
            fail();
        }
        catch(org.omg.CORBA.COMM_FAILURE ex)
        {
        }

        // The handler forgot the shut-down transport: the client gets a new one.
        Transport again = deliver(client, 4, 5);
        assertNotSame(server, again);
        again.close();
        client.close();
    }

    @Test
    public void
    idleTransportIsReclaimed()
        throws Exception
    {
        acceptor_.close();
        acceptor_ = Loopback.acceptor("--transport-timeout", "1");
        ior_ = Loopback.ior(acceptor_, new byte[] { 1 });

        Transport client = Loopback.connector(ior_, 100).connect();
        Transport server = deliver(client, 4, 6);
        // With a transport timeout of 1, the idle transport is reclaimed within the 3-second wait,
        // and the receive reports that by returning false.
        assertFalse(server.receive_timeout_detect(new Buffer(4), 3));

        Transport again = deliver(client, 4, 7);
        assertNotSame(server, again);
        client.close();
    }

    @Test
    public void
    connectSelfUnblocksAcceptAndDelivers()
        throws Exception
    {
        // accept is already blocked, so connect_self must wake it with the server side of the self
        // connection.
        FutureTask<Transport> accept = startWaiting(() -> acceptor_.accept(true));
        Transport self = acceptor_.connect_self();
        Transport server = accept.get(5, TimeUnit.SECONDS);
        assertSame(server.get_info(), self.get_info());
        assertEquals(SendReceiveMode.SendOnly, self.mode());
        // Made before its first packet, the server transport is not idle yet.
        assertTrue(server.receive_timeout_detect(new Buffer(4), 1));

        self.send(Loopback.message(20, 8), true);
        assertArrayEquals(Loopback.message(20, 8).data(), Loopback.receive(server, 20));

        self.close();
        // After close, send_detect reports failure rather than throwing.
        assertFalse(self.send_detect(Loopback.message(1, 9), true));
        server.close();
    }

    @Test
    public void
    shutdownAndCloseEndAcceptReceiveAndTheHandler()
        throws Exception
    {
        Transport client = Loopback.connector(ior_, 100).connect();
        Transport server = deliver(client, 4, 10);

        FutureTask<Transport> accept = startWaiting(() -> acceptor_.accept(true));
        acceptor_.shutdown();
        // shutdown wakes the blocked accept, which returns null instead of a transport.
        assertNull(accept.get(5, TimeUnit.SECONDS));

        FutureTask<Boolean> receive = startWaiting(() -> server.receive_detect(new Buffer(4), true));
        acceptor_.close();
        // close goes further: a receive blocked on a server transport ends with false, and the
        // packet handler thread stops.
        assertFalse(receive.get(5, TimeUnit.SECONDS));
        assertFalse(acceptor_.serverPacketHandler_.isAlive());
        try
        {
            // A closed acceptor's info throws NO_RESOURCES when asked to describe itself.
            acceptor_.get_info().describe();
            fail();
        }
        catch(org.omg.CORBA.NO_RESOURCES ex)
        {
        }
        client.close();
    }

    @Test
    public void
    infosDescribeTheirParts()
        throws Exception
    {
        int port = acceptor_.serverPacketHandler_.getPort();
        ClientTransport_impl client =
            (ClientTransport_impl)Loopback.connector(ior_, 100).connect();
        // The client's local port is read first because the server transport's remote address must
        // name it.
        int clientPort = client.fd_.getLocalPort();
        Transport server = deliver(client, 4, 11);

        // Factories describe only their id; acceptor, connector and transport infos add the
        // addresses they know, local before remote.
        assertEquals("id: udp", new AccFactory_impl(0, Loopback.LOGGER).get_info().describe());
        assertEquals("id: udp", new ConFactory_impl(0, 0, 100, 0, false, -1, Loopback.LOGGER)
                     .get_info().describe());
        assertEquals("id: udp\nlocal address: 127.0.0.1:" + port + "\nhost: 127.0.0.1",
                     acceptor_.get_info().describe());
        assertEquals("id: udp\nremote address: 127.0.0.1:" + port,
                     client.get_info().connector_info().describe());
        assertEquals("id: udp\nlocal address: 127.0.0.1:" + clientPort +
                     "\nremote address: 127.0.0.1:" + port, client.get_info().describe());
        assertEquals("id: udp\nlocal address: 127.0.0.1:" + port +
                     "\nremote address: 127.0.0.1:" + clientPort, server.get_info().describe());
        server.close();
        client.close();
    }
}
