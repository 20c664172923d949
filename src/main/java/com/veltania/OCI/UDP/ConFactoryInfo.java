package com.veltania.OCI.UDP;

/**
 * Joins the UDP ConFactoryInfoOperations with the generic OCI ConFactoryInfo and adds no members
 * of its own.
 */
public interface ConFactoryInfo
    extends com.veltania.OCI.UDP.ConFactoryInfoOperations,
            com.veltania.OCI.ConFactoryInfo
{
} // ConFactoryInfo
