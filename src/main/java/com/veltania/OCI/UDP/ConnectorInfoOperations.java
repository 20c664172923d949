/*
 * Declares the UDP-specific operations that report a connector's remote address bytes and port.
 */
package com.veltania.OCI.UDP;

public interface ConnectorInfoOperations
    extends com.veltania.OCI.ConnectorInfoOperations
{
    byte[]
    remote_addr();

    short
    remote_port();
}
