/*
 * Joins the UDP acceptor info operations with the generic OCI acceptor info interface.
 */
package com.veltania.OCI.UDP;

public interface AcceptorInfo extends AcceptorInfoOperations,
				      com.veltania.OCI.AcceptorInfo
{}
