/*
 * Holds a UDP connector info reference for out and inout parameters. Its _read and _write go
 * through ConnectorInfoHelper and so always throw MARSHAL, which leaves only _type and the value
 * field usable.
 */
package com.veltania.OCI.UDP;

public final class ConnectorInfoHolder
    implements org.omg.CORBA.portable.Streamable
{
    public ConnectorInfo value;
    
    public ConnectorInfoHolder()
    {
    }

    public ConnectorInfoHolder(ConnectorInfo initial)
    {
	value = initial;
    }

    public void
    _read(org.omg.CORBA.portable.InputStream in)
    {
	value = ConnectorInfoHelper.read(in);
    }

    public void
    _write(org.omg.CORBA.portable.OutputStream out)
    {
	ConnectorInfoHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode
    _type()
    {
	return ConnectorInfoHelper.type();
    }
}
