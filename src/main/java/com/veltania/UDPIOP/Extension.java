/*
 * Plain data carrier for one tagged extension: a numeric tag and an opaque byte payload, which
 * ExtensionHelper marshals in that order.
 */
package com.veltania.UDPIOP;

public final class Extension implements org.omg.CORBA.portable.IDLEntity
{
    private static final String _ob_id = "IDL:ooc.com/UDPIOP/Extension:1.0";
    public int  tag;
    public byte extension_data[];
    
    public Extension ()
    {}
    
    public Extension (int tag,
		      byte [] extension_data)
    {
	this.tag = tag;
	this.extension_data = extension_data;
    }
}
