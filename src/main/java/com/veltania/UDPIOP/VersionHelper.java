/*
 * Marshals a Version as two octets, major then minor, with no length in front. It supplies a
 * cached two-member struct TypeCode, plus Any insert and extract built on the stream methods.
 * ProfileBodyHelper uses it for both version fields of a profile.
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

public final class VersionHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, Version value)
    {
	OutputStream out = any.create_output_stream ();

	VersionHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static Version extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return VersionHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    /**
     * The TypeCode is built only on the first call and stored in typeCode_. Later calls, including
     * those from ProfileBodyHelper.type, reuse the same object.
     */
    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    StructMember[] members = new StructMember [2];
	    
	    members[0] = new StructMember ();
	    members[0].name = "major";
	    members[0].type = orb.get_primitive_tc (TCKind.tk_octet);
	    
	    members[1] = new StructMember ();
	    members[1].name = "minor";
	    members[1].type = orb.get_primitive_tc (TCKind.tk_octet);
	    
	    typeCode_ = orb.create_struct_tc (id(), "Version", members);
	}
	return typeCode_;
    }

    public static String id ()
    {
	return "IDL:ooc.com/UDPIOP/Version:1.0";
    }

    /**
     * Octets map to Java bytes, so a component above 127 reads as negative, and write sends the
     * same byte back.
     */
    public static Version read (InputStream _in) 
    {
	Version _result = new Version ();

	// Read major
	_result.major = _in.read_octet ();
	
	// Read minor
	_result.minor = _in.read_octet ();
	
	return _result;
    }

    public static void write (OutputStream _out, Version _s) 
    {
	// write major
	_out.write_octet (_s.major);

	// write minor
	_out.write_octet (_s.minor);
    }
}
