/*
 * Wraps a ConFactoryInfo for out and inout parameters and passes streaming and type queries to
 * ConFactoryInfoHelper, so _read and _write always end in MARSHAL.
 */
package com.veltania.OCI.UDP;

public final class ConFactoryInfoHolder
    implements org.omg.CORBA.portable.Streamable
{
    //
    // Instance fields
    //
    public ConFactoryInfo value;

    //
    // Constructors
    //
    public ConFactoryInfoHolder()
    {
    }

    public ConFactoryInfoHolder(ConFactoryInfo initial)
    {
        value = initial;
    }

    //
    // Streamable interface
    //
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // The helper's read always throws, so value is never changed here.
        value = ConFactoryInfoHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ConFactoryInfoHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ConFactoryInfoHelper.type();
    }
}
