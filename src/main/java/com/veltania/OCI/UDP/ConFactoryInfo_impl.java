/*
 * Describes the UDP connector factory and keeps its list of connect callbacks, which
 * ConFactory_impl copies through _OB_getConnectCBSeq each time it builds connectors. The add,
 * remove and copy methods are synchronized on this object, so the list can change while other
 * threads create connectors.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.ConnectCB;

import java.util.Vector;

final class ConFactoryInfo_impl extends org.omg.CORBA.LocalObject
    implements ConFactoryInfo
{
    public //
    // IDL:ooc.com/OCI/ConFactoryInfo/id:1.0
    //
    String
    id()
    {    
	return "udp";
    }

    public //
    // IDL:ooc.com/OCI/ConFactoryInfo/tag:1.0
    //
    int
    tag()
    {  
	return 101;
    }

    public //
    // IDL:ooc.com/OCI/ConFactoryInfo/describe:1.0
    //
    String
    describe()
    {
	return "id: " + id();
    }

    public synchronized //
    // IDL:ooc.com/OCI/ConFactoryInfo/add_connect_cb:1.0
    //
    void
    add_connect_cb(ConnectCB connect_cb)
    {
	int i;
	int size = connectCBs_.size();

	// Matching is by reference identity, so adding a callback that is already listed does nothing
	// and the list never holds duplicates.
	for(i = 0; i < size; i++) {
	    if(connectCBs_.elementAt(i) == connect_cb) {
		return;
	    }
	}

	connectCBs_.addElement(connect_cb);
    }

    public synchronized //
    // IDL:ooc.com/OCI/ConFactoryInfo/remove_connect_cb:1.0
    //
    void
    remove_connect_cb(ConnectCB connect_cb)
    {
	int i;
	int size = connectCBs_.size();

	// Because add_connect_cb keeps entries unique, removing the first match removes the callback
	// entirely, and a callback that is not listed is silently ignored.
	for(i = 0; i < size; i++) {
	    if(connectCBs_.elementAt(i) == connect_cb) {
		connectCBs_.removeElementAt(i);
		return;
	    }
	}
    }

    synchronized ConnectCB[]
    _OB_getConnectCBSeq()
    {
	int i;
	int size = connectCBs_.size();
	// Copies the entries into a new array, so later adds or removes do not change an array already
	// handed out.
	ConnectCB[] seq = new ConnectCB[size];
	for(i = 0; i < size; i++) {
	    seq[i] = (ConnectCB)connectCBs_.elementAt(i);
	}
	
	return seq;
    }
    
    private Vector connectCBs_ = new Vector();
}
