/*
 * Joins the UDP endpoint queries with the generic transport info type.
 */
package com.veltania.OCI.UDP;

public interface TransportInfo
    extends TransportInfoOperations, com.veltania.OCI.TransportInfo
{
}
