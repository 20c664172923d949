/*
 * Marshals the ExtensionId alias, an unsigned 32-bit integer carried in a Java int, and supplies
 * its alias TypeCode for Any insertion and extraction. ExtensionHelper uses it for every tag.
 */
package com.veltania.UDPIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExtensionIdHelper
{
    private static TypeCode 
    typeCode_;
    
    public static void insert (Any any, int value)
    {
	OutputStream out = any.create_output_stream ();

	ExtensionIdHelper.write (out, value);
	any.read_value (out.create_input_stream (), type ());
    }

    public static int extract (Any any)
    {
	if (any.type ().equivalent (type()))
	    return ExtensionIdHelper.read (any.create_input_stream ());
	else
	    throw new BAD_OPERATION ();
    }

    public static TypeCode type ()
    {
	if (typeCode_ == null)
	{
	    ORB orb = ORB.init ();
	    typeCode_ = orb.create_alias_tc (id (), "ExtensionId", 
                orb.get_primitive_tc(TCKind.tk_ulong));
	}
	return typeCode_;
    }

    public static String id ()
    {
        return "IDL:ooc.com/UDPIOP/ExtensionId:1.0";
    }

    /**
     * The ulong arrives as a signed int, so tags above 2147483647 come back negative. write sends
     * the same 32 bits back unchanged.
     */
    public static int read (InputStream _in) 
    {
	return _in.read_ulong ();

    }

    public static void write (OutputStream _out, int _s) 
    {
	_out.write_ulong(_s);
    }
}
