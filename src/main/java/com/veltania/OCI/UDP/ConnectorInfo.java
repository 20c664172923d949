/*
 * Local UDP connector info type that adds remote address and port operations.
 */
package com.veltania.OCI.UDP;

public interface ConnectorInfo
    extends ConnectorInfoOperations, com.veltania.OCI.ConnectorInfo
{
}
