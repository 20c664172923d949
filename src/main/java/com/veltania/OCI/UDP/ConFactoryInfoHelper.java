/*
 * Puts ConFactoryInfo into and takes it out of an Any, using a type code that is built once and
 * then cached. extract checks the type code for equivalence before narrowing. Marshalling is
 * refused, because the type is a local interface.
 */
package com.veltania.OCI.UDP;

public final class ConFactoryInfoHelper
{
    //
    // insert
    //
    public static void insert(org.omg.CORBA.Any any, ConFactoryInfo obj)
    {
        any.insert_Object(obj, type());
    }

    //
    // extract
    //
    public static ConFactoryInfo extract(org.omg.CORBA.Any any)
    {
        if(any.type().equivalent(type()))
            return narrow(any.extract_Object());
        else
            throw new org.omg.CORBA.BAD_OPERATION();
    }

    //
    // type
    //
    private static org.omg.CORBA.TypeCode typeCode_;

    public static org.omg.CORBA.TypeCode type()
    {
        // The type code is built on first use, and ORB.init() is cast to the CORBA_2_4 ORB because
        // create_local_interface_tc is defined there.
        if(typeCode_ == null)
        {
            org.omg.CORBA_2_4.ORB orb = (org.omg.CORBA_2_4.ORB)
                org.omg.CORBA.ORB.init();

            typeCode_ = orb.create_local_interface_tc
                (id(), "ConFactoryInfo");
        }

        return typeCode_;
    }

    //
    // id
    //
    public static String id()
    {
        return "IDL:ooc.com/OCI/UDP/ConFactoryInfo:1.0";
    }

    //
    // read
    //
    public static ConFactoryInfo read(org.omg.CORBA.portable.InputStream in)
    {
        // Local objects cannot be marshalled, so read and write always throw MARSHAL.
        throw new org.omg.CORBA.MARSHAL();
    }

    //
    // write
    //
    public static void write(org.omg.CORBA.portable.OutputStream out, ConFactoryInfo obj)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    //
    // narrow
    //
    public static ConFactoryInfo narrow(org.omg.CORBA.Object obj)
    {
        try
        {
            // Narrowing is a plain cast: a null argument comes back as null, and any object not
            // implementing the interface raises BAD_PARAM.
            return (ConFactoryInfo)obj;
        }
        catch(ClassCastException ex)
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
