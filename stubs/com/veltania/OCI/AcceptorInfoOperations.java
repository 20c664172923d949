// Stand-in for the operations of the host ORB's AcceptorInfo: the ORB that loads this plug-in is
// not part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface AcceptorInfoOperations
{
    String id();
    int tag();
    String describe();
    void add_accept_cb(AcceptCB cb);
    void remove_accept_cb(AcceptCB cb);
}
