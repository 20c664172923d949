/*
 * Streamable holder for a Version: _read sets value from two decoded octets, _write sends the
 * current value through VersionHelper, and _type returns its struct TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VersionHolder
implements org.omg.CORBA.portable.Streamable
{
    public Version value;
    
    public VersionHolder ()
    {}

    public VersionHolder (Version value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = VersionHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	VersionHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return VersionHelper.type ();
    }
}
