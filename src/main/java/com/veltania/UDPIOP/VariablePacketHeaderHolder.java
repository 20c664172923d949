/*
 * Streamable holder for one VariablePacketHeader: _read replaces value with a newly decoded
 * header, _write sends the current value through the helper, and _type reports the helper's
 * one-member struct TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VariablePacketHeaderHolder
implements org.omg.CORBA.portable.Streamable
{
    public VariablePacketHeader value;
    
    public VariablePacketHeaderHolder ()
    {}

    public VariablePacketHeaderHolder (VariablePacketHeader value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = VariablePacketHeaderHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	VariablePacketHeaderHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return VariablePacketHeaderHelper.type ();
    }
}
