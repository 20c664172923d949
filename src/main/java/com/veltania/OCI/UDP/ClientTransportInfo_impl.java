/*
 * Describes one client UDP transport: address and port queries read the transport's socket while
 * transport_ is set, and throw NO_RESOURCES once _OB_destroy has cleared it. It also keeps the
 * transport's close callbacks, adding each at most once and calling them in registration order
 * from _OB_callCloseCB.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.CloseCB;
import com.veltania.OCI.Connector;

final class ClientTransportInfo_impl extends org.omg.CORBA.LocalObject
    implements TransportInfo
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

    public synchronized String
    describe()
    {
	// Each address byte and the port are turned from signed to unsigned for display: byte -64
	// gives 255 + (-64) + 1 = 192, and port -25536 gives 65535 - 25536 + 1 = 40000. Only the first
	// four address bytes are printed.
	String desc = "id: udp";

	byte[] addr = addr();
	int port = port();
	desc += "\nlocal address: " +
	    (addr[0] < 0 ? 0xFF + addr[0] + 1 : addr[0]) + "." + 
	    (addr[1] < 0 ? 0xFF + addr[1] + 1 : addr[1]) + "." + 
	    (addr[2] < 0 ? 0xFF + addr[2] + 1 : addr[2]) + "." + 
	    (addr[3] < 0 ? 0xFF + addr[3] + 1 : addr[3]) + ":" +
	    (port      < 0 ? 0xFFFF + port      + 1 : port);

	addr = remote_addr();
	port = remote_port();
	desc += "\nremote address: " +
	    (addr[0] < 0 ? 0xFF + addr[0] + 1 : addr[0]) + "." + 
	    (addr[1] < 0 ? 0xFF + addr[1] + 1 : addr[1]) + "." + 
	    (addr[2] < 0 ? 0xFF + addr[2] + 1 : addr[2]) + "." + 
	    (addr[3] < 0 ? 0xFF + addr[3] + 1 : addr[3]) + ":" +
	    (port      < 0 ? 0xFFFF + port      + 1 : port);

	return desc;
    }

    public com.veltania.OCI.ConnectorInfo
    connector_info()
    {
	return connectorInfo_;
    }

    public com.veltania.OCI.AcceptorInfo
    acceptor_info()
    {
	// This transport was created through a connector, not an acceptor, so there is no acceptor
	// info.
	return null;
    }

    public synchronized void
    add_close_cb(com.veltania.OCI.CloseCB cb)
    {
	int sz = closeCBs_.size();
	// Callbacks are compared by identity, so adding the same callback twice leaves one entry.
	for(int i = 0; i < sz; ++i)
	{
	    if(closeCBs_.elementAt(i) == cb)
		return;
	}

	closeCBs_.addElement(cb);
    }

    public synchronized void
    remove_close_cb(com.veltania.OCI.CloseCB cb)
    {
	int sz = closeCBs_.size();
	// Only the first match is removed, and an unknown callback is ignored.
	for(int i = 0; i < sz; ++i)
	{
	    if(closeCBs_.elementAt(i) == cb)
	    {
		closeCBs_.removeElementAt(i);
		return;
	    }
	}

	//
	// If we get here, the callback was not found
	//
    }
    
    public synchronized byte[]
    addr()
    {
	// transport_ is null after _OB_destroy, so address queries on a closed transport fail here.
	if(transport_ == null)
	    throw new org.omg.CORBA.NO_RESOURCES();

	return transport_.fd_.getLocalAddress().getAddress();
    }

    public synchronized short
    port()
    {
	if(transport_ == null)
	    throw new org.omg.CORBA.NO_RESOURCES();

	int port = transport_.fd_.getLocalPort();
	// Same wrap as elsewhere: ports of 32768 and up become negative shorts with the same 16 bits.
	if(port >= 0x8000) // >= 2^15
	    return (short)(port - 0xFFFF - 1);
	else
	    return (short)port;
    }

    public synchronized byte[]
    remote_addr()
    {
	if(transport_ == null)
	    throw new org.omg.CORBA.NO_RESOURCES();

	return transport_.fd_.getInetAddress().getAddress();
    }

    public synchronized short
    remote_port()
    {
	if(transport_ == null)
	    throw new org.omg.CORBA.NO_RESOURCES();

	int port = transport_.fd_.getPort();
	if(port >= 0x8000) // >= 2^15
	    return (short)(port - 0xFFFF - 1);
	else
	    return (short)port;
    }

    // ------------------------------------------------------------------
    // Implementation
    // ------------------------------------------------------------------

    ClientTransportInfo_impl(ClientTransport_impl transport,
			     Connector connector)
    {
	transport_ = transport;
	// The connector info is fetched once here and kept for the life of this object.
	connectorInfo_ = connector.get_info();
    }
    
    synchronized void
    _OB_callCloseCB(com.veltania.OCI.TransportInfo info)
    {
	// The lock is held while each callback runs, so callbacks run one at a time.
	int sz = closeCBs_.size();
	for(int i = 0; i < sz; ++i)
	{
	    CloseCB cb = (CloseCB)closeCBs_.elementAt(i);
	    cb.close_cb(info);
	}
    }

    synchronized void
    _OB_destroy()
    {
	transport_ = null;
    }
    
    private ClientTransport_impl transport_;
    private com.veltania.OCI.ConnectorInfo connectorInfo_;
    private java.util.Vector closeCBs_ = new java.util.Vector();
}
