/*
 * Static helper for the local AcceptorInfo interface. It builds the interface's TypeCode once,
 * moves references into and out of Any values, and narrows objects by a Java cast. read and write
 * always throw MARSHAL.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA_2_4.ORB;

public final class AcceptorInfoHelper
{
    private static TypeCode typeCode_ = null;
    
    public static void 
    insert(Any a, AcceptorInfo value)
    {
	a.insert_Object(value, type());
    }

    public static AcceptorInfo
    extract(Any a)
    {
	// An Any holding another type throws BAD_OPERATION rather than yielding a wrongly typed
	// object.
	if(a.type().equivalent(type()))
	    return narrow(a.extract_Object());
	throw new BAD_OPERATION();
    }

    public static TypeCode
    type()
    {
	// Created on first use from the singleton ORB and cached for later calls.
	if(typeCode_ == null)
	{
	    ORB orb = (ORB)ORB.init();
	    typeCode_ = orb.create_local_interface_tc(id(), "AcceptorInfo");
	}

	return typeCode_;
    }

    public static String
    id()
    {
	return "IDL:ooc.com/OCI/UDP/AcceptorInfo:1.0";
    }

    public static AcceptorInfo
    read(InputStream is)
    {
        //
        // Marshaling not implemented for this type
        //
        throw new MARSHAL();
    }

    public static void
    write(OutputStream os, AcceptorInfo value)
    {
        //
        // Marshaling not implemented for this type
        //
        throw new MARSHAL();
    }

    public static AcceptorInfo
    narrow(org.omg.CORBA.Object p)
    {
	try
	{
	    // A null reference passes the cast and comes back as null; only an object that isn't an
	    // AcceptorInfo turns into BAD_PARAM.
	    return (AcceptorInfo)p;
	}
	catch(ClassCastException e)
	{
	    throw new BAD_PARAM();
	}
    }
}
