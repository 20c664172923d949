package com.veltania.UDPIOP;

/**
 * IDL struct of a protocol version: major then minor octet.
 */
public final class Version implements org.omg.CORBA.portable.IDLEntity
{
    private static final String _ob_id = "IDL:ooc.com/UDPIOP/Version:1.0";
    public byte major;
    public byte minor;
    
    /**
     * Both fields stay 0 until they are set directly.
     */
    public Version ()
    {}
    
    public Version (byte major,
		    byte minor)
    {
	this.major = major;
	this.minor = minor;
    }
}
