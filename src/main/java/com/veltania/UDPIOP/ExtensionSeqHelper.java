/*
 * Marshals arrays of Extension as a ulong count followed by each element in order, and hands every
 * element to ExtensionHelper. It also provides the alias-of-sequence TypeCode and the Any
 * wrappers, built the same way as in the other helpers.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExtensionSeqHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, Extension[] value)
    {
	OutputStream out = any.create_output_stream ();

	ExtensionSeqHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static Extension[] extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return ExtensionSeqHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    typeCode_ = orb.create_alias_tc(id(), "ExtensionSeq", 
                orb.create_sequence_tc(0, ExtensionHelper.type()));
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:ooc.com/UDPIOP/ExtensionSeq:1.0";
    }

    public static Extension[] read (InputStream _in) 
    {
	// Read sequence length
	int _len0 = _in.read_ulong ();
	// A count of 2^31 or more reads as a negative int and is refused with MARSHAL before anything
	// is allocated.
	if (_len0 < 0)
	    throw new MARSHAL ();
	// Initial capacity is capped at 64, so the list grows with the elements actually decoded
	// instead of trusting the count. A count of 0 yields an empty array.
	java.util.ArrayList<Extension> _list =
	    new java.util.ArrayList<Extension> (Math.min (_len0, 64));

	// Read sequence elements
	for (int _i0 = 0; _i0 < _len0; _i0++)
	    _list.add (ExtensionHelper.read (_in));

	return _list.toArray (new Extension [_list.size ()]);
    }

    public static void write (OutputStream _out, Extension[] _s) 
    {
	int _size0 = _s.length;
	_out.write_ulong(_size0);

	// Write sequence elements
	for (int _i0 = 0; _i0 < _size0; _i0++)
	    ExtensionHelper.write (_out, _s [_i0]);
    }
}
