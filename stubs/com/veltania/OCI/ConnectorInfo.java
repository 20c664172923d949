// Stand-in for the host ORB's ConnectorInfo local interface: the ORB that loads this plug-in is
// not part of this repository.
package com.veltania.OCI;

public interface ConnectorInfo extends ConnectorInfoOperations, org.omg.CORBA.Object,
    org.omg.CORBA.portable.IDLEntity
{
}
