/*
 * Reports the local and remote UDP endpoint of one ServerTransport_impl and keeps the close
 * callbacks registered for it. The transport builds this object in its constructor. On close, the
 * transport runs the callbacks through _OB_callCloseCB and then calls _OB_destroy. After that, the
 * address and port queries throw NO_RESOURCES. Ports and address bytes are handed out as Java
 * signed values, and describe turns them back into unsigned text.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.CloseCB;

final class ServerTransportInfo_impl
    extends org.omg.CORBA.LocalObject
    implements TransportInfo
{
    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/id:1.0
    //
    public String
    id()
    {
        return "udp";
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/tag:1.0
    //
    public int
    tag()
    {
        return 101;
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/describe:1.0
    //
    public synchronized String
    describe()
    {
        String val = "id: udp";

        // Calls addr() and the other queries, so describe also throws NO_RESOURCES once
        // _OB_destroy has run; only the first four address bytes are printed.
        byte[] addr = addr();
        short port = port();
        val += "\nlocal address: ";
        // Each signed byte is printed as its unsigned value: -64 becomes 255 + (-64) + 1 = 192,
        // while 10 stays 10.
        val += addr[0] < 0 ? 255 + addr[0] + 1 : addr[0]; val += ".";
        val += addr[1] < 0 ? 255 + addr[1] + 1 : addr[1]; val += ".";
        val += addr[2] < 0 ? 255 + addr[2] + 1 : addr[2]; val += ".";
        val += addr[3] < 0 ? 255 + addr[3] + 1 : addr[3]; val += ":";
        // A negative port is shifted back to its unsigned form: -25536 gives 65535 + (-25536) + 1
        // = 40000.
        val += port < 0 ? 65535 + port + 1 : port;

        byte[] remote_addr = remote_addr();
        short remote_port = remote_port();
        val += "\nremote address: ";
        val += remote_addr[0] < 0 ? 255 + remote_addr[0] + 1 : remote_addr[0]; val += ".";
        val += remote_addr[1] < 0 ? 255 + remote_addr[1] + 1 : remote_addr[1]; val += ".";
        val += remote_addr[2] < 0 ? 255 + remote_addr[2] + 1 : remote_addr[2]; val += ".";
        val += remote_addr[3] < 0 ? 255 + remote_addr[3] + 1 : remote_addr[3]; val += ":";
        val += remote_port < 0 ? 65535 + remote_port + 1 : remote_port;

        return val;
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/connector_info:1.0
    //
    public com.veltania.OCI.ConnectorInfo
    connector_info()
    {
	// Always null; only acceptor info is kept by this object.
	return null;
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/acceptor_info:1.0
    //
    public com.veltania.OCI.AcceptorInfo
    acceptor_info()
    {
	return acceptorInfo_;
    }

    public synchronized void
    add_close_cb(CloseCB closeCB)
    {
	// Registration is by identity, so a callback that is already present is not added a second
	// time.
	int sz = closeCBs_.size();
	    for(int i = 0; i < sz; ++i)
	    {
	        if(closeCBs_.elementAt(i) == closeCB)
		{
		    return;
		}
	    }

	    closeCBs_.addElement(closeCB);
    }
    
    public synchronized void
    remove_close_cb(CloseCB closeCB)
    {
	// Removes the first entry identical to closeCB; a callback that was never added is ignored.
	int sz = closeCBs_.size();
	for(int i = 0; i < sz; ++i)
	{
	    if(closeCBs_.elementAt(i) == closeCB)
	    {
	        closeCBs_.removeElementAt(i);
		return;
	    }
	}
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/addr:1.0
    //
    public synchronized byte[]
    addr()
    {
        if(transport_ == null)
        {
            throw new org.omg.CORBA.NO_RESOURCES();
        }

        // The local address is the one reported by the packet handler held by the transport.
        return transport_.serverPacketHandler_.getAddress().getAddress();
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/port:1.0
    //
    public synchronized short
    port()
    {
        if(transport_ == null)
        {
            throw new org.omg.CORBA.NO_RESOURCES();
        }

        //
        // Since the external range is unsigned but signed in Java,
        // internally we use values greater than 32767 to indicate
        // external values greater than 32767.
        //

        int p = transport_.serverPacketHandler_.getPort();
	// Ports 32768 to 65535 become negative shorts: 40000 gives 40000 - 65535 - 1 = -25536.
	if(p >= 32768)
	{
	    return (short)(p - 65535 - 1);
	}
	else
	{
	    return (short)p;
	}

    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/remote_addr:1.0
    //
    public synchronized byte[]
    remote_addr()
    {
        if(transport_ == null)
        {
            throw new org.omg.CORBA.NO_RESOURCES();
        }

        // The remote address is the one the transport was constructed with.
        return transport_.remoteAddr_.getAddress();
    }

    //
    // IDL:ooc.com/OCI/UDP/TransportInfo/remote_port:1.0
    //
    public synchronized short
    remote_port()
    {
        if(transport_ == null)
        {
            throw new org.omg.CORBA.NO_RESOURCES();
        }

        //
        // Since the external range is unsigned but signed in Java,
        // internally we use values greater than 32767 to indicate
        // external values greater than 32767.
        //

        int p = transport_.remotePort_;
	// Same mapping as port(): 65535 gives 65535 - 65535 - 1 = -1.
	if(p >= 32768)
	{
	    return (short)(p - 65535 - 1);
	}
	else
	{
	    return (short)p;
	}

    }

    //
    // Constructor
    //
    ServerTransportInfo_impl(ServerTransport_impl transport,
                             com.veltania.OCI.AcceptorInfo acceptorInfo)
    {
        // The transport reference is cleared again by _OB_destroy; the acceptor info stays set for
        // the object's whole lifetime.
        transport_ = transport;
	acceptorInfo_ = acceptorInfo;
    }

    //
    // Friend of ServerTransport_impl
    //
    synchronized void
    _OB_callCloseCB(com.veltania.OCI.TransportInfo transportInfo)
    {
	// Runs every callback in registration order while holding this object's lock; the transport
	// passes this object itself as transportInfo.
	int sz = closeCBs_.size();
	for(int i = 0; i < sz; ++i)
	{
	    ((CloseCB)closeCBs_.elementAt(i)).close_cb(transportInfo);
	}
    }
    
    //
    // Friend of ServerTransport_impl
    //
    synchronized void
    _OB_destroy()
    {
        // From now on addr, port, remote_addr, remote_port and describe throw NO_RESOURCES;
        // acceptor_info and the callback list are unaffected.
        transport_ = null;
    }

    //
    // Private
    //
    private ServerTransport_impl transport_;
    private com.veltania.OCI.AcceptorInfo acceptorInfo_;
    /**
     * Close callbacks in registration order, with no duplicates by identity.
     */
    private java.util.Vector closeCBs_ = new java.util.Vector();
}
