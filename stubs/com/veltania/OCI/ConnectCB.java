// Stand-in for the host ORB's callback interface: the ORB that loads this plug-in is not part of
// this repository, and it hands in the callbacks.
package com.veltania.OCI;

public interface ConnectCB
{
    void connect_cb(TransportInfo info);
}
