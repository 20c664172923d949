// Stand-in for the host ORB's transport mode: the ORB that loads this plug-in is not part of this
// repository.
package com.veltania.OCI;

public enum SendReceiveMode
{
    SendOnly,
    ReceiveOnly
}
