// Stand-in for the host ORB's corbaloc protocol interface: the ORB that loads this plug-in is not
// part of this repository.
package com.veltania.OB;

public interface CorbalocProtocol
{
    String name();
    org.omg.IOP.TaggedProfile parse_address(String address, byte[] objectKey);
    void destroy();
}
