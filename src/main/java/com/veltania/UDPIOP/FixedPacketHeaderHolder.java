/*
 * Streamable holder for one FixedPacketHeader: _read overwrites value with a newly decoded header,
 * _write marshals the current one, and _type gives the helper's struct TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class FixedPacketHeaderHolder
implements org.omg.CORBA.portable.Streamable
{
    public FixedPacketHeader value;
    
    public FixedPacketHeaderHolder ()
    {}

    public FixedPacketHeaderHolder (FixedPacketHeader value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = FixedPacketHeaderHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	FixedPacketHeaderHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return FixedPacketHeaderHelper.type ();
    }
}
