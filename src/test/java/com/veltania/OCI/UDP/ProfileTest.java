/*
 * Builds UDP profiles through the corbaloc parser and an acceptor, decodes their bodies, and
 * checks how acceptors, the connector factory and Util treat them. The cases are finding local
 * profiles, rewriting keys, keeping ports above 32767 unsigned, pairing profiles for equivalence
 * and hashing, and rejecting malformed addresses.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.ProfileInfoHolder;
import com.veltania.OCI.ProfileInfoSeqHolder;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;

import org.junit.Test;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHolder;
import org.omg.IOP.TaggedProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ProfileTest
{
    private static final byte[] KEY = { 'k', 'e', 'y' };

    private static TaggedProfile
    corbaloc(String address)
    {
        return new CorbalocProtocol_impl().parse_address(address, KEY);
    }

    private static IOR
    ior(TaggedProfile... profiles)
    {
        return new IOR("IDL:Test:1.0", profiles);
    }

    private static ProfileBody
    body(TaggedProfile profile)
    {
        // profile_data is an encapsulation: its first octet gives the byte order, which
        // _OB_readEndian consumes before the body is read.
        Buffer buf = new Buffer(profile.profile_data, profile.profile_data.length);
        InputStream in = new InputStream(buf);
        in._OB_readEndian();
        return ProfileBodyHelper.read(in);
    }

    @Test
    public void
    acceptorFindsItsOwnProfiles()
        throws Exception
    {
        Acceptor_impl acceptor = Loopback.acceptor();
        Acceptor_impl other = Loopback.acceptor();
        try
        {
            TaggedProfile iiop = new TaggedProfile(0, new byte[] { 1, 2 });
            IORHolder holder = new IORHolder(ior(iiop));
            com.veltania.OCI.ProfileInfo info = new com.veltania.OCI.ProfileInfo();
            info.key = KEY;
            info.major = 1;
            info.minor = 2;
            info.components = new org.omg.IOP.TaggedComponent[0];
            // add_profiles appends the acceptor's UDP profile after the IIOP profile already in
            // the IOR, which the next two assertions rely on.
            acceptor.add_profiles(info, holder);

            assertEquals(2, holder.value.profiles.length);
            assertEquals(iiop, holder.value.profiles[0]);
            com.veltania.OCI.ProfileInfo[] local = acceptor.get_local_profiles(holder.value);
            assertEquals(1, local.length);
            assertArrayEquals(KEY, local[0].key);
            assertEquals(2, local[0].minor);
            // The other acceptor listens on a different system-chosen port, so it claims none of
            // these profiles.
            assertEquals(0, other.get_local_profiles(holder.value).length);

            ProfileInfoHolder pih = new ProfileInfoHolder();
            assertTrue(Util.extractProfileInfo(holder.value, pih));
            assertArrayEquals(KEY, pih.value.key);
            // An IOR holding only the IIOP profile yields no UDP profile info.
            assertFalse(Util.extractProfileInfo(ior(iiop), pih));
        }
        finally
        {
            acceptor.close();
            other.close();
        }
    }

    @Test
    public void
    changeKeyRewritesOnlyUdpProfiles()
    {
        TaggedProfile iiop = new TaggedProfile(0, new byte[] { 1, 2 });
        IORHolder holder = new IORHolder(ior(iiop, corbaloc("127.0.0.1:40000")));
        byte[] key = { 9, 8, 7, 6, 5, 4, 3, 2, 1 };
        // Only the UDP profile is rebuilt with the 9-byte key; the IIOP profile's bytes must come
        // through unchanged.
        new AccFactory_impl(0, Loopback.LOGGER).change_key(holder, key);

        assertArrayEquals(new byte[] { 1, 2 }, holder.value.profiles[0].profile_data);
        ProfileBody body = body(holder.value.profiles[1]);
        assertArrayEquals(key, body.object_key);
        assertEquals("127.0.0.1", body.host);
    }

    @Test
    public void
    portsAbove32767SurviveTheProfile()
    {
        IOR ior = ior(corbaloc("127.0.0.1:40000"));
        // The body holds the port as a Java short, so 40000 is kept as its 16-bit pattern and
        // compares equal only to (short)40000.
        assertEquals((short)40000, body(ior.profiles[0]).port);

        String text = new ConFactory_impl(0, 0, 100, 0, false, -1, Loopback.LOGGER)
            .describe_profile(ior.profiles[0]);
        // describe_profile must print the port unsigned, as 40000 rather than the negative short
        // value.
        assertTrue(text, text.startsWith("udpiop_version: 1.0\ngiop_version: 1.0\n" +
                                         "host: 127.0.0.1\nport: 40000\nobject_key: (3)\n"));

        ProfileInfoSeqHolder pis = new ProfileInfoSeqHolder();
        pis.value = new com.veltania.OCI.ProfileInfo[0];
        // Asked for port 40000, the profile yields one entry; a second call for 40001 leaves the
        // count at one.
        Util.extractAllProfileInfos(ior, pis, true, "127.0.0.1", 40000, false);
        assertEquals(1, pis.value.length);
        Util.extractAllProfileInfos(ior, pis, true, "127.0.0.1", 40001, false);
        assertEquals(1, pis.value.length);
    }

    @Test
    public void
    equivalentPairsUdpProfilesAndHashFollows()
    {
        ConFactory_impl factory = new ConFactory_impl(0, 0, 100, 0, false, -1, Loopback.LOGGER);
        TaggedProfile a = corbaloc("127.0.0.1:40000");
        TaggedProfile b = corbaloc("127.0.0.1:40001");
        TaggedProfile iiop = new TaggedProfile(0, new byte[0]);

        // Equivalence ignores profile order and non-UDP profiles: a and b pair with b and a
        // despite the extra IIOP profile.
        assertTrue(factory.equivalent(ior(a, b), ior(iiop, b, a)));
        assertEquals(factory.hash(ior(a, b), 1000), factory.hash(ior(b, a), 1000));
        // Port 40000 and key byte 200 count unsigned: 40000 ^ (1 * 256 + 200) = 40328.
        TaggedProfile c = new CorbalocProtocol_impl()
            .parse_address("127.0.0.1:40000", new byte[] { (byte)200, 1 });
        // With a maximum of 1000, hash gives a value modulo 1001: 40328 % 1001 = 40328 - 40 * 1001
        // = 288.
        assertEquals(40328 % 1001, factory.hash(ior(c), 1000));
        // Each profile pairs only once, so a repeated profile cannot stand in for a different one;
        // a differing count or key also breaks equivalence.
        assertFalse(factory.equivalent(ior(a, a), ior(a, b)));
        assertFalse(factory.equivalent(ior(a), ior(a, b)));
        assertFalse(factory.equivalent(ior(a), ior(new CorbalocProtocol_impl()
                                                   .parse_address("127.0.0.1:40000", new byte[1]))));
    }

    @Test
    public void
    parseAddressMakesAUdpProfile()
    {
        CorbalocProtocol_impl protocol = new CorbalocProtocol_impl();
        assertEquals("udp", protocol.name());
        TaggedProfile profile = protocol.parse_address("127.0.0.1:5000", KEY);
        assertEquals(101, profile.tag);
        ProfileBody body = body(profile);
        assertEquals("127.0.0.1", body.host);
        assertEquals(5000, body.port);
        assertArrayEquals(KEY, body.object_key);
        assertEquals(0, body.components.length);
    }

    @Test
    public void
    parseAddressRejectsBadAddresses()
    {
        // addresses and reasons pair by index; each address lacks or mangles one part, and 65536
        // is one past the highest port allowed.
        String[] addresses = { ":5000", "127.0.0.1", "127.0.0.1:x", "127.0.0.1:65536" };
        String[] reasons = {
            "udp hostname must be specified",
            "udp port must be specified",
            "udp port is invalid",
            "udp port must be between 1 and 65535",
        };
        for(int i = 0; i < addresses.length; i++)
        {
            try
            {
                corbaloc(addresses[i]);
                fail(addresses[i]);
            }
            catch(org.omg.CORBA.BAD_PARAM ex)
            {
                // Every rejection uses the same minor code; only the ending of the message tells
                // the cases apart.
                assertEquals(1330446344, ex.minor);
                assertTrue(ex.getMessage(), ex.getMessage().endsWith(": " + reasons[i]));
            }
        }
    }
}
