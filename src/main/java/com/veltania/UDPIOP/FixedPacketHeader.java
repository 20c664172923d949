/*
 * Fixed part of a packet header: a flags byte, a three-byte reserved field, client and message
 * identifiers, the message size and a list of extensions, which FixedPacketHeaderHelper encodes in
 * that order.
 */
package com.veltania.UDPIOP;

public final class FixedPacketHeader implements org.omg.CORBA.portable.IDLEntity
{
    private static final String _ob_id = "IDL:ooc.com/UDPIOP/FixedPacketHeader:1.0";
    public byte flags;
    public byte reserved[];
    public int client_id;
    public int message_id;
    public int message_size;
    public Extension extensions[];
    
    public FixedPacketHeader ()
    {}
    
    public FixedPacketHeader (byte flags,
			      byte [] reserved,
			      int client_id,
			      int message_id,
			      int message_size,
			      Extension [] extensions)
    {
	this.flags = flags;
	this.reserved = reserved;
	this.client_id = client_id;
	this.message_id = message_id;
	this.message_size = message_size;
	this.extensions = extensions;
    }
}
