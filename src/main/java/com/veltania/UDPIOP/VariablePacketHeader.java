/*
 * Variable part of a packet header, holding only a packet number that is sent as an unsigned
 * 32-bit value.
 */
package com.veltania.UDPIOP;

public final class VariablePacketHeader implements org.omg.CORBA.portable.IDLEntity
{
    private static final String _ob_id = "IDL:ooc.com/UDPIOP/VariablePacketHeader:1.0";
    public int packet_num;
    
    public VariablePacketHeader ()
    {}
    
    public VariablePacketHeader (int packet_num)
    {
	this.packet_num = packet_num;
    }
}
