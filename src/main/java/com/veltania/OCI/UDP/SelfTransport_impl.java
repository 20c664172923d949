/*
 * Delivers messages from inside the acceptor's own process straight to its ServerPacketHandler.
 * ServerPacketHandler.connectSelf must first call _OB_connect to set the handler, the client id
 * and the info. Only after that can send_detect build a packet and pass it to handlePacket on the
 * caller's thread. Every receive operation and handle throw NO_IMPLEMENT, and close only makes
 * later sends fail.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.OutputStream;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.SendReceiveMode;
import com.veltania.UDPIOP.Extension;
import com.veltania.UDPIOP.FixedPacketHeader;
import com.veltania.UDPIOP.FixedPacketHeaderHelper;
import com.veltania.UDPIOP.VariablePacketHeader;
import com.veltania.UDPIOP.VariablePacketHeaderHelper;

/**
 * A send-only transport connected to its own acceptor without a socket. Each message goes to the
 * acceptor's packet handler as a one-packet message, as if it came from the acceptor's own address
 * and port. Its info is that of the server transport that receives its messages.
 */
final class SelfTransport_impl extends org.omg.CORBA.LocalObject
    implements com.veltania.OCI.Transport
{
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

    public SendReceiveMode
    mode()
    {
	return SendReceiveMode.SendOnly;
    }

    public int
    handle()
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public synchronized void
    close()
    {
	closed_ = true;
    }

    public void
    shutdown()
    {
    }

    public void
    receive(Buffer buf, boolean block)
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public boolean
    receive_detect(Buffer buf, boolean block)
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void
    receive_timeout(Buffer buf, int timeout)
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public boolean
    receive_timeout_detect(Buffer buf, int timeout)
    {
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void
    send(Buffer buf, boolean block)
    {
	// A false result, which here only means the transport was closed, becomes COMM_FAILURE.
	if(!send_detect(buf, block))
	{
	    throw new org.omg.CORBA.COMM_FAILURE();
	}
    }

    public synchronized boolean
    send_detect(Buffer buf, boolean block)
    {
	if(closed_)
	{
	    return false;
	}

	Buffer packetBuf = new Buffer();
	OutputStream packet = new OutputStream(packetBuf);
	// The header carries this transport's client id, the next message id and the size of the
	// buffer's unread bytes. With packet number 0 and all the data in this one packet, the
	// collector finds the message complete at once.
	FixedPacketHeaderHelper.write(packet, new FixedPacketHeader(
	    (byte)0, new byte[3], clientID_, nextMessageID_++,
	    buf.rest_length(), new Extension[0]));
	VariablePacketHeaderHelper.write(packet, new VariablePacketHeader(0));
	packet.write_octet_array(buf.data(), buf.pos(), buf.rest_length());
	// Marks all of buf as consumed, so callers see it fully sent.
	buf.advance(buf.rest_length());

	handler_.handlePacket(packetBuf.data(), packetBuf.length(),
			      handler_.getAddress(), handler_.getPort());
	return true;
    }

    public void
    send_timeout(Buffer buf, int timeout)
    {
	// The timeout is ignored, and the send runs as a blocking one.
	send(buf, true);
    }

    public boolean
    send_timeout_detect(Buffer buf, int timeout)
    {
	return send_detect(buf, true);
    }

    public com.veltania.OCI.TransportInfo
    get_info()
    {
	return info_;
    }

    //
    // Called by ServerPacketHandler.connectSelf
    //
    void
    _OB_connect(ServerPacketHandler handler, int clientID,
		com.veltania.OCI.TransportInfo info)
    {
	handler_ = handler;
	clientID_ = clientID;
	info_ = info;
    }

    private ServerPacketHandler handler_;
    private int clientID_;
    /**
     * Starts at 0 and grows by one with each send, so each message of this transport gets its own
     * id in the collector.
     */
    private int nextMessageID_;
    private com.veltania.OCI.TransportInfo info_;
    private boolean closed_;
}
