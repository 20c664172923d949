/*
 * Supports the local TransportInfo interface with Any insertion and extraction, a type code built
 * lazily as a local interface, and narrowing by plain Java cast. Because the objects are local,
 * read and write always throw MARSHAL instead of encoding anything.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TransportInfoHelper
{
    public static void
    insert(Any a, TransportInfo val)
    {
        a.insert_Object(val, type());
    }

    public static TransportInfo
    extract(Any a)
    {
        // Extraction succeeds only when the Any's type code is equivalent to this interface's type
        // code; any other type raises BAD_OPERATION.
        if(a.type().equivalent(type()))
        {
            return narrow(a.extract_Object());
        }
        else
        {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    private static org.omg.CORBA.TypeCode typeCode_;

    public static org.omg.CORBA.TypeCode
    type()
    {
	// Created on first use from the singleton ORB and reused on later calls.
	if(typeCode_ == null)
	{
	    org.omg.CORBA_2_4.ORB orb = (org.omg.CORBA_2_4.ORB)org.omg.CORBA.ORB.init();

	    typeCode_ = orb.create_local_interface_tc(id(), "TransportInfo");
	}

	return typeCode_;
    }

    public static String
    id()
    {
        return "IDL:ooc.com/OCI/UDP/TransportInfo:1.0";
    }

    public static TransportInfo
    read(InputStream in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void
    write(OutputStream out, TransportInfo val)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    public static TransportInfo
    narrow(org.omg.CORBA.Object obj)
    {
        try
        {
            // A failed cast becomes BAD_PARAM; a null obj passes through as null.
            return (TransportInfo)obj;
        }
        catch(ClassCastException ex)
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
