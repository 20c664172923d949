package com.veltania.OCI.UDP;

public interface AcceptorInfoOperations extends com.veltania.OCI.AcceptorInfoOperations
{
    String host();   //  get (host)
    byte[] addr();   //  get (addr)
    /**
     * The port is a signed short, so ports above 32767 come back negative.
     */
    short port();    //  get (port)

}
