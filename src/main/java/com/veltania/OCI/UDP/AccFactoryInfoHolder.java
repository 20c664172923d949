/*
 * Streamable holder for an AccFactoryInfo reference, which passes reading, writing and type lookup
 * to AccFactoryInfoHelper.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AccFactoryInfoHolder implements Streamable
{
    /**
     * Stays null until the constructor or _read sets it.
     */
    public AccFactoryInfo value;
    
    public AccFactoryInfoHolder()
    {
    }

    public AccFactoryInfoHolder(AccFactoryInfo value)
    {
	this.value = value;
    }
    

    public void _read(InputStream is)
    {
	value = AccFactoryInfoHelper.read(is);
    }

    public void _write(OutputStream os)
    {
	AccFactoryInfoHelper.write(os, value);
    }

    public TypeCode _type()
    {
	return AccFactoryInfoHelper.type();
    }
}
