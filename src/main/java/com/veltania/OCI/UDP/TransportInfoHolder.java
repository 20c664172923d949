/*
 * Holds a TransportInfo as an out-parameter. _read and _write delegate to the helper, which throws
 * MARSHAL, so only the value field and _type are usable.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TransportInfoHolder
    implements Streamable
{
    public TransportInfo value;

    public TransportInfoHolder()
    {
    }

    public TransportInfoHolder(TransportInfo val)
    {
        value = val;
    }

    public void
    _read(InputStream in)
    {
        value = TransportInfoHelper.read(in);
    }

    public void
    _write(OutputStream out)
    {
        TransportInfoHelper.write(out, value);
    }

    public TypeCode
    _type()
    {
        return TransportInfoHelper.type();
    }
}
