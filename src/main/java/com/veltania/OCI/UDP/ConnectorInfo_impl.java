/*
 * Reports the remote host and port of one UDP connector and runs its connect callbacks. The
 * address and port are read from the Connector_impl this object was created with. Once _OB_destroy
 * clears that link, remote_addr and remote_port throw NO_RESOURCES. The callback list starts as a
 * copy of the factory's array and can then be changed per connector, and the methods that touch
 * either piece of state are synchronized.
 */
package com.veltania.OCI.UDP;

import com.veltania.OB.MinorCodes;
import com.veltania.OCI.ConnectCB;

import java.net.InetAddress;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;

final class ConnectorInfo_impl extends org.omg.CORBA.LocalObject
    implements ConnectorInfo
{
    public //
    // IDL:ooc.com/OCI/ConnectorInfo/id:1.0
    //
    String
    id()
    {    
	return "udp";
    }

    public //
    // IDL:ooc.com/OCI/ConnectorInfo/tag:1.0
    //
    int
    tag()
    {  
	return 101;
    }

    public synchronized //
    // IDL:ooc.com/OCI/ConnectorInfo/describe:1.0
    //
    String
    describe()
    {	
	String str = "id: " + id();

	byte[] addr = remote_addr();
	short port = remote_port();

	str += "\nremote address: ";
	// Bytes are signed, so negative values are shifted by 256: a byte of -64 prints as 192.
	str += (addr[0] < 0) ? 255 + addr[0] + 1 : addr[0];
	str += ".";
	str += (addr[1] < 0) ? 255 + addr[1] + 1 : addr[1];
	str += ".";
	str += (addr[2] < 0) ? 255 + addr[2] + 1 : addr[2];
	str += ".";
	str += (addr[3] < 0) ? 255 + addr[3] + 1 : addr[3];
	str += ":";
	// The signed port is shifted the same way, so -1 prints as 65535.
	str += (port < 0) ? 65535 + port + 1 : port;

	return str;
    }

    public synchronized //
    // IDL:ooc.com/OCI/ConnectorInfo/add_connect_cb:1.0
    //
    void
    add_connect_cb(ConnectCB connect_cb)
    {
	int i;
	int size = connectCBs_.size();

	for(i = 0; i < size; i++) {
	    if(connectCBs_.elementAt(i) == connect_cb) {
		return;
	    }
	}

	connectCBs_.addElement(connect_cb);
    }

    public synchronized //
    // IDL:ooc.com/OCI/ConnectorInfo/remove_connect_cb:1.0
    //
    void
    remove_connect_cb(ConnectCB connect_cb)
    {
	int i;
	int size = connectCBs_.size();

	for(i = 0; i < size; i++) {
	    if(connectCBs_.elementAt(i) == connect_cb) {
		connectCBs_.removeElementAt(i);
		return;
	    }
	}
    }

    //
    // IDL:ooc.com/OCI/UDP/ConnectorInfo/remote_addr:1.0
    //
    public synchronized byte[]
    remote_addr()
    {
	if(connector_ == null) {
	    throw new org.omg.CORBA.NO_RESOURCES("No connector");
	}

	try {
	    // The host name is resolved on every call, so a name that no longer resolves raises
	    // COMM_FAILURE with COMPLETED_NO.
	    return InetAddress.getByName(connector_.host_).getAddress();
	} catch(java.net.UnknownHostException ex) {
	    throw new COMM_FAILURE(MinorCodes.describeCommFailure(1330577422) +
				   ": " + ex.toString(),
				   1330577422,
				   CompletionStatus.COMPLETED_NO);
	}
    }

    //
    // IDL:ooc.com/OCI/UDP/ConnectorInfo/remote_port:1.0
    //
    public synchronized short
    remote_port()
    {
	if(connector_ == null) {
	    throw new org.omg.CORBA.NO_RESOURCES("No connector");
	}

	int port = connector_.port_;
	// Ports of 32768 and above do not fit a signed short and are wrapped: 65535 becomes -1 and
	// 40000 becomes -25536, and describe reverses this.
	if(port >= Short.MAX_VALUE + 1) {
	    return (short)(port - 65535 - 1);
	}
	else {
	    return (short)port;
	}
    }

    ConnectorInfo_impl(Connector_impl connector, ConnectCB[] connectCBs)
    {
	connector_ = connector;
	
	// Copies the entries into this object's own list, so changes here touch neither the factory's
	// array nor other connectors.
	for(int i = 0; i < connectCBs.length; i++) {
	    connectCBs_.addElement(connectCBs[i]);
	}
    }
    
    synchronized void
    _OB_callConnectCB(com.veltania.OCI.TransportInfo info)
    {
	int i;
	int size = connectCBs_.size();

	// The callbacks run with this object's lock held, so add and remove calls from other threads
	// wait until they finish.
	for(i = 0; i < size; i++) {
	    ((ConnectCB)connectCBs_.elementAt(i)).connect_cb(info);
	}
    }

    synchronized void
    _OB_destroy()
    {
	connector_ = null;
    }

    private Connector_impl connector_;
    private Vector connectCBs_ = new Vector();
}
