/*
 * Streamable holder for a ProfileBody: _read stores a freshly decoded profile in value, _write
 * marshals the current value through ProfileBodyHelper, and _type returns its TypeCode.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyHolder
implements org.omg.CORBA.portable.Streamable
{
    public ProfileBody value;
    
    public ProfileBodyHolder ()
    {}

    public ProfileBodyHolder (ProfileBody value)
    {
	this.value = value;
    }

    public void _read (InputStream i)
    {
	value = ProfileBodyHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	ProfileBodyHelper.write (o, value);
    }

    public TypeCode _type ()
    {
	return ProfileBodyHelper.type ();
    }
}
