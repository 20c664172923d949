package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OB.Logger;
import com.veltania.OCI.Buffer;
import com.veltania.UDPIOP.FixedPacketHeader;
import com.veltania.UDPIOP.FixedPacketHeaderHelper;

/**
 * Thread that owns an acceptor's datagram socket. Each packet goes to the server transport of its
 * sender, that is of its client id, remote address and remote port; a packet from a new sender
 * creates that transport and queues it for accept. The transports and the queue are guarded by
 * this object's monitor, which is never held while a transport is called.
 */
final class ServerPacketHandler extends Thread
{
    //
    // The largest UDP datagram.
    //
    private static final int MAX_PACKET_SIZE = 65535;

    ServerPacketHandler(AcceptorInfo_impl info,
                        String host,
                        int port,
                        java.net.InetAddress local,
                        java.net.DatagramSocket fd,
                        int trace,
                        int messageTimeout,
                        int transportTimeout,
                        Logger logger)
    {
        info_ = info;
        host_ = host;
        port_ = port;
        local_ = local;
        fd_ = fd;
        trace_ = trace;
        messageTimeout_ = messageTimeout;
        transportTimeout_ = transportTimeout;
        logger_ = logger;
    }

    public void
    run()
    {
        // One array serves every packet. handlePacket runs on this thread before the next receive,
        // so the array is never overwritten while a packet is read.
        byte[] data = new byte[MAX_PACKET_SIZE];

        while(true)
        {
            // A new DatagramPacket is made for each receive. receive sets a packet's length to the
            // datagram it got, and a reused packet would cut later datagrams to that length.
            java.net.DatagramPacket packet =
                new java.net.DatagramPacket(data, data.length);
            try
            {
                fd_.receive(packet);
            }
            catch(java.io.IOException ex)
            {
                // close() ends the thread by closing the socket.
                synchronized(this)
                {
                    if(closed_)
                    {
                        return;
                    }
                }

                if(trace_ > 0)
                {
                    logger_.trace("UDP", "receive failed: " + ex);
                }
                // Other receive errors are logged, and receiving goes on.
                continue;
            }

            handlePacket(data, packet.getLength(), packet.getAddress(),
                         packet.getPort());
        }
    }

    //
    // Hands one packet to the transport of its sender. A packet that is too
    // short or does not read is dropped.
    //
    void
    handlePacket(byte[] data, int length, java.net.InetAddress addr, int port)
    {
        Buffer buf = new Buffer(data, length);
        InputStream in = new InputStream(buf, 0, false);

        try
        {
            FixedPacketHeader header = FixedPacketHeaderHelper.read(in);

            ServerTransport_impl transport;
            // The lock covers only the lookup and creation. addPacket runs outside it, so the
            // monitor is never held while a transport is called.
            synchronized(this)
            {
                transport = (ServerTransport_impl)
                    transports_.get(key(header.client_id, addr, port));
                if(transport == null)
                {
                    // After shutdown no new transports are made.
                    if(shutdown_)
                    {
                        return;
                    }
                    transport = newTransport(header.client_id, addr, port);
                }
            }

            // This passes the bytes left after the fixed header.
            transport.addPacket(in, length - buf.pos(), header);
        }
        catch(org.omg.CORBA.SystemException ex)
        {
            if(trace_ > 0)
            {
                logger_.trace("UDP", "dropping bad packet from " + addr + ":" +
                              port + ": " + ex);
            }
        }
    }

    //
    // Caller must hold the lock. Creates the transport for a sender and
    // queues it for accept.
    //
    private ServerTransport_impl
    newTransport(int clientID, java.net.InetAddress addr, int port)
    {
        if(trace_ > 0)
        {
            logger_.trace("UDP", "new transport for client " + clientID +
                          " at " + addr + ":" + port);
        }

        ServerTransport_impl transport =
            new ServerTransport_impl(info_, clientID, addr, port, this, trace_,
                                     messageTimeout_, transportTimeout_,
                                     logger_);
        transports_.put(key(clientID, addr, port), transport);
        newTransports_.addElement(transport);
        // This wakes threads waiting in getNewTransport.
        notifyAll();
        return transport;
    }

    private static String
    key(int clientID, java.net.InetAddress addr, int port)
    {
        return clientID + "@" + addr.getHostAddress() + ":" + port;
    }

    //
    // Returns the next transport queued for accept, or null if there is
    // none and block is false, or once the handler is shut down.
    //
    synchronized ServerTransport_impl
    getNewTransport(boolean block)
    {
        // The condition is checked again after every wakeup. An interrupt is ignored, so only a
        // new transport or shutdown ends the wait.
        while(block && !shutdown_ && newTransports_.size() == 0)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ex)
            {
            }
        }

        // Once shut down, queued transports are no longer handed out, even when block is false.
        if(shutdown_ || newTransports_.size() == 0)
        {
            return null;
        }

        ServerTransport_impl transport =
            (ServerTransport_impl)newTransports_.firstElement();
        // Transports are accepted in the order their first packet came.
        newTransports_.removeElementAt(0);
        return transport;
    }

    //
    // Connects a self transport, whose messages come as if sent from this
    // handler's own address and port. Its server transport is queued for
    // accept at once.
    //
    synchronized void
    connectSelf(SelfTransport_impl transport)
    {
        // The key uses local_ and port_, the same values SelfTransport_impl passes with each
        // packet, so its packets reach this server transport.
        ServerTransport_impl server = newTransport(nextSelfID_, local_, port_);
        // The same id goes to the key and to the transport. The first self transport gets 0, the
        // next 1.
        transport._OB_connect(this, nextSelfID_++, server.get_info());
    }

    synchronized void
    removeTransport(int clientID, java.net.InetAddress addr, int port)
    {
        // A later packet from that sender creates a new transport.
        transports_.remove(key(clientID, addr, port));
    }

    String
    getHost()
    {
        return host_;
    }

    int
    getPort()
    {
        return port_;
    }

    java.net.InetAddress
    getAddress()
    {
        return local_;
    }

    synchronized void
    shutdown()
    {
        // The socket stays open, so transports already known still get packets. Waiting accepts
        // return null.
        shutdown_ = true;
        notifyAll();
    }

    //
    // Closes the socket, which ends the thread, and shuts down the transports
    // already accepted so that their receivers return.
    //
    void
    close()
    {
        java.util.Vector transports;
        synchronized(this)
        {
            shutdown_ = true;
            closed_ = true;
            notifyAll();
            // The transports are copied under the lock so they can be shut down outside it. Queued
            // transports that were never accepted are left out.
            transports = new java.util.Vector(transports_.values());
            transports.removeAll(newTransports_);
        }

        // Closing the socket makes the blocked receive throw, and run then sees closed_ and
        // returns.
        fd_.close();

        for(int i = 0; i < transports.size(); i++)
        {
            ((ServerTransport_impl)transports.elementAt(i)).shutdown();
        }
    }

    private AcceptorInfo_impl info_;
    private String host_;
    private int port_;
    private java.net.InetAddress local_;
    private java.net.DatagramSocket fd_;
    private int trace_;
    private int messageTimeout_;
    private int transportTimeout_;
    private Logger logger_;
    //
    // The known transports by sender, and those not yet accepted.
    //
    private java.util.Hashtable transports_ = new java.util.Hashtable();
    private java.util.Vector newTransports_ = new java.util.Vector();
    /**
     * Self ids count up from 0, separately from the ids clients choose.
     */
    private int nextSelfID_;
    private boolean shutdown_;
    private boolean closed_;
}
