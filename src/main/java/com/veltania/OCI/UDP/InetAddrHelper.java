/*
 * Marshals the InetAddr type, a fixed array of four octets with an alias type code. read always
 * takes exactly four octets with no length prefix, and write rejects arrays of any other length
 * with MARSHAL. insert and extract go through a stream, so the Any holds the encoded value.
 */
package com.veltania.OCI.UDP;

public final class InetAddrHelper
{
    public static void
    insert(org.omg.CORBA.Any any, byte[] val)
    {
	org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
	write(out, val);
	// The value is written to a stream and then read into the Any, so a wrong-length array fails
	// in write before the Any is changed.
	any.read_value(out.create_input_stream(), type());
    }

    public static byte[]
    extract(org.omg.CORBA.Any any)
    {
	if(any.type().equivalent(type())) {
	    return read(any.create_input_stream());
	}

	throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    private static org.omg.CORBA.TypeCode typeCode_;
    
    public static org.omg.CORBA.TypeCode
    type()
    {
	// The type code is built lazily on first use as an alias of a four-element octet array, and is
	// reused afterwards.
	if(typeCode_ == null) {
	    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
	    org.omg.CORBA.TypeCode tc_0 =
		orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
	    org.omg.CORBA.TypeCode tc_1 = orb.create_array_tc(4, tc_0);
	    typeCode_ = orb.create_alias_tc(id(), "InetAddr", tc_1);
	}

	return typeCode_;
    }
    
    public static String
    id()
    {
	return "IDL:ooc.com/OCI/UDP/InetAddr:1.0";
    }

    public static byte[]
    read(org.omg.CORBA.portable.InputStream in)
    {
	byte[] result;
	int len0;
	len0 = 4;
	result = new byte[len0];

	in.read_octet_array(result, 0, len0);

	return result;
    }

    public static void
    write(org.omg.CORBA.portable.OutputStream out, byte[] val)
    {
	int len1 = val.length;
	if(len1 != 4) {
	    throw new org.omg.CORBA.MARSHAL();
	}
	out.write_octet_array(val, 0, len1);
    }
}
