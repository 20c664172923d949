/*
 * Checks the UDPIOP helpers in three ways. Structures written to an output stream must read back
 * in the same order with nothing left over, and each helper's insert and extract must round-trip
 * through an Any. Out-of-range values must raise MARSHAL when written or read. profileBody and
 * fixedPacketHeader build the sample values, and the check methods compare the fields those
 * samples set.
 */
package com.veltania.UDPIOP;

import com.veltania.CORBA.InputStream;
import com.veltania.CORBA.OutputStream;
import com.veltania.OCI.Buffer;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.IOP.TaggedComponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class HelperTest
{
    private static ProfileBody
    profileBody()
    {
        // A 3000-byte key with its last byte set shows that a long sequence is carried to its end,
        // not cut short.
        byte[] key = new byte[3000];
        key[2999] = 9;
        // Port 40000 does not fit a signed short, so it is stored as (short)40000; the round trip
        // must keep that bit pattern.
        return new ProfileBody(new Version((byte)1, (byte)0), new Version((byte)1, (byte)2),
                               "127.0.0.1", (short)40000, key,
                               new TaggedComponent[] { new TaggedComponent(5, new byte[] { 1, 2 }) });
    }

    private static FixedPacketHeader
    fixedPacketHeader()
    {
        return new FixedPacketHeader((byte)1, new byte[3], 2, 3, 4,
                                     new Extension[] { new Extension(6, new byte[] { 7 }) });
    }

    private static void
    checkProfileBody(ProfileBody body)
    {
        ProfileBody expected = profileBody();
        assertEquals(expected.giop_version.minor, body.giop_version.minor);
        assertEquals(expected.host, body.host);
        assertEquals(expected.port, body.port);
        assertArrayEquals(expected.object_key, body.object_key);
        assertEquals(5, body.components[0].tag);
        assertArrayEquals(new byte[] { 1, 2 }, body.components[0].component_data);
    }

    private static void
    checkFixedPacketHeader(FixedPacketHeader header)
    {
        assertEquals(1, header.flags);
        assertEquals(3, header.message_id);
        assertEquals(4, header.message_size);
        assertEquals(6, header.extensions[0].tag);
        assertArrayEquals(new byte[] { 7 }, header.extensions[0].extension_data);
    }

    @Test
    public void
    structsRoundTripThroughTheStreams()
    {
        Buffer buf = new Buffer();
        OutputStream out = new OutputStream(buf);
        ProfileBodyHelper.write(out, profileBody());
        FixedPacketHeaderHelper.write(out, fixedPacketHeader());
        VariablePacketHeaderHelper.write(out, new VariablePacketHeader(11));
        // -1 checks that the id's full 32-bit pattern survives the stream.
        ExtensionIdHelper.write(out, -1);

        InputStream in = new InputStream(buf);
        checkProfileBody(ProfileBodyHelper.read(in));
        checkFixedPacketHeader(FixedPacketHeaderHelper.read(in));
        assertEquals(11, VariablePacketHeaderHelper.read(in).packet_num);
        assertEquals(-1, ExtensionIdHelper.read(in));
        // The buffer's position reaching its length shows the reads consumed exactly the bytes the
        // writes produced.
        assertEquals(buf.length(), buf.pos());
    }

    @Test
    public void
    structsGoThroughAnAny()
    {
        ORB orb = ORB.init();
        Any any = orb.create_any();
        ProfileBodyHelper.insert(any, profileBody());
        checkProfileBody(ProfileBodyHelper.extract(any));

        FixedPacketHeaderHelper.insert(any, fixedPacketHeader());
        checkFixedPacketHeader(FixedPacketHeaderHelper.extract(any));
        try
        {
            // The Any now holds a FixedPacketHeader, because each insert replaces the previous
            // value, so extracting a ProfileBody must fail with BAD_OPERATION.
            ProfileBodyHelper.extract(any);
            fail();
        }
        catch(org.omg.CORBA.BAD_OPERATION ex)
        {
        }

        VersionHelper.insert(any, new Version((byte)1, (byte)2));
        assertEquals(2, VersionHelper.extract(any).minor);
        VariablePacketHeaderHelper.insert(any, new VariablePacketHeader(12));
        assertEquals(12, VariablePacketHeaderHelper.extract(any).packet_num);
        ExtensionSeqHelper.insert(any, new Extension[] { new Extension(13, new byte[0]) });
        assertEquals(13, ExtensionSeqHelper.extract(any)[0].tag);
        ExtensionIdHelper.insert(any, 14);
        assertEquals(14, ExtensionIdHelper.extract(any));
        com.veltania.OCI.UDP.InetAddrHelper.insert(any, new byte[] { 127, 0, 0, 1 });
        assertArrayEquals(new byte[] { 127, 0, 0, 1 },
                          com.veltania.OCI.UDP.InetAddrHelper.extract(any));
    }

    @Test
    public void
    badValuesDoNotMarshal()
    {
        OutputStream out = new OutputStream(new Buffer());
        FixedPacketHeader header = fixedPacketHeader();
        // The samples carry three reserved octets; a fourth must make the write fail rather than
        // be written.
        header.reserved = new byte[4];
        try
        {
            FixedPacketHeaderHelper.write(out, header);
            fail();
        }
        catch(org.omg.CORBA.MARSHAL ex)
        {
        }
        try
        {
            // A 16-byte address is refused, while the 4-byte one in the Any test goes through.
            com.veltania.OCI.UDP.InetAddrHelper.write(out, new byte[16]);
            fail();
        }
        catch(org.omg.CORBA.MARSHAL ex)
        {
        }

        // An extension whose length reads as negative.
        Buffer buf = new Buffer();
        out = new OutputStream(buf);
        out.write_ulong(1);
        // 0x80000000 read as a Java int is negative, so the data length that follows tag 1 must be
        // rejected on read.
        out.write_ulong(0x80000000);
        try
        {
            ExtensionHelper.read(new InputStream(buf));
            fail();
        }
        catch(org.omg.CORBA.MARSHAL ex)
        {
        }
    }
}
