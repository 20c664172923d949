/*
 * Streamable wrapper around one Extension: _read replaces value with a newly decoded struct,
 * _write encodes the current value, and _type reports ExtensionHelper's TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExtensionHolder
implements org.omg.CORBA.portable.Streamable
{
    public Extension value;
    
    public ExtensionHolder ()
    {}

    public ExtensionHolder (Extension value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = ExtensionHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	ExtensionHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return ExtensionHelper.type ();
    }
}
