/*
 * Declares the UDP ConFactoryInfo operations, adding nothing to the generic OCI operations.
 */
package com.veltania.OCI.UDP;

public interface ConFactoryInfoOperations
    extends com.veltania.OCI.ConFactoryInfoOperations
{
} // ConFactoryInfoOperations
