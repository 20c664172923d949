/*
 * UDP operations interface that adds nothing to the generic OCI factory info operations.
 */
package com.veltania.OCI.UDP;

public interface AccFactoryInfoOperations extends com.veltania.OCI.AccFactoryInfoOperations
{
}
