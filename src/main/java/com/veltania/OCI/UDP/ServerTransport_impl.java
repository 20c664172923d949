package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OB.Assert;
import com.veltania.OB.Logger;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.SendReceiveMode;
import com.veltania.UDPIOP.FixedPacketHeader;

/**
 * Receive-only transport for one client, identified by client ID, remote address and remote port.
 * The packet handler feeds packets in through addPacket. Complete messages queue in messages_
 * until a receive call consumes them. All of this state is guarded by this object's monitor.
 */
final class ServerTransport_impl
    extends org.omg.CORBA.LocalObject
    implements com.veltania.OCI.Transport
{
    /**
     * Caller must hold the lock. Copies queued data into buf until buf is full or the queue is
     * empty. The head message must have at least as many bytes left as buf still needs, which is
     * asserted. A fully consumed message is dropped, and notify wakes a shutdown() waiting for the
     * queue to drain.
     */
    private void
    fillBufferNoSync(Buffer buf)
    {
        while(!buf.is_full() && messages_.size() > 0)
        {
            Buffer m = (Buffer)messages_.firstElement();
            Assert._OB_assert(m.rest_length() >= buf.rest_length());
            System.arraycopy(m.data(), m.pos(), buf.data(), buf.pos(), buf.rest_length());
            m.advance(buf.rest_length());
            buf.advance(buf.rest_length());
	    if(m.is_full())
	    {
                messages_.removeElementAt(0);
	        notify();
            }
        }
    }

    /**
     * Caller must hold the lock. Returns when buf is full, when the transport shuts down, or after
     * timeout seconds if timeout > 0. A timeout of 0 means no limit.
     */
    private void
    receiveNoSync(Buffer buf, int timeout)
    {
        //
        // Interval (in milliseconds) at which idle transports and
        // stale packets are checked for.
        //
        int idleTimeout = (timeout > 0 && timeout < 5) ? timeout * 1000 : 5000;

        long lastMonitorCheck = System.currentTimeMillis();

        // Kept in seconds so it can be compared with messageTimeout_.
        long lastCollectionSweep = lastMonitorCheck / 1000;
        
        long lastTimeout = 0;
        if(timeout > 0)
        {
            // timeout is in seconds; the deadline is in milliseconds.
            lastTimeout = lastMonitorCheck + timeout * 1000;
        }

        while(!buf.is_full())
        {
            if(messages_.size() == 0 && !shutdown_)
            {
                try
                {
                    // wait releases the monitor so addPacket and shutdown can run. Either a notify
                    // or the end of the interval ends the wait. An interrupt is ignored and the
                    // loop re-checks its state.
                    wait(idleTimeout);
                }
                catch(InterruptedException ex)
                {
                }
            }

            fillBufferNoSync(buf);

            if(!shutdown_)
            {
                long now = System.currentTimeMillis();

                //
                // Run the garbage collector if we're not shutdown.
                //
                if(now >= lastMonitorCheck + idleTimeout)
                {
                    long s = now / 1000;

                    if(trace_ > 0)
                    {
                        logger_.trace("UDP", "running garbage collector");
                    }
                    
                    // If no packet has arrived for more than transportTimeout_ seconds and no
                    // message is left to read, the transport shuts itself down. That also removes
                    // it from the packet handler.
                    if(s - lastPacketTime_ > transportTimeout_ && messages_.size() == 0)
                    {
                        if(trace_ > 0)
                        {
                            logger_.trace("UDP", "reclaiming transport");
                        }
                        shutdown();
                    }
                    else
                    {
                        // Incomplete messages are swept at most once per messageTimeout_ seconds.
                        if(s - lastCollectionSweep > messageTimeout_)
                        {
                            packetCollector_.sweep();
                            lastCollectionSweep = s;
                        }
                    }

                    lastMonitorCheck = now;
                }

                // On timeout this returns with buf possibly only partly filled.
                if(timeout > 0 && now >= lastTimeout)
                {
                    return;
                }
            }

            if(shutdown_)
            {
                break;
            }
        }
    }

    /**
     * Called for each incoming packet for this transport. Returns false only when shut down,
     * meaning the packet was not taken. A packet that completes a message queues it and wakes a
     * receiver. A packet that leaves a message incomplete returns true without notify.
     */
    boolean
    addPacket(InputStream in, int size, FixedPacketHeader header)
    {
        Buffer message;
        
        synchronized(this)
        {
            if(shutdown_)
            {
                return false;
            }

            // Every accepted packet refreshes the idle timer, even one that does not complete a
            // message.
            lastPacketTime_ = System.currentTimeMillis() / 1000;
            message = packetCollector_.addPacket(in, size, header);
        
            if(message != null)
            {
                messages_.addElement(message);
            }
            else
            {
                return true;
            }
            
            notify();
        }

        return true;
    }

    //
    // IDL:ooc.com/OCI/Transport/id:1.0
    //
    public String
    id()
    {
        return "udp";
    }

    //
    // IDL:ooc.com/OCI/Transport/tag:1.0
    //
    public int
    tag()
    {
        return 101;
    }

    //
    // IDL:ooc.com/OCI/Transport/mode:1.0
    //
    public SendReceiveMode
    mode()
    {
        return SendReceiveMode.ReceiveOnly;
    }

    //
    // IDL:ooc.com/OCI/Transport/handle:1.0
    //
    public int
    handle()
    {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    //
    // IDL:ooc.com/OCI/Transport/close:1.0
    //
    public synchronized void
    close()
    {
        // A second close does nothing. Callbacks fire once, before the info object is detached.
        if(!closed_)
        {
            closed_ = true;

            if(!shutdown_)
            {
                shutdown();
            }

            info_._OB_callCloseCB(info_);
            info_._OB_destroy();
        }
    }

    //
    // IDL:ooc.com/OCI/Transport/shutdown:1.0
    //
    public synchronized void
    shutdown()
    {
        // After shutdown_ is set, addPacket refuses further packets. This call does not return
        // until every queued message has been consumed; wait releases the lock so receivers, which
        // still read queued messages after shutdown, can do that.
        if(!shutdown_)
        {
            shutdown_ = true;

            serverPacketHandler_.removeTransport(clientID_, remoteAddr_, remotePort_);

            // Wakes a receiver blocked in receiveNoSync so it sees shutdown_.
            notify();

            while(messages_.size() > 0)
            {
                try
                {
                    wait();
                }
                catch(InterruptedException ex)
                {
                }
            }
        }
    }

    //
    // IDL:ooc.com/OCI/Transport/receive:1.0
    //
    public void
    receive(Buffer b, boolean block)
    {
        Assert._OB_assert(false);
    }
    
    //
    // IDL:ooc.com/OCI/Transport/receive_detect:1.0
    //
    public synchronized boolean
    receive_detect(Buffer buf, boolean block)
    {
        // The non-blocking path copies only what is already queued. A shut-down transport still
        // hands out the messages queued before; once none is left, it returns false without
        // touching buf.
        if(!shutdown_ || messages_.size() > 0)
        {
            if(block)
            {
                receiveNoSync(buf, 0);
            }
            else
            {
                fillBufferNoSync(buf);
            }
        }

        return !shutdown_ || buf.is_full();
    }

    //
    // IDL:ooc.com/OCI/Transport/receive_timeout:1.0
    //
    public synchronized void
    receive_timeout(Buffer buf, int timeout)
    {
        if(!shutdown_ || messages_.size() > 0)
        {
            receiveNoSync(buf, timeout);
        }

        // Checked again here because shutdown can happen while receiveNoSync waits.
        if(shutdown_ && !buf.is_full())
        {
            throw new org.omg.CORBA.COMM_FAILURE();
        }
    }

    //
    // IDL:ooc.com/OCI/Transport/receive_timeout_detect:1.0
    //
    public synchronized boolean
    receive_timeout_detect(Buffer buf, int timeout)
    {
        if(!shutdown_ || messages_.size() > 0)
        {
            receiveNoSync(buf, timeout);
        }

        return !shutdown_ || buf.is_full();
    }

    //
    // IDL:ooc.com/OCI/Transport/send:1.0
    //
    public void
    send(Buffer buf, boolean block)
    {
        send_detect(buf, block);
    }

    //
    // IDL:ooc.com/OCI/Transport/send_detect:1.0
    //
    public boolean
    send_detect(Buffer buf, boolean block)
    {
        // Nothing is sent; the buffer is only marked consumed, in line with mode() being
        // ReceiveOnly.
        buf.advance(buf.rest_length());
        
        if(shutdown_)
        {
            return false;
        }
        
        return true;
    }

    //
    // IDL:ooc.com/OCI/Transport/send_timeout:1.0
    //
    public void
    send_timeout(Buffer buf, int timeout)
    {
        throw new InternalError();
    }
    
    //
    // IDL:ooc.com/OCI/Transport/send_timeout_detect:1.0
    //
    public boolean
    send_timeout_detect(Buffer buf, int timeout)
    {
        throw new InternalError();
    }
        
    //
    // IDL:ooc.com/OCI/Transport/get_info:1.0
    //
    public com.veltania.OCI.TransportInfo
    get_info()
    {
        return info_;
    }

    ServerTransport_impl(com.veltania.OCI.AcceptorInfo acceptorInfo,
                         int clientID,
                         java.net.InetAddress remoteAddr,
                         int remotePort,
                         ServerPacketHandler serverPacketHandler,
                         int trace,
                         int messageTimeout,
                         int transportTimeout,
                         Logger logger)
    {
        clientID_ = clientID;
        remoteAddr_ = remoteAddr;
        remotePort_ = remotePort;
        serverPacketHandler_ = serverPacketHandler;
        trace_ = trace;
        messageTimeout_ = messageTimeout;
        transportTimeout_ = transportTimeout;
        logger_ = logger;
        // info_ keeps a reference to this transport and uses it for address and port queries.
        info_ = new ServerTransportInfo_impl(this, acceptorInfo);
        // Reassembly uses the same message timeout that paces the sweeps in receiveNoSync.
        packetCollector_ = new PacketCollector(trace, messageTimeout, logger);
        shutdown_ = false;
        closed_ = false;
        // A transport made before its first packet (see connectSelf) is not idle yet.
        lastPacketTime_ = System.currentTimeMillis() / 1000;
    }

    //
    // The ID of the client this transport belongs to.
    //
    private int clientID_;
    //
    // Remote address of client transport.
    //
    java.net.InetAddress remoteAddr_;
    //
    // Remote port of client transport.
    //
    int remotePort_;
    //
    // Reference to the ServerPacketHandler instance.
    //
    ServerPacketHandler serverPacketHandler_;
    //
    // For tracing.
    //
    private int trace_;
    //
    // The message timeout (in seconds).
    //
    private int messageTimeout_;
    //
    // The transport timeout (in seconds).
    //
    private int transportTimeout_;
    //
    // A reference to our logger.
    //
    private Logger logger_;
    //
    // Our TransportInfo instance.
    //
    private ServerTransportInfo_impl info_;
    //
    // The complete messages.
    //
    private java.util.Vector messages_ = new java.util.Vector();
    //
    // Collector of incoming packets.
    //
    private PacketCollector packetCollector_;
    //
    // Is set to "true" once the transport has been shut down.
    //
    private boolean shutdown_;
    //
    // Has close been called on this instance?
    //
    private boolean closed_;
    //
    // The time (in seconds) when the last packet was received.
    // This is used for the garbage collection to collect unused
    // transports.
    //
    private long lastPacketTime_;
}
