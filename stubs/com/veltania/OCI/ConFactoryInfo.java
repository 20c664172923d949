// Stand-in for the host ORB's ConFactoryInfo local interface: the ORB that loads this plug-in is
// not part of this repository.
package com.veltania.OCI;

public interface ConFactoryInfo extends ConFactoryInfoOperations, org.omg.CORBA.Object,
    org.omg.CORBA.portable.IDLEntity
{
}
