package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OB.Logger;
import com.veltania.OCI.Buffer;
import com.veltania.UDPIOP.FixedPacketHeader;
import com.veltania.UDPIOP.VariablePacketHeader;
import com.veltania.UDPIOP.VariablePacketHeaderHelper;

/**
 * Puts the messages of one client back together from their packets. Packet n of a message carries
 * the message bytes from n times the packet's data size on, and the last packet only the rest.
 * The owning ServerTransport_impl serializes all calls.
 */
final class PacketCollector
{
    //
    // A message that still misses packets.
    //
    private static final class Message
    {
        Buffer buf;
        boolean[] received;
        int missing;
        long firstPacketTime; // in seconds
    }

    PacketCollector(int trace, int messageTimeout, Logger logger)
    {
        trace_ = trace;
        messageTimeout_ = messageTimeout;
        logger_ = logger;
    }

    //
    // Adds a packet with size bytes after its fixed header. Returns the whole
    // message once its last missing packet has come, else null.
    //
    Buffer
    addPacket(InputStream in, int size, FixedPacketHeader header)
    {
        VariablePacketHeader varHeader = VariablePacketHeaderHelper.read(in);
        // The 4 bytes after the fixed header are taken as the variable header. A size of 1004
        // leaves 1000 data bytes.
        int dataSize = size - 4;

        Integer id = Integer.valueOf(header.message_id);
        Message m = (Message)messages_.get(id);
        if(m == null)
        {
            // A message needs a size, and data in each packet.
            if(header.message_size < 0 ||
               (dataSize <= 0 && header.message_size > 0))
            {
                return null;
            }
            m = new Message();
            m.buf = new Buffer(header.message_size);
            // This is a ceiling division, and the first packet to arrive fixes the count. For 2500
            // bytes at 1000 per packet it gives 3 packets. An empty message still waits for one
            // packet.
            m.missing = header.message_size == 0 ? 1 :
                (header.message_size + dataSize - 1) / dataSize;
            m.received = new boolean[m.missing];
            m.firstPacketTime = System.currentTimeMillis() / 1000;
            messages_.put(id, m);
        }

        int n = varHeader.packet_num;
        // Out-of-range and repeated packets are dropped, so a duplicate never counts twice towards
        // completion.
        if(n < 0 || n >= m.received.length || m.received[n])
        {
            return null;
        }

        int offset = n * dataSize;
        in.read_octet_array(m.buf.data(), offset,
                            Math.min(dataSize, m.buf.length() - offset));
        m.received[n] = true;

        if(trace_ > 0)
        {
            logger_.trace("UDP", "received packet " + (n + 1) + '/' +
                          m.received.length + " of message " +
                          header.message_id);
        }

        if(--m.missing > 0)
        {
            return null;
        }

        // Removing the entry lets a later message with the same id start afresh.
        messages_.remove(id);
        return m.buf;
    }

    //
    // Drops the incomplete messages whose first packet came more than
    // messageTimeout seconds ago.
    //
    void
    sweep()
    {
        long now = System.currentTimeMillis() / 1000;
        java.util.Iterator i = messages_.values().iterator();
        while(i.hasNext())
        {
            // Times are whole seconds, so with a timeout of 2, a first packet at 10.9 s is dropped
            // by a sweep at 13.0 s.
            if(now - ((Message)i.next()).firstPacketTime > messageTimeout_)
            {
                if(trace_ > 0)
                {
                    logger_.trace("UDP", "dropping incomplete message");
                }
                // Removing through the iterator avoids the fail-fast iterator's
                // ConcurrentModificationException.
                i.remove();
            }
        }
    }

    private int trace_;
    private int messageTimeout_;
    private Logger logger_;
    //
    // The incomplete messages by message id.
    //
    private java.util.Hashtable messages_ = new java.util.Hashtable();
}
