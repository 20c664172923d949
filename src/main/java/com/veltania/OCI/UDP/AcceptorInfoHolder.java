/*
 * Streamable holder for an AcceptorInfo reference; because the helper refuses marshaling, _read
 * and _write always throw MARSHAL, while _type works.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AcceptorInfoHolder implements Streamable
{
    /**
     * Stays null unless the constructor sets it.
     */
    public AcceptorInfo value;
    
    public AcceptorInfoHolder()
    {
    }

    public AcceptorInfoHolder(AcceptorInfo value)
    {
	this.value = value;
    }
    

    public void _read(InputStream is)
    {
	value = AcceptorInfoHelper.read(is);
    }

    public void _write(OutputStream os)
    {
	AcceptorInfoHelper.write(os, value);
    }

    public TypeCode _type()
    {
	return AcceptorInfoHelper.type();
    }
}
