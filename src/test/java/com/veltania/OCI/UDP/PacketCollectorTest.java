/*
 * Feeds UDP packets into a PacketCollector as the packet handler would and checks reassembly.
 * Packets of one message join in any order, and duplicates or packets of other messages don't
 * disturb it. A sweep after a second drops an incomplete message. Each packet gets real fixed and
 * variable headers, and the fixed one is read back so addPacket sees a stream positioned as in
 * live use.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.CORBA.OutputStream;
import com.veltania.OCI.Buffer;
import com.veltania.UDPIOP.Extension;
import com.veltania.UDPIOP.FixedPacketHeader;
import com.veltania.UDPIOP.FixedPacketHeaderHelper;
import com.veltania.UDPIOP.VariablePacketHeader;
import com.veltania.UDPIOP.VariablePacketHeaderHelper;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PacketCollectorTest
{
    //
    // A 20-byte message in packets of 8 data bytes; the last packet carries 4 of them.
    //
    private static final byte[] DATA = "0123456789abcdefghij....".getBytes();
    private static final int SIZE = 20;

    //
    // Adds packet n of a message as the packet handler does.
    //
    private static Buffer
    add(PacketCollector collector, int messageID, int n)
    {
        Buffer buf = new Buffer();
        OutputStream out = new OutputStream(buf);
        FixedPacketHeaderHelper.write(out, new FixedPacketHeader(
            (byte)0, new byte[3], 7, messageID, SIZE, new Extension[0]));
        VariablePacketHeaderHelper.write(out, new VariablePacketHeader(n));
        // Packet n carries bytes n*8 to n*8+7 of DATA; for n = 2 that is bytes 16..23, of which
        // only the first 4 fall within SIZE.
        out.write_octet_array(DATA, n * 8, 8);

        InputStream in = new InputStream(buf, 0, false);
        FixedPacketHeader header = FixedPacketHeaderHelper.read(in);
        // Reading the fixed header advanced buf's position, so the length passed is what is left:
        // the variable header and the 8 data bytes.
        return collector.addPacket(in, buf.length() - buf.pos(), header);
    }

    @Test
    public void
    packetsComeTogetherInAnyOrder()
    {
        PacketCollector collector = new PacketCollector(0, 15, Loopback.LOGGER);
        assertNull(add(collector, 1, 2));
        assertNull(add(collector, 1, 0));
        // A duplicate of packet 0 and a packet of message 2 must not complete message 1.
        assertNull(add(collector, 1, 0));
        assertNull(add(collector, 2, 1));

        Buffer message = add(collector, 1, 1);
        assertEquals(0, message.pos());
        assertEquals(SIZE, message.length());
        assertArrayEquals(Arrays.copyOf(DATA, SIZE), Arrays.copyOf(message.data(), SIZE));
    }

    @Test
    public void
    sweepDropsOldIncompleteMessages()
        throws Exception
    {
        PacketCollector collector = new PacketCollector(0, 0, Loopback.LOGGER);
        add(collector, 1, 0);
        add(collector, 1, 1);
        Thread.sleep(1100);
        collector.sweep();
        assertNull(add(collector, 1, 2));
    }
}
