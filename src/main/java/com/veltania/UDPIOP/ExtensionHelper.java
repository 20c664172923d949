/*
 * Converts Extension values to and from CORBA streams and Any values, and describes them with a
 * TypeCode. write and read handle the wire form, which is a ulong tag followed by a
 * length-prefixed octet sequence. insert and extract wrap those two methods for Any. type builds
 * the struct TypeCode on its first call and caches it in typeCode_.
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

public final class ExtensionHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, Extension value)
    {
	OutputStream out = any.create_output_stream ();

	ExtensionHelper.write (out, value);
	// The value is first encoded into a stream that the Any itself creates, then loaded back into
	// the Any under this TypeCode, so the Any ends up holding the encoded form.
	any.read_value (out.create_input_stream (), type ());
    }

    public static Extension extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return ExtensionHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    StructMember[] members = new StructMember [2];
	    
	    members[0] = new StructMember ();
	    members[0].name = "tag";
	    members[0].type = ExtensionIdHelper.type ();
	    
	    members[1] = new StructMember ();
	    members[1].name = "extension_data";
	    members[1].type = orb.create_sequence_tc (0,
		    orb.get_primitive_tc (TCKind.tk_octet));
	    
	    typeCode_ = orb.create_struct_tc (id(), "Extension", members);
	}
	return typeCode_;
    }

    public static String id ()
    {
	return "IDL:ooc.com/UDPIOP/Extension:1.0";
    }

    public static Extension read (InputStream _in) 
    {
	Extension _result = new Extension ();

	// Read tag
	_result.tag = ExtensionIdHelper.read (_in);
	
	// Read sequence length
	int _len0 = _in.read_ulong ();
	
	// Read octet array
	_result.extension_data = readOctetArray (_in, _len0);
	
	return _result;
    }

    /**
     * Reads exactly _len octets into a buffer that starts at min(_len, 1024) and doubles, capped
     * at _len, each time it fills, so a large declared length is not allocated up front. For
     * example, 3000 gives buffers of 1024, 2048 and 3000, reading 1024, 1024 and 952 bytes. A
     * count above 2^31-1 reads as a negative int and throws MARSHAL, and zero returns an empty
     * array.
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

    public static void write (OutputStream _out, Extension _s) 
    {
	// write tag
	ExtensionIdHelper.write (_out, _s.tag);

	// write length
	int _size0 = _s.extension_data.length;
	_out.write_ulong (_size0);

	// write octet array
	_out.write_octet_array (_s.extension_data, 0, _size0);
    }
}
