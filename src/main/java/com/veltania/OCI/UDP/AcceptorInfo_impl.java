/*
 * Reports the local address, port and host of a UDP acceptor and keeps a list of accept callbacks.
 * The address getters read through the acceptor reference until _OB_destroy clears it; after that
 * they, and describe, throw NO_RESOURCES. Every method except id and tag synchronizes on this
 * object, so callbacks run by _OB_callAcceptCB execute while the lock is held.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.AcceptCB;

import java.util.Vector;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_RESOURCES;

final class AcceptorInfo_impl extends LocalObject
                              implements AcceptorInfo
{
    //
    // private
    //
    private Acceptor_impl acceptor_;
    /**
     * Holds each registered callback at most once, compared by reference identity.
     */
    private Vector acceptCBs_ = new Vector();

    //
    // Public
    //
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
        String s;
        
        s = "id: " + id();

        byte[] _addr = addr();
        short _port = port();
    
        s += "\nlocal address: ";
        // Java bytes are signed; adding 0xff + 1 restores the unsigned value, e.g. -64 becomes
        // 192.
        s += _addr[0] < 0 ? (0xff + _addr[0] + 1) : _addr[0];
        s += ".";
        s += _addr[1] < 0 ? (0xff + _addr[1] + 1) : _addr[1];
        s += ".";
        s += _addr[2] < 0 ? (0xff + _addr[2] + 1) : _addr[2];
        s += ".";
        s += _addr[3] < 0 ? (0xff + _addr[3] + 1) : _addr[3];
        s += ":";
        // port() returns a signed short, so -1 is shown as 65535.
        s += _port < 0 ? (0xffff + _port + 1) : _port;

        s += "\nhost: " + host();

        return s;
    }

    public synchronized void
    add_accept_cb(AcceptCB obj)
    {
        int len = acceptCBs_.size();
        for(int i = 0; i < len; ++i)
            if(acceptCBs_.elementAt(i) == obj)
                return;
        
        acceptCBs_.addElement(obj);
    }

    public synchronized void
    remove_accept_cb(AcceptCB obj)
    {
        int len = acceptCBs_.size();
        for(int i = 0; i < len; ++i)
        {
            if(acceptCBs_.elementAt(i) == obj)
            {
                acceptCBs_.removeElementAt(i);
                // Stopping at the first match is enough because add_accept_cb never stores
                // duplicates; an unknown callback is ignored.
                return;
            }
        }
    }

    public synchronized String
    host()
    {
        if(acceptor_ == null)
            throw new NO_RESOURCES();
        
        return acceptor_.serverPacketHandler_.getHost();
    }

    public synchronized byte[]
    addr()
    {
        if(acceptor_ == null)
            throw new NO_RESOURCES();

        return acceptor_.serverPacketHandler_.getAddress().getAddress();
    }

    public synchronized short
    port()
    {
        if(acceptor_ == null)
            throw new NO_RESOURCES();
        
        int port = acceptor_.serverPacketHandler_.getPort();
        // Ports above 32767 don't fit a signed short, so 65536 is subtracted, e.g. 40000 becomes
        // -25536; describe reverses this.
        if(port >= 0x8000)
            return (short)(port - 0xffff - 1);
        else
            return (short)port;
    }

    //
    // Constructor
    //
    AcceptorInfo_impl(Acceptor_impl acceptor)
    {
        acceptor_= acceptor;
    }

    //
    // Package
    //
    synchronized void
    _OB_callAcceptCB(com.veltania.OCI.TransportInfo info)
    {
        int len = acceptCBs_.size();
        for(int i = 0; i < len; ++i)
            ((AcceptCB)acceptCBs_.elementAt(i)).accept_cb(info);
    }
    
    synchronized void
    _OB_destroy()
    {
        acceptor_ = null;
    }
}
