package com.veltania.OCI.UDP;

import com.veltania.OB.Logger;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.Connector;
import com.veltania.OCI.InvalidParam;
import com.veltania.OCI.ProfileInfo;
import com.veltania.OCI.Transport;

import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: joins the UDP classes as the host ORB does, on 127.0.0.1 only.
 */
final class Loopback
{
    static final Logger LOGGER = (category, message) -> {};

    //
    // An acceptor on 127.0.0.1 at a port the system picks.
    //
    static Acceptor_impl
    acceptor(String... options)
        throws InvalidParam
    {
        // The four fixed arguments come first and the caller's options follow, so a test option is
        // parsed after --host and --bind.
        String[] params = new String[options.length + 4];
        params[0] = "--host";
        params[1] = "127.0.0.1";
        params[2] = "--bind";
        params[3] = "127.0.0.1";
        System.arraycopy(options, 0, params, 4, options.length);
        // The cast gives tests the implementation's fields, such as serverPacketHandler_.
        return (Acceptor_impl)new AccFactory_impl(0, LOGGER).create_acceptor(params);
    }

    //
    // An IOR holding the acceptor's profile with the given key.
    //
    static IOR
    ior(com.veltania.OCI.Acceptor acceptor, byte[] key)
    {
        ProfileInfo info = new ProfileInfo();
        info.key = key;
        info.major = 1;
        info.minor = 2;
        info.components = new TaggedComponent[0];
        // The IOR starts with no profiles, so after add_profiles it holds only the acceptor's UDP
        // profile.
        IORHolder holder = new IORHolder(new IOR("IDL:Test:1.0", new TaggedProfile[0]));
        acceptor.add_profiles(info, holder);
        return holder.value;
    }

    //
    // A connector to the IOR's UDP profile, sending packets of packetSize bytes.
    //
    static Connector
    connector(IOR ior, int packetSize)
    {
        // Only the first connector is used; the IOR from ior() holds a single profile.
        return new ConFactory_impl(0, 0, packetSize, 0, false, -1, LOGGER)
            .create_connectors(ior, new Policy[0])[0];
    }

    static Buffer
    message(int size, int seed)
    {
        Buffer buf = new Buffer(size);
        for(int i = 0; i < size; i++)
        {
            // Byte i is (i * 7 + seed) truncated to 8 bits, e.g. i = 40 and seed 1 give 281,
            // stored as 25. Different seeds make messages that can be told apart.
            buf.data()[i] = (byte)(i * 7 + seed);
        }
        return buf;
    }

    static byte[]
    receive(Transport transport, int size)
    {
        Buffer buf = new Buffer(size);
        // A blocking receive must fill the whole buffer; a false return, which means the transport
        // is closed, fails the test.
        assertTrue(transport.receive_detect(buf, true));
        return buf.data();
    }
}
