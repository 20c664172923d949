// Stand-in for the operations of the host ORB's AccFactoryInfo: the ORB that loads this plug-in is
// not part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface AccFactoryInfoOperations
{
    String id();
    int tag();
    String describe();
}
