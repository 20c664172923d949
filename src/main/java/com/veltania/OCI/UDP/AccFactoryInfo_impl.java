/*
 * Local-only factory info for UDP, giving the fixed id "udp" and tag 101, the same values
 * AccFactory_impl returns.
 */
package com.veltania.OCI.UDP;

import org.omg.CORBA.LocalObject;

final class AccFactoryInfo_impl extends LocalObject
                                implements AccFactoryInfo
{
    public String
    id()
    {
        return "udp";
    }

    public int
    tag()
    {
        return 101;
    }

    public String
    describe()
    {
        return "id: " + id();
    }                               
}
