// Stand-in for the host ORB's connector interface: the ORB that loads this plug-in is not part of
// this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface Connector
{
    String id();
    int tag();
    SendReceiveMode mode();
    Transport connect();
    Transport connect_timeout(int seconds);
    ProfileInfo[] get_usable_profiles(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);
    boolean equal(Connector other);
    ConnectorInfo get_info();
}
