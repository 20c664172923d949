/*
 * Tests the UDP connector factory against an IOR that holds two UDP profiles around a foreign one.
 * It checks which connectors and usable profiles come back with and without a protocol policy, how
 * connectors compare, in what order connect runs the callbacks, and that a multicast connector
 * gets a socket with the requested settings. No server listens on the unicast ports, and connect
 * still succeeds.
 */
package com.veltania.OCI.UDP;

import com.veltania.OB.ProtocolPolicy;
import com.veltania.OCI.Connector;
import com.veltania.OCI.ConnectCB;
import com.veltania.OCI.SendReceiveMode;
import com.veltania.OCI.Transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConnectorTest
{
    //
    // A protocol policy as the host hands it in.
    //
    private static final class Protocols extends org.omg.CORBA.LocalObject
        implements ProtocolPolicy
    {
        private List ids_;

        Protocols(String... ids)
        {
            ids_ = Arrays.asList(ids);
        }

        public boolean contains(String id) { return ids_.contains(id); }
        public int policy_type() { return 1330577410; }
        /**
         * The policy holds nothing that changes, so copy can hand back the same object.
         */
        public Policy copy() { return this; }
        public void destroy() { }
    }

    private static final byte[] KEY = { 1, 2, 3 };
    /**
     * JUnit makes a new test instance for each test, so callbacks added in one test never reach
     * another.
     */
    private ConFactory_impl factory_ =
        new ConFactory_impl(0, 0, 100, 0, false, -1, Loopback.LOGGER);

    private static IOR
    ior()
    {
        CorbalocProtocol_impl protocol = new CorbalocProtocol_impl();
        // The profile with tag 0 and no data is not a UDP profile, so only the profiles for ports
        // 40000 and 40001 give connectors.
        return new IOR("IDL:Test:1.0", new TaggedProfile[] {
            protocol.parse_address("127.0.0.1:40000", KEY),
            new TaggedProfile(0, new byte[0]),
            protocol.parse_address("127.0.0.1:40001", KEY) });
    }

    @Test
    public void
    connectorsFollowTheProfilesAndPolicies()
    {
        Policy[] none = new Policy[0];
        Policy[] noUdp = { new Protocols("iiop") };
        Connector[] connectors = factory_.create_connectors(ior(), none);
        assertEquals(2, connectors.length);
        assertEquals(SendReceiveMode.SendOnly, connectors[0].mode());
        // A protocol policy without udp removes every connector, while one that lists udp keeps
        // both.
        assertEquals(0, factory_.create_connectors(ior(), noUdp).length);
        Policy[] udp = { new Protocols("iiop", "udp") };
        assertEquals(2, factory_.create_connectors(ior(), udp).length);

        com.veltania.OCI.ProfileInfo[] usable = connectors[0].get_usable_profiles(ior(), none);
        // Of the three profiles, only one is usable by connectors[0], and it carries the object
        // key.
        assertEquals(1, usable.length);
        assertArrayEquals(KEY, usable[0].key);
        assertEquals(0, connectors[0].get_usable_profiles(ior(), noUdp).length);

        // Connectors made from the same profile in separate calls compare equal, while those for
        // different ports do not.
        assertTrue(connectors[0].equal(factory_.create_connectors(ior(), none)[0]));
        assertFalse(connectors[0].equal(connectors[1]));
    }

    @Test
    public void
    connectCallsTheConnectCallbacks()
    {
        List calls = new ArrayList();
        ConnectCB factoryCB = info -> calls.add("factory");
        factory_.get_info().add_connect_cb(factoryCB);
        Connector connector = factory_.create_connectors(ior(), new Policy[0])[0];
        // The connector keeps the callbacks the factory had when it was made.
        factory_.get_info().remove_connect_cb(factoryCB);
        // Added after the connector was made, so it runs after the copied factory callback; it
        // records the info it is handed, which must be the new transport's.
        connector.get_info().add_connect_cb(info -> calls.add(info));

        Transport transport = connector.connect();
        assertEquals(Arrays.asList("factory", transport.get_info()), calls);
        transport.close();
    }

    @Test
    public void
    multicastAcceptorAndConnectorAreSetUp()
        throws Exception
    {
        // Nothing is sent: the multicast sockets are only made.
        Acceptor_impl acceptor = Loopback.acceptor("--multicast", "--host", "239.255.0.1",
                                                   "--ttl", "0", "--no-loopback");
        try
        {
            assertEquals("239.255.0.1", ((AcceptorInfo)acceptor.get_info()).host());
            ClientTransport_impl transport = (ClientTransport_impl)
                new ConFactory_impl(0, 0, 100, 0, true, 0, Loopback.LOGGER)
                .create_connectors(Loopback.ior(acceptor, KEY), new Policy[0])[0].connect();
            // getLoopbackMode returns true when local loopback of sent packets is disabled, so
            // these assertions check a time-to-live of 0 and loopback off on the client socket.
            java.net.MulticastSocket socket = (java.net.MulticastSocket)transport.fd_;
            assertEquals(0, socket.getTimeToLive());
            assertTrue(socket.getLoopbackMode());
            transport.close();
        }
        finally
        {
            acceptor.close();
        }
    }
}
