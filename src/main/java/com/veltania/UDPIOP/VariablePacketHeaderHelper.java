/*
 * Marshals VariablePacketHeader, whose only field packet_num travels as a single ulong. type
 * builds a one-member struct TypeCode on its first call and caches it for later calls. insert
 * encodes a value into a stream owned by the Any and loads it back with that TypeCode. extract
 * decodes only when the Any's TypeCode is equivalent and otherwise throws BAD_OPERATION.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VariablePacketHeaderHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, VariablePacketHeader value)
    {
	OutputStream out = any.create_output_stream ();

	VariablePacketHeaderHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static VariablePacketHeader extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return VariablePacketHeaderHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    StructMember[] members = new StructMember [1];
	    
	    members[0] = new StructMember ();
	    members[0].name = "packet_num";
	    members[0].type = orb.get_primitive_tc (TCKind.tk_ulong);
	    
	    typeCode_ = orb.create_struct_tc (id(), "VariablePacketHeader", members);
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:ooc.com/UDPIOP/VariablePacketHeader:1.0";
    }

    /**
     * Packet numbers of 2^31 and above come back as negative ints, and write sends the same bits
     * back.
     */
    public static VariablePacketHeader read (InputStream _in) 
    {
	VariablePacketHeader _result = new VariablePacketHeader ();

	// Read packet_num
	_result.packet_num = _in.read_ulong ();
	
	return _result;
    }

    public static void write (OutputStream _out, VariablePacketHeader _s) 
    {
	// write packet_num
	_out.write_ulong (_s.packet_num);
    }
}
