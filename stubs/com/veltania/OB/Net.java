// Stand-in for the host ORB's network helper: the ORB that loads this plug-in is not part of this
// repository.
package com.veltania.OB;

public final class Net
{
    /**
     * This machine's canonical host name, or its address when numeric is set. The loopback
     * address stands in when this machine's own name does not resolve.
     */
    public static String
    getCanonicalHostname(boolean numeric)
    {
        java.net.InetAddress addr;
        try
        {
            addr = java.net.InetAddress.getLocalHost();
        }
        catch(java.net.UnknownHostException ex)
        {
            addr = java.net.InetAddress.getLoopbackAddress();
        }

        return numeric ? addr.getHostAddress() : addr.getCanonicalHostName();
    }
}
