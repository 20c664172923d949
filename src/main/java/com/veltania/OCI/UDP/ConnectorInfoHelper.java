/*
 * Provides Any insertion and extraction, the type code and narrowing for the UDP connector info
 * type. Values travel inside an Any only as object references, because read and write always throw
 * MARSHAL.
 */
package com.veltania.OCI.UDP;

public final class ConnectorInfoHelper
{
    public static void
    insert(org.omg.CORBA.Any any, ConnectorInfo val)
    {
	any.insert_Object(val, type());
    }

    public static ConnectorInfo
    extract(org.omg.CORBA.Any any)
    {
	// Extraction succeeds only when the Any's type code is equivalent to this type, and otherwise
	// raises BAD_OPERATION.
	if(any.type().equivalent(type())) {
	    return narrow(any.extract_Object());
	}

	throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    private static org.omg.CORBA.TypeCode typeCode_;
    
    public static org.omg.CORBA.TypeCode
    type()
    {
	// The type code is built lazily on first use as a local interface type code from the ORB
	// singleton, and is reused afterwards.
	if(typeCode_ == null) {
	    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
	    typeCode_ = ((org.omg.CORBA_2_4.ORB)orb).
		create_local_interface_tc(id(), "ConnectorInfo");
	}

	return typeCode_;
    }
    
    public static String
    id()
    {
	return "IDL:ooc.com/OCI/UDP/ConnectorInfo:1.0";
    }

    public static ConnectorInfo
    read(org.omg.CORBA.portable.InputStream in)
    {
	throw new org.omg.CORBA.MARSHAL();
    }

    public static void
    write(org.omg.CORBA.portable.OutputStream out, ConnectorInfo val)
    {
	throw new org.omg.CORBA.MARSHAL();
    }

    public static ConnectorInfo
    narrow(org.omg.CORBA.Object obj)
    {
	try {
	    // A failed cast becomes BAD_PARAM, while a null reference passes through as null.
	    return (ConnectorInfo)obj;
	} catch(ClassCastException ex) {
	    throw new org.omg.CORBA.BAD_PARAM();
	}
    }
}
