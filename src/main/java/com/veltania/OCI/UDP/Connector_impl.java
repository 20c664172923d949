/*
 * Implements a send-only UDP connector for one host and port taken from a profile. The constructor
 * resolves the host and opens a multicast socket for a multicast address or a plain datagram
 * socket otherwise. It then applies the time-to-live, loopback and send buffer settings, connects
 * the socket and wraps it in a single ClientTransport_impl. Resolution and socket errors surface
 * as COMM_FAILURE, apart from the InternalError cases in setNoLoopback. connect only runs the
 * callbacks held by the ConnectorInfo_impl and returns that same transport, and usable profiles
 * and equality are judged by host and port.
 */
package com.veltania.OCI.UDP;

import com.veltania.OB.Logger;
import com.veltania.OB.MinorCodes;
import com.veltania.OB.ProtocolPolicyHelper;
import com.veltania.OCI.ConnectCB;
import com.veltania.OCI.Connector;
import com.veltania.OCI.ProfileInfo;
import com.veltania.OCI.ProfileInfoSeqHolder;
import com.veltania.OCI.SendReceiveMode;
import com.veltania.OCI.Transport;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;

/**
 * Send-only UDP connector built for one profile. The socket is created and connected in the
 * constructor, and every connect returns the same transport.
 */
final class Connector_impl extends org.omg.CORBA.LocalObject
    implements Connector
{
    public //
    // IDL:ooc.com/OCI/Connector/id:1.0
    //
    String
    id()
    {
	return "udp";
    }

    public //
    // IDL:ooc.com/OCI/Connector/tag:1.0
    //
    int 
    tag()
    {
	return 101;
    }

    public //
    // IDL:ooc.com/OCI/Connector/mode:1.0
    //
    SendReceiveMode
    mode()
    {
	return SendReceiveMode.SendOnly;
    }
    
    public //
    // IDL:ooc.com/OCI/Connector/connect:1.0
    //
    Transport
    connect()
    {
	// Each call runs all current connect callbacks with the transport's info before returning, so
	// callbacks fire once per connect call, not once per socket.
	info_._OB_callConnectCB(transport_.get_info());
	return transport_;
    }
    
    public //
    // IDL:ooc.com/OCI/Connector/connect_timeout:1.0
    //
    Transport
    connect_timeout(int seconds)
    {
	// The socket is already connected by the constructor, so there is nothing to wait for and the
	// seconds argument is not used.
	return connect();
    }
    
    public //
    // IDL:ooc.com/OCI/Connector/get_usable_profiles:1.0
    //
    ProfileInfo[]
    get_usable_profiles(IOR ior, Policy[] policies)
    {
	for(int i = 0; i < policies.length; i++) {
	    // This is the same policy check as in the factory: a protocol policy that lacks "udp"
	    // means no profile is usable.
	    if(policies[i].policy_type() == 1330577410 &&
	       !ProtocolPolicyHelper.narrow(policies[i]).contains(id())) {
		return new ProfileInfo[0];
	    }
	}

	ProfileInfoSeqHolder profileInfos = new ProfileInfoSeqHolder();
	profileInfos.value = new ProfileInfo[0];
	// Fills the holder with the profile infos that Util extracts from the IOR using this
	// connector's host and port. The holder starts as an empty array, so the result is empty when
	// nothing is added.
	Util.extractAllProfileInfos(ior, profileInfos, true, host_, port_,
				    false);

	return profileInfos.value;
    }

    public //
    // IDL:ooc.com/OCI/Connector/equal:1.0
    //
    boolean
    equal(Connector other)
    {
	Connector_impl impl = null;
	try {
	    // A connector of any other class cannot be equal, so the failed cast returns false.
	    impl = (Connector_impl)other;
	} catch(ClassCastException ex) {
	    return false;
	}

	// Different ports never match, and matching ports with identical host strings match without
	// any lookup.
	if(port_ != impl.port_) {
	    return false;
	}
	
	if(host_.equals(impl.host_)) {
	    return true;
	}
	else {
	    InetAddress inetAddr1, inetAddr2;
	    // Otherwise both names are resolved and compared by address, so a name and its numeric
	    // form can match. If either name cannot be resolved, the result is false.
	    try {
		inetAddr1 = InetAddress.getByName(host_);
		inetAddr2 = InetAddress.getByName(impl.host_);
		if(inetAddr1.equals(inetAddr2)) {
		    return true;
		}
	    } catch(java.net.UnknownHostException ex) {
	    }
	}

	return false;
    }
    
    public //
    // IDL:ooc.com/OCI/Connector/get_info:1.0
    //
    com.veltania.OCI.ConnectorInfo
    get_info()
    {
	return info_;
    }
    
    //
    // Package access
    //
    Connector_impl(String host, //
		   int port, //
		   int trace, //
		   int bufferSize, //
		   int packetSize, //
		   int packetDelay, //
		   boolean noLoopback, //
		   int ttl, //
		   ConnectCB[] connectCBs, //
		   Logger logger)
    {
	host_ = host;
	port_ = port;
	// The info object keeps a reference back to this connector, which its remote_addr and
	// remote_port read.
	info_ = new ConnectorInfo_impl(this, connectCBs);
	
        InetAddress inetAddr = null;
	try {
	    // An unresolvable host fails construction with COMM_FAILURE and COMPLETED_NO before any
	    // socket is opened.
	    inetAddr = InetAddress.getByName(host_);
	} catch(java.net.UnknownHostException ex) {
	    throw new COMM_FAILURE(MinorCodes.describeCommFailure(1330577422) +
				   ": " + ex.toString(),
				   1330577422,
				   CompletionStatus.COMPLETED_NO);
	}

        // ----------------------------------------------------------------
        // Start of Netscape-specific code
        // ----------------------------------------------------------------
        
        if(System.getProperty("java.vendor").indexOf("Netscape") != -1) {
            // On a JVM whose vendor string passes the check above, the two listed privileges are
            // requested through reflection. Any error is swallowed, so construction continues
            // without them.
            try {
                Class netscapePrivClass =
                    Class.forName("netscape.security.PrivilegeManager");
                
                Method enablePrivilegeMethod = 
                    netscapePrivClass.getMethod
                    ("enablePrivilege",
                     new Class[] { String.class });

                Object[] args = new Object[1];
                        
                String[] privileges = new String[] { "IIOPRuntime",
                                                     "UniversalConnect" };
                
                for(int i = 0; i < privileges.length; i++) {
                    args[0] = privileges[i];        
                    enablePrivilegeMethod.invoke(null, args);
                }
            } catch(Exception ex) {
                // There was an error - simply continue
            }
        }
        
        // ----------------------------------------------------------------
        // End of Netscape-specific code
        // ----------------------------------------------------------------

        DatagramSocket socket = null;
        
        try {
            // Multicast targets need a MulticastSocket for the time-to-live and loopback options,
            // and a ttl of -1 leaves the default unchanged.
            if(inetAddr.isMulticastAddress()) {
                socket = new MulticastSocket();
                if(ttl != -1) {
                    ((MulticastSocket)socket).setTimeToLive(ttl);
                }
                if(noLoopback) {
                    setNoLoopback((MulticastSocket)socket, logger);
                }
            }
            else {
                socket = new DatagramSocket();
            }
            
            // A bufferSize of zero or less keeps the default send buffer. The trace line reports
            // the size the socket actually has, read back after the request.
            if(bufferSize > 0) {
                socket.setSendBufferSize(bufferSize);
            }
            if(trace > 0) {
                int size = socket.getSendBufferSize();
                logger.trace("UDP", "send buffer size is " + size);
            }
            // Connecting the datagram socket fixes its destination at host_ and port_.
            socket.connect(inetAddr, port_);
        } catch(IOException ex) {
            // The socket is closed before the error is raised, so a partly set-up socket is not
            // left open. I/O errors and runtime errors are reported under different minor codes.
            if(socket != null) {
                socket.close();
            }
            throw new COMM_FAILURE(MinorCodes.describeCommFailure(1330577413) +
                                   ": " + ex.toString(),
                                   1330577413,
                                   CompletionStatus.COMPLETED_NO);
        } catch(RuntimeException ex) {
            if(socket != null) {
                socket.close();
            }
            throw new COMM_FAILURE(MinorCodes.describeCommFailure(1330577418) +
                                   ": " + ex.toString(),
                                   1330577418,
                                   CompletionStatus.COMPLETED_NO);
        }
	
	// This is the single transport returned by every connect call. It receives the packet size and
	// delay settings, which the connector itself does not use.
	transport_ = new ClientTransport_impl(this, socket, trace, packetSize,
					      packetDelay, logger);
    }
    
    //
    // Package member data
    //
    String host_;
    int port_;
    
    //
    // Private member data
    //
    private ConnectorInfo_impl info_;
    private ClientTransport_impl transport_;
    
    private void
    close()
    {	
	info_._OB_destroy();
    }

    /**
     * Asks the socket to disable loopback through reflection. Where setLoopbackMode does not
     * exist, the method only logs a trace line.
     */
    private void
    setNoLoopback(MulticastSocket multicastSocket, Logger logger)
    {
        try {
            Method setLoopbackModeMethod =
                MulticastSocket.class.getMethod
                ("setLoopbackMode",
                 new Class[] { Boolean.TYPE });
            
            Object[] args = new Object[1];
            args[0] = new Boolean(true);
            
            // Passing true to setLoopbackMode requests that loopback be disabled. getLoopbackMode
            // is read back, and a trace line is logged if loopback is still enabled.
            setLoopbackModeMethod.invoke(multicastSocket, args);
            
            Method getLoopbackModeMethod =
                MulticastSocket.class.getMethod
                ("getLoopbackMode", (Class[])null);
            
            args = new Object[0];
            
            boolean loopbackDisabled =
                ((Boolean)getLoopbackModeMethod.invoke
		 (multicastSocket, args)).booleanValue();
            if(!loopbackDisabled) {
                logger.trace("UDP", "loopback mode not disabled");
            }
        } catch(NoSuchMethodException ex) {
            logger.trace("UDP",
                         "setLoopbackMode() not available in JDK < 1.4");
        } catch(IllegalAccessException ex) {
            throw new InternalError(ex.toString());
        } catch(InvocationTargetException ex) {
            // A SocketException raised by the socket closes it and becomes COMM_FAILURE, and any
            // other cause is raised as InternalError.
            Throwable cause = ex.getTargetException();
            if(cause instanceof SocketException) {
                multicastSocket.close();
                
                throw new COMM_FAILURE(
                    MinorCodes.describeCommFailure(1330577415) +
                    ": " + ex.toString(),
                    1330577415,
                    CompletionStatus.COMPLETED_NO);
            }
            // Not a SocketException
            throw new InternalError(cause.toString());
        }
    }
}
