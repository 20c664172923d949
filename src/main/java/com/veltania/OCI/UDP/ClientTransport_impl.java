/*
 * Sends GIOP messages over UDP as a send-only client transport. send splits the unread part of a
 * buffer into numbered packets. Each packet repeats a fixed header with the client id, message id
 * and total size, then a four-byte header with the packet number and a slice of the data, and goes
 * out as a datagram of the full packet-buffer length. Receive calls are unsupported. close runs
 * the close callbacks, detaches the info object and closes the socket, and finalize calls close if
 * the socket is still open.
 */
package com.veltania.OCI.UDP;

import com.veltania.OB.Assert;
import com.veltania.OCI.Connector;
import com.veltania.OCI.Transport;
import com.veltania.UDPIOP.Extension;
import com.veltania.UDPIOP.FixedPacketHeader;
import com.veltania.UDPIOP.FixedPacketHeaderHelper;
import com.veltania.UDPIOP.VariablePacketHeader;
import com.veltania.UDPIOP.VariablePacketHeaderHelper;

final class ClientTransport_impl extends org.omg.CORBA.LocalObject
    implements Transport
{
    // ------------------------------------------------------------------
    // Standard IDL to Java Mapping
    // ------------------------------------------------------------------

    public String
    id()
    {
	return "udp";
    }

    public int
    tag()
    {
	return 101;
    }

    public com.veltania.OCI.SendReceiveMode
    mode()
    {
	// Send-only, which is why the receive methods below throw, assert or do nothing.
	return com.veltania.OCI.SendReceiveMode.SendOnly;
    }

    public int
    handle()
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void
    close()
    {
	// Callbacks run before _OB_destroy, so they can still read addresses through the info. fd_ is
	// then nulled so that finalize does not close again.
	info_._OB_callCloseCB(info_);
	info_._OB_destroy();

	fd_.close();
	fd_ = null;
    }

    public void
    shutdown()
    {
	//
	// Do nothing.
	//
    }

    public void
    receive(com.veltania.OCI.Buffer buf, boolean block)
    {
	throw new InternalError();
    }

    public boolean
    receive_detect(com.veltania.OCI.Buffer buf, boolean block)
    {
	Assert._OB_assert(false); // Should never be called.
	return true;
    }
    
    public void
    receive_timeout(com.veltania.OCI.Buffer buf, int timeout)
    {
    }

    public boolean
    receive_timeout_detect(com.veltania.OCI.Buffer buf, int timeout)
    {
	Assert._OB_assert(false); // Should never be called.
	return true;
    }

    private int
    getNextMessageID()
    {
        // Ids start at 0 for each transport and wrap to negative after Integer.MAX_VALUE.
        return nextMessageID_++;
    }
    
    public void
    send(com.veltania.OCI.Buffer buf, boolean block)
    {
        int messageID = getNextMessageID();

	// packetBuf.length() is used below as the datagram size, so every packet sent is that many
	// bytes no matter how much data it carries.
	com.veltania.OCI.Buffer packetBuf = new com.veltania.OCI.Buffer(packetSize_);
	com.veltania.CORBA.OutputStream packet =
	    new com.veltania.CORBA.OutputStream(packetBuf);


	//
	// Write fixed packet header
	//
	FixedPacketHeader header = new FixedPacketHeader();
	header.flags = 0;
	header.reserved = new byte[3];
	header.extensions = new Extension[0];
	header.client_id = clientID_;
	header.message_id = messageID;
	// The size counts only the bytes from buf's current position to its end.
	header.message_size = buf.rest_length();

	FixedPacketHeaderHelper.write(packet, header);

	int headerSize = packetBuf.pos();
        // Example: a 1000-byte packet with a 24-byte fixed header leaves 972 data bytes per
        // packet. A 2000-byte message then needs 2 full packets plus one of 56 bytes, so 3 in all.
        // An empty message sends no packets.
        int packetDataSize = packetBuf.length() - headerSize - 4; // 4 for var header
	int remainder = header.message_size % packetDataSize;
	int packetCount = header.message_size / packetDataSize;
	if(remainder > 0)
	{
	    ++packetCount;
	}

	for(int i = 0; i < packetCount; ++i)
	{
	    if(trace_ > 0)
	    {
		String s = "sending packet " + (i + 1) + '/' + packetCount;
		s += "\nclient id = " + clientID_;
		s += "\nmessage id = " + messageID;
		s += "\nmessage size = " + header.message_size;
		logger_.trace("UDP", s);
	    }
	    
	    int sz;
	    // The last packet carries the remainder, unless the size divides evenly, in which case
	    // every packet is full.
	    if(i < packetCount - 1 || remainder <= 0)
	    {
		sz = packetDataSize;
	    }
	    else
	    {
		sz = remainder;
	    }

            // Rewinding to headerSize keeps the fixed header bytes in place, so only the variable
            // header and data are rewritten for each packet.
            packetBuf.pos(headerSize);

	    //
	    // Write variable packet header
	    //
	    VariablePacketHeader varHeader = new VariablePacketHeader();
	    varHeader.packet_num = i;
	    VariablePacketHeaderHelper.write(packet, varHeader);

	    // This must match the 4 bytes reserved when packetDataSize was computed, or the data would
	    // overrun the packet.
	    Assert._OB_assert(packetBuf.pos() == headerSize + 4);
	    // varheader length is 4 bytes
	    System.arraycopy(buf.data(), buf.pos(), packetBuf.data(),
			     packetBuf.pos(), sz);
	    // Advancing the source lets the next packet continue where this one stopped.
	    buf.advance(sz);

	    java.net.DatagramPacket msg =
		new java.net.DatagramPacket(packetBuf.data(),
					    packetBuf.length());

	    try
	    {
		fd_.send(msg);
	    }
	    catch(java.io.IOException ex)
	    {
		// COMPLETED_MAYBE because earlier packets of the message may already have been sent.
		throw new org.omg.CORBA.COMM_FAILURE(
		    ex.toString(), 1330577410,
		    org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	    }

	    // The delay, in milliseconds, also follows the last packet; an interrupt just cuts it
	    // short.
	    if(packetDelay_ > 0)
	    {
		try
		{
		    Thread.sleep(packetDelay_);
		}
		catch(InterruptedException ex)
		{
		}
	    }
	}

	// Every byte of the message must have been copied into some packet.
	Assert._OB_assert(buf.is_full());
    }

    public boolean
    send_detect(com.veltania.OCI.Buffer buf, boolean block)
    {
	// Only COMM_FAILURE becomes false; other exceptions still propagate.
	try
	{
	    send(buf, block);
	}
	catch(org.omg.CORBA.COMM_FAILURE ex)
	{
	    return false;
	}

	return true;
    }

    public void
    send_timeout(com.veltania.OCI.Buffer buf, int timeout)
    {
	// The timeout is ignored and a normal send is done.
	send(buf, true);
    }

    public boolean
    send_timeout_detect(com.veltania.OCI.Buffer buf, int timeout)
    {
	try
	{
	    send(buf, true);
	}
	catch(org.omg.CORBA.COMM_FAILURE ex)
	{
	    return false;
	}

	return true;
    }

    public com.veltania.OCI.TransportInfo
    get_info()
    {
	return info_;
    }

    // ------------------------------------------------------------------
    // Implementation
    // ------------------------------------------------------------------

    ClientTransport_impl(Connector connector,
			 java.net.DatagramSocket fd, int trace,
			 int packetSize, int packetDelay,
			 com.veltania.OB.Logger logger)
    {
	fd_ = fd;
	trace_ = trace;
	packetSize_ = packetSize;
	packetDelay_ = packetDelay;
	logger_ = logger;
	info_ = new ClientTransportInfo_impl(this, connector);
        nextMessageID_ = 0;
        // The id is the current time in seconds, so transports created within the same second
        // share a client id and differ only in their message ids.
        clientID_ = (int)(System.currentTimeMillis() / 1000);
    }
    
    protected void
    finalize()
	throws Throwable
    {
	if(fd_ != null)
	{
	    close();
	}
	super.finalize();
    }

    /**
     * Package-private so the info object can query the socket's local and remote addresses.
     */
    java.net.DatagramSocket fd_;
    private int trace_;
    private int packetSize_;
    private int packetDelay_;
    private com.veltania.OB.Logger logger_;
    private ClientTransportInfo_impl info_;
    private int clientID_; // client id based on the current time in seconds
    private int nextMessageID_;
}
