/*
 * Accepts UDP traffic for the ORB. Each constructor opens a datagram socket, either unicast or a
 * multicast socket that joins the group named by host, with the second constructor pinning the
 * socket to one local interface. The socket then goes to a ServerPacketHandler, which is started
 * at once. From there accept and connect_self get their transports from the handler, and
 * add_profiles and get_local_profiles use the handler's host and port. close tells the handler to
 * close, waits for it to join, and only then destroys the shared AcceptorInfo_impl.
 */
package com.veltania.OCI.UDP;

import com.veltania.OB.MinorCodes;
import com.veltania.OCI.Acceptor;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;
import com.veltania.UDPIOP.Version;

final class Acceptor_impl extends org.omg.CORBA.LocalObject
    implements Acceptor
{
    // ------------------------------------------------------------------
    // Standard IDL to Java Mapping
    // ------------------------------------------------------------------

    public String
    id()
    {
	return "udp";
    }

    /**
     * add_profiles stamps this same value on the profile it appends, so the two must stay in step.
     */
    public int
    tag()
    {
	return 101;
    }

    public int
    handle()
    {
	// No descriptor is exposed for this acceptor, so callers always get NO_IMPLEMENT.
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void
    close()
    {
	// The handler is closed first, and join is retried until it returns without interruption, so
	// info_ is never destroyed while the handler may still use it.
	serverPacketHandler_.close();
	boolean interrupted = true;
	while(interrupted)
	{
	    try
	    {
		serverPacketHandler_.join();
		interrupted = false;
	    }
	    catch(InterruptedException ex)
	    {
		//
		// Ignore
		//
	    }
	}

	info_._OB_destroy();
    }

    public void
    shutdown()
    {
	serverPacketHandler_.shutdown();
    }

    /**
     * Nothing to do: the socket is already bound and the handler already running once a
     * constructor returns.
     */
    public void
    listen()
    {
    }

    public com.veltania.OCI.Transport
    accept(boolean block)
    {
	// block is passed straight to the handler, and a null result is returned unchanged without
	// calling the accept callbacks.
	com.veltania.OCI.Transport t = serverPacketHandler_.getNewTransport(block);
	
	if(t != null)
	{
	    com.veltania.OCI.TransportInfo info = t.get_info();
	    try
	    {
		// If an accept callback throws a system exception, the transport is closed before
		// rethrowing, so the caller never holds a transport the callbacks rejected.
		info_._OB_callAcceptCB(info);
	    }
	    catch(org.omg.CORBA.SystemException ex)
	    {
		t.close();
		throw ex;
	    }
	}

	return t;
    }

    public com.veltania.OCI.Transport
    connect_self()
    {
	// The self transport is registered with the handler before it is returned.
	SelfTransport_impl t = new SelfTransport_impl();
	serverPacketHandler_.connectSelf(t);
	return t;
    }

    public void
    add_profiles(com.veltania.OCI.ProfileInfo info, org.omg.IOP.IORHolder ior)
    {
	// The body carries UDPIOP version 1.0, the GIOP version taken from info, and the handler's
	// host and port.
	ProfileBody ps = new ProfileBody();
	ps.udpiop_version = new Version();
	ps.udpiop_version.major = 1;
	ps.udpiop_version.minor = 0;
	ps.giop_version = new Version();
	ps.giop_version.major = info.major;
	ps.giop_version.minor = info.minor;
	ps.host = serverPacketHandler_.getHost();

	int port = serverPacketHandler_.getPort();
	// The unsigned 16-bit port goes into a signed short field, so ports of 32768 and up wrap to
	// negative values with the same bits: 40000 becomes 40000 - 65535 - 1 = -25536.
	if(port >= 0x8000) // >= 2^15
	{
	    ps.port = (short)(port - 0xFFFF - 1);
	}
	else
	{
	    ps.port = (short)port;
	}

	ps.object_key = info.key;
	ps.components = info.components;
	
	// Java arrays cannot grow, so the profiles are copied into an array one longer and the new
	// profile takes the last slot, leaving the earlier profiles in place.
	int higher = ior.value.profiles.length + 1;
	org.omg.IOP.TaggedProfile[] adjusted = new org.omg.IOP.TaggedProfile[higher];
	System.arraycopy(ior.value.profiles, 0, adjusted,
			 0, ior.value.profiles.length);
	ior.value.profiles = adjusted;

	ior.value.profiles[higher - 1] = new org.omg.IOP.TaggedProfile();
	ior.value.profiles[higher - 1].tag = tag();

	com.veltania.OCI.Buffer buf = new com.veltania.OCI.Buffer();
	com.veltania.CORBA.OutputStream out = new com.veltania.CORBA.OutputStream(buf);
	// The endian marker goes first so the encapsulated body records its own byte order, and then
	// exactly buf.length() bytes are copied into profile_data.
	out._OB_writeEndian();
	ProfileBodyHelper.write(out, ps);
	ior.value.profiles[higher - 1].profile_data = new byte[buf.length()];
	System.arraycopy(buf.data(), 0,
			 ior.value.profiles[higher - 1].profile_data, 0,
			 buf.length());
    }

    public com.veltania.OCI.ProfileInfo[]
    get_local_profiles(org.omg.IOP.IOR ior)
    {
	com.veltania.OCI.ProfileInfoSeqHolder result =
	    new com.veltania.OCI.ProfileInfoSeqHolder();
	// The holder starts with an empty array, so an IOR with no matching profile yields an empty
	// result rather than null.
	result.value = new com.veltania.OCI.ProfileInfo[0];
	Util.extractAllProfileInfos(
	    ior, result, true,
	    serverPacketHandler_.getHost(), serverPacketHandler_.getPort(),
	    true);
	return result.value;
    }

    public com.veltania.OCI.AcceptorInfo
    get_info()
    {
	return info_;
    }

    // ------------------------------------------------------------------
    // Implementation
    // ------------------------------------------------------------------

    public Acceptor_impl(String host, int port, boolean multicast, boolean noLoopback,
                  int ttl,
		  int trace, int recvBufferSize, int messageTimeout,
                  int transportTimeout, com.veltania.OB.Logger logger)
    {
        // This constructor binds the given port on every local address; reading getLocalPort back
        // below means port 0 yields the port the system actually chose.
        java.net.DatagramSocket fd = null;
	int listenPort;

	try
	{
            // With multicast set, bind a MulticastSocket and join the group named by host.
            // Otherwise use a plain unicast DatagramSocket.
            if(multicast)
            {
                java.net.InetAddress addr;
                try
                {
                    addr = java.net.InetAddress.getByName(host);
                }
                catch(java.net.UnknownHostException ex)
                {
                    // An unresolvable group address fails with COMPLETED_NO before any socket is
                    // opened.
                    throw new org.omg.CORBA.COMM_FAILURE(
                        MinorCodes.describeCommFailure(1330577422) + ": " + ex,
                        1330577422,
                        org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                }

                java.net.MulticastSocket s =
                    new java.net.MulticastSocket(port);
                fd = s;
                // A ttl of -1 leaves the socket's default time-to-live.
                if(ttl != -1)
                    s.setTimeToLive(ttl);
		if(noLoopback)
		    setNoLoopback(s, logger);
		
                // The group is joined only after ttl and loopback are set, so those settings are
                // in effect for the membership.
                s.joinGroup(addr);
            }
            else
                fd = new java.net.DatagramSocket(port);

	    listenPort = fd.getLocalPort();
	
	    // A size of zero or less keeps the platform's default receive buffer.
	    if(recvBufferSize > 0)
	    {
		fd.setReceiveBufferSize(recvBufferSize);
	    }
	    
	    // The size is read back instead of echoing recvBufferSize, because the platform may grant
	    // a different size than the one requested.
	    if(trace > 0)
	    {
		int sz = fd.getReceiveBufferSize();
		logger.trace("UDP", "receive buffer size is " + sz);
	    }
	}
	catch(java.net.BindException ex)
	{
	    // BindException is a subclass of IOException and is caught first, so bind failures get
	    // their own minor code.
	    throw new org.omg.CORBA.COMM_FAILURE(
		MinorCodes.describeCommFailure(1330577416) + ": " + ex,
		1330577416,
		org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	catch(java.io.IOException ex)
	{
	    // The socket may already be open when a later step such as joinGroup or
	    // setReceiveBufferSize fails, so it is closed before the exception is rethrown.
	    if(fd != null)
		fd.close();
	    throw new org.omg.CORBA.COMM_FAILURE(
		MinorCodes.describeCommFailure(1330577413) + ": " + ex,
		1330577413,
		org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	java.net.InetAddress localHost = fd.getLocalAddress();

	// info_ is already set here, because field initializers run before the constructor body.
	serverPacketHandler_ = new ServerPacketHandler(
	    info_, host, listenPort, localHost, fd, trace, messageTimeout,
            transportTimeout, logger);
	serverPacketHandler_.start();
    }
    
    public Acceptor_impl(String intf, String host, int port, boolean multicast,
                  boolean noLoopback, int ttl, int trace, int recvBufferSize,
                  int messageTimeout, int transportTimeout,
                  com.veltania.OB.Logger logger)
    {
	java.net.InetAddress intfAddr = null;

	try
	{
	    // The interface name is resolved first; if it is unknown, the same minor code as an
	    // unknown group is used and no socket is opened.
	    intfAddr = java.net.InetAddress.getByName(intf);
	}
	catch(java.net.UnknownHostException ex)
	{
	    throw new org.omg.CORBA.COMM_FAILURE(
		MinorCodes.describeCommFailure(1330577422) + ": " + ex,
		1330577422,
		org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	java.net.DatagramSocket fd = null;
	int listenPort;

	try
	{
            // In unicast mode the socket binds only to intfAddr; in multicast mode setInterface
            // picks the interface used for group traffic.
            if(multicast)
            {
                java.net.InetAddress addr;
                try
                {
                    addr = java.net.InetAddress.getByName(host);
                }
                catch(java.net.UnknownHostException ex)
                {
                    throw new org.omg.CORBA.COMM_FAILURE(
                        MinorCodes.describeCommFailure(1330577422) + ": " + ex,
                        1330577422,
                        org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                }

                java.net.MulticastSocket s =
                    new java.net.MulticastSocket(port);
                fd = s;
                s.setInterface(intfAddr);
                if(ttl != -1)
                    s.setTimeToLive(ttl);
		if(noLoopback)
		    setNoLoopback(s, logger);

                s.joinGroup(addr);
            }
            else
                fd = new java.net.DatagramSocket(port, intfAddr);

	    listenPort = fd.getLocalPort();
	
	    if(recvBufferSize > 0)
	    {
		fd.setReceiveBufferSize(recvBufferSize);
	    }
	
	    if(trace > 0)
	    {
		int sz = fd.getReceiveBufferSize();
		logger.trace("UDP", "receive buffer size is " + sz);
	    }
	}
	catch(java.net.BindException ex)
	{
	    throw new org.omg.CORBA.COMM_FAILURE(
		MinorCodes.describeCommFailure(1330577416) + ": " + ex,
		1330577416,
		org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	catch(java.io.IOException ex)
	{
	    if(fd != null)
		fd.close();
	    throw new org.omg.CORBA.COMM_FAILURE(
		MinorCodes.describeCommFailure(1330577413) + ": " + ex,
		1330577413,
		org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	java.net.InetAddress localHost = fd.getLocalAddress();

	serverPacketHandler_ = new ServerPacketHandler(
	    info_, host, listenPort, localHost, fd, trace, messageTimeout,
            transportTimeout, logger);
	serverPacketHandler_.start();
    }
    
    /**
     * Created with a back-reference to this acceptor and shared with the handler, which receives
     * it in both constructors.
     */
    private AcceptorInfo_impl info_ = new AcceptorInfo_impl(this);
    ServerPacketHandler serverPacketHandler_;

    /**
     * Disables multicast loopback through reflection, so that the code still runs on JDKs that
     * lack setLoopbackMode. Passing true asks the socket to disable loopback. The mode is read
     * back afterwards because the request is only a hint.
     */
    private void setNoLoopback(java.net.MulticastSocket sock,
			       com.veltania.OB.Logger logger)
    {
	try
	{
            java.lang.reflect.Method setLoopbackModeMethod =
                java.net.MulticastSocket.class.getMethod("setLoopbackMode", 
			new Class[] { Boolean.TYPE });
	    java.lang.reflect.Method getLoopbackModeMethod =
                java.net.MulticastSocket.class.getMethod("getLoopbackMode", new Class[0]);

            setLoopbackModeMethod.invoke(sock,
			     new Object[] { new Boolean(true) });
            Boolean loopbackDisabled = (Boolean)getLoopbackModeMethod.invoke(sock, new Object[0]);
            // getLoopbackMode returns true when loopback is disabled, so false means the hint was
            // not honoured; that case is only traced, not treated as an error.
            if(loopbackDisabled.booleanValue() == false)
	    {
		logger.trace("UDP", "loopback mode not disabled");
	    }
	}
        catch(NoSuchMethodException ex)
        {
	    // Without the method, loopback stays at the platform default and construction continues.
	    logger.trace("UDP", "setLoopbackMode() not available in JDK < 1.4");
        }
	catch(IllegalAccessException ex)
	{
            throw new InternalError(ex.toString());
	}
        catch(java.lang.reflect.InvocationTargetException ex)
        {
            // COMM_FAILURE is unchecked and bypasses the constructors' IOException handlers, so
            // the socket is closed here before throwing. Causes other than SocketException become
            // InternalError.
            Throwable targetEx = ex.getTargetException();
            if(targetEx instanceof java.net.SocketException)
            {
		sock.close();
                String message = MinorCodes.describeCommFailure(1330577415) + ": " + ex.toString();
                throw new org.omg.CORBA.COMM_FAILURE(
		    message, 1330577415, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            }
            else
                throw new InternalError(targetEx.toString());
        }
    }
}
