/*
 * Static helper for the local interface AccFactoryInfo: it puts the object into an Any and takes
 * it out again under one cached type code, and narrows by a plain Java cast. A local type is never
 * marshalled, so read and write always throw MARSHAL.
 */
package com.veltania.OCI.UDP;

public final class AccFactoryInfoHelper
{
    //
    // insert
    //
    public static void insert(org.omg.CORBA.Any any, AccFactoryInfo obj)
    {
        any.insert_Object(obj, type());
    }

    //
    // extract
    //
    public static AccFactoryInfo extract(org.omg.CORBA.Any any)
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
        // Built on first use from the singleton ORB, which must be a CORBA 2.4 ORB for the cast to
        // work.
        if(typeCode_ == null)
        {
            org.omg.CORBA_2_4.ORB orb = (org.omg.CORBA_2_4.ORB)
                org.omg.CORBA.ORB.init();

            typeCode_ = orb.create_local_interface_tc
                (id(), "AccFactoryInfo");
        }

        return typeCode_;
    }

    //
    // id
    //
    public static String id()
    {
        return "IDL:ooc.com/OCI/UDP/AccFactoryInfo:1.0";
    }

    //
    // read
    //
    public static AccFactoryInfo read(org.omg.CORBA.portable.InputStream in)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    //
    // write
    //
    public static void write(org.omg.CORBA.portable.OutputStream out, AccFactoryInfo obj)
    {
        throw new org.omg.CORBA.MARSHAL();
    }

    //
    // narrow
    //
    public static AccFactoryInfo narrow(org.omg.CORBA.Object obj)
    {
        try
        {
            // A null obj passes the cast and is returned as null.
            return (AccFactoryInfo)obj;
        }
        catch(ClassCastException ex)
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
