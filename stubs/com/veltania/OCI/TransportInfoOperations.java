// Stand-in for the operations of the host ORB's TransportInfo: the ORB that loads this plug-in is
// not part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface TransportInfoOperations
{
    String id();
    int tag();
    String describe();
    ConnectorInfo connector_info();
    AcceptorInfo acceptor_info();
    void add_close_cb(CloseCB cb);
    void remove_close_cb(CloseCB cb);
}
