// Stand-in for the operations of the host ORB's ConFactoryInfo: the ORB that loads this plug-in is
// not part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface ConFactoryInfoOperations
{
    String id();
    int tag();
    String describe();
    void add_connect_cb(ConnectCB cb);
    void remove_connect_cb(ConnectCB cb);
}
