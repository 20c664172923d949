/*
 * Contents of a profile: UDPIOP and GIOP versions, host name and port, the object key bytes and a
 * list of tagged components, which ProfileBodyHelper marshals in that order.
 */
package com.veltania.UDPIOP;

public final class ProfileBody implements org.omg.CORBA.portable.IDLEntity
{
    private static final String _ob_id = "IDL:ooc.com/UDPIOP/ProfileBody:1.0";
    public Version udpiop_version;
    public Version giop_version;
    public String host;
    /**
     * Holds an unsigned 16-bit port, so ports above 32767 read as negative.
     */
    public short port;
    public byte object_key[];
    public org.omg.IOP.TaggedComponent components[];
    
    public ProfileBody ()
    {}
    
    public ProfileBody (Version udpiop_version,
			Version giop_version,
			String host,
			short port,
			byte [] object_key,
			org.omg.IOP.TaggedComponent [] components)
    {
	this.udpiop_version = udpiop_version;
	this.giop_version = giop_version;
	this.host = host;
	this.port = port;
	this.object_key = object_key;
	this.components = components;
    }
}
