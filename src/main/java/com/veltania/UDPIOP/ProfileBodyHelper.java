/*
 * Converts ProfileBody to and from CORBA streams. The wire form is two Version structs, the host
 * string, a ushort port, a length-prefixed octet object key and a length-prefixed sequence of
 * tagged components, read and written in that order. Versions go through VersionHelper and
 * components through the standard TaggedComponentHelper. type caches a struct TypeCode built from
 * the same pieces, and insert and extract wrap the stream methods for Any values.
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

public final class ProfileBodyHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, ProfileBody value)
    {
	OutputStream out = any.create_output_stream ();

	ProfileBodyHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static ProfileBody extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return ProfileBodyHelper.read (any.create_input_stream ());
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
	    members[0].name = "udpiop_version";
	    members[0].type = VersionHelper.type ();
	    
	    members[1] = new StructMember ();
	    members[1].name = "giop_version";
	    members[1].type = VersionHelper.type ();
	    
	    members[2] = new StructMember ();
	    members[2].name = "host";
	    members[2].type = orb.get_primitive_tc (TCKind.tk_string);
	    
	    members[3] = new StructMember ();
	    members[3].name = "port";
	    members[3].type = orb.get_primitive_tc (TCKind.tk_ushort);
	    
	    members[4] = new StructMember ();
	    members[4].name = "object_key";
	    members[4].type = orb.create_sequence_tc (0,
		    orb.get_primitive_tc (TCKind.tk_octet));
	    
	    members[5] = new StructMember ();
	    members[5].name = "components";
	    members[5].type = orb.create_sequence_tc (0,
		    org.omg.IOP.TaggedComponentHelper.type());
	    
	    typeCode_ = orb.create_struct_tc (id(), "ProfileBody", members);
	}
	return typeCode_;
    }

    public static String id ()
    {
	return "IDL:ooc.com/UDPIOP/ProfileBody:1.0";
    }

    /**
     * Decodes the fields in the same order that write emits them. The port is read into a short,
     * so values from 32768 to 65535 come back negative. The object key goes through
     * readOctetArray, and the component count is checked before any element is read.
     */
    public static ProfileBody read (InputStream _in) 
    {
	ProfileBody _result = new ProfileBody ();

	// Read udpiop_version's constituents
	_result.udpiop_version = VersionHelper.read (_in);
	
	// Read giop_version's constituents
	_result.giop_version = VersionHelper.read (_in);
	
	// Read host
	_result.host = _in.read_string ();
	
	// Read port
	_result.port = _in.read_ushort ();
	
	// Read sequence length
	int _len0 = _in.read_ulong ();
	
	// Read octet array
	_result.object_key = readOctetArray (_in, _len0);
	
	// Read sequence length
	int _len1= _in.read_ulong ();
	
	// Read TaggedComponent struct array
	if (_len1 < 0)
	    throw new MARSHAL ();
	// Capacity is capped at 64, so a large declared count allocates nothing up front. The list
	// grows only as components are actually decoded, and a count of 0 gives an empty array.
	java.util.ArrayList<org.omg.IOP.TaggedComponent> _list =
	    new java.util.ArrayList<org.omg.IOP.TaggedComponent> (Math.min (_len1, 64));
	for (int _i0 = 0; _i0 < _len1; _i0++)
	{
	    _list.add (org.omg.IOP.TaggedComponentHelper.read (_in));
	}
	_result.components =
	    _list.toArray (new org.omg.IOP.TaggedComponent [_list.size ()]);
	
	return _result;
    }

    /**
     * Uses the same bounded-growth reader as ExtensionHelper. For example, a _len of 1500 reads
     * 1024 bytes, grows the buffer to 1500 and reads the remaining 476. The doubling is done in
     * long, so it cannot overflow int before the cap applies.
     */
    private static byte[] readOctetArray (InputStream _in, int _len)
    {
	if (_len < 0)
	    throw new MARSHAL ();

	byte[] _buf = new byte [Math.min (_len, 1024)];
	int _off = 0;
	while (_off < _len)
	{
	    if (_off == _buf.length)
	    {
		byte[] _tmp = new byte [(int) Math.min (_len, 2L * _buf.length)];
		System.arraycopy (_buf, 0, _tmp, 0, _off);
		_buf = _tmp;
	    }
	    int _n = _buf.length - _off;
	    _in.read_octet_array (_buf, _off, _n);
	    _off += _n;
	}
	return _buf;
    }

    public static void write (OutputStream _out, ProfileBody _s) 
    {
	// write udpiop_version's constituents
	VersionHelper.write (_out, _s.udpiop_version);

	// write giop_version's constituents
	VersionHelper.write (_out, _s.giop_version);

	// write host
	_out.write_string (_s.host);

	// write port
	_out.write_ushort (_s.port);

	// write octet array
	int _size0 = _s.object_key.length;
	// Each sequence carries its element count ahead of its data, and read relies on these counts
	// to know how many octets and components follow.
	_out.write_ulong (_size0);
	_out.write_octet_array (_s.object_key, 0, _size0);

	// Write struct sequence size
	int _size1 = _s.components.length;
	_out.write_ulong (_size1);

	// Write struct sequence elements
	for (int _i0 = 0; _i0 < _size1; _i0++)
	    org.omg.IOP.TaggedComponentHelper.write (_out, _s.components[_i0]);
    }
}
