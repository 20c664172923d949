/*
 * Streamable holder for an Extension array: _read stores a freshly decoded array in value, _write
 * sends value through ExtensionSeqHelper, and _type returns that helper's alias TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExtensionSeqHolder
implements org.omg.CORBA.portable.Streamable
{
    public Extension[] value;
    
    public ExtensionSeqHolder ()
    {}

    public ExtensionSeqHolder (Extension[] value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = ExtensionSeqHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	ExtensionSeqHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return ExtensionSeqHelper.type ();
    }
}
