/*
 * Encodes and decodes FixedPacketHeader in field order: the flags octet, three reserved octets,
 * three ulongs for client_id, message_id and message_size, then the extension sequence through
 * ExtensionSeqHelper. read and write must keep the same order, because nothing on the wire marks
 * where a field begins. type builds and caches the matching struct TypeCode, whose reserved member
 * is a fixed array of three octets, and insert and extract use it for Any values.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class FixedPacketHeaderHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, FixedPacketHeader value)
    {
	OutputStream out = any.create_output_stream ();

	FixedPacketHeaderHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static FixedPacketHeader extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return FixedPacketHeaderHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    StructMember[] members = new StructMember [6];
	    
	    members[0] = new StructMember ();
	    members[0].name = "flags";
	    members[0].type = orb.get_primitive_tc (TCKind.tk_octet);
	    
	    members[1] = new StructMember ();
	    members[1].name = "reserved";
	    members[1].type = orb.create_array_tc(3, orb.get_primitive_tc(TCKind.tk_octet));
	    
	    members[2] = new StructMember ();
	    members[2].name = "client_id";
	    members[2].type = orb.get_primitive_tc (TCKind.tk_ulong);
	    
	    members[3] = new StructMember ();
	    members[3].name = "message_id";
	    members[3].type = orb.get_primitive_tc (TCKind.tk_ulong);
	    
	    members[4] = new StructMember ();
	    members[4].name = "message_size";
	    members[4].type = orb.get_primitive_tc (TCKind.tk_ulong);
	    
	    members[5] = new StructMember ();
	    members[5].name = "extensions";
	    members[5].type = ExtensionSeqHelper.type ();
	    
	    typeCode_ = orb.create_struct_tc (id(), "FixedPacketHeader", members);
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:ooc.com/UDPIOP/FixedPacketHeader:1.0";
    }

    public static FixedPacketHeader read (InputStream _in) 
    {
	FixedPacketHeader _result = new FixedPacketHeader ();

	// Read flags
	_result.flags = _in.read_octet ();
	
	// Read octet array
	int _len0 = 3;
	// The reserved field is a fixed-size array, so no length is read; exactly three bytes always
	// follow the flags.
	_result.reserved = new byte [_len0];
	_in.read_octet_array (_result.reserved, 0, _len0);
	
	// Read client_id
	_result.client_id = _in.read_ulong ();
	
	// Read message_id
	_result.message_id = _in.read_ulong ();
	
	// Read message_size
	_result.message_size = _in.read_ulong ();
	
	// Read extensions's constituents
	_result.extensions = ExtensionSeqHelper.read (_in);
	
	return _result;
    }

    public static void write (OutputStream _out, FixedPacketHeader _s) 
    {
	// write flags
	_out.write_octet (_s.flags);

	// write octet array
	int _size0 = _s.reserved.length;
	// No length goes on the wire, so a reserved array of any other size would shift every later
	// field. It is refused with MARSHAL before any more is written, although flags has already
	// been written by then.
	if (_size0 != 3)
	    throw new MARSHAL();
	_out.write_octet_array (_s.reserved, 0, _size0);

	// write client_id
	_out.write_ulong (_s.client_id);

	// write message_id
	_out.write_ulong (_s.message_id);

	// write message_size
	_out.write_ulong (_s.message_size);

	// write extensions's constituents
	ExtensionSeqHelper.write (_out, _s.extensions);
    }
}
