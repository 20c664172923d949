/*
 * Adds the local and remote UDP address bytes and the signed ports.
 */
package com.veltania.OCI.UDP;

public interface TransportInfoOperations
    extends com.veltania.OCI.TransportInfoOperations
{
    byte[] addr();
    short port();
    byte[] remote_addr();
    short remote_port();
}
