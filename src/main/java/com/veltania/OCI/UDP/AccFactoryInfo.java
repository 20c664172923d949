/*
 * Joins the UDP factory info operations with the generic OCI factory info interface.
 */
package com.veltania.OCI.UDP;

public interface AccFactoryInfo extends AccFactoryInfoOperations,
				         com.veltania.OCI.AccFactoryInfo
{}
