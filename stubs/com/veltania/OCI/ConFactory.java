// Stand-in for the host ORB's connector factory interface: the ORB that loads this plug-in is not
// part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface ConFactory
{
    String id();
    int tag();
    String describe_profile(org.omg.IOP.TaggedProfile profile);
    Connector[] create_connectors(org.omg.IOP.IOR ior, org.omg.CORBA.Policy[] policies);
    boolean equivalent(org.omg.IOP.IOR ior1, org.omg.IOP.IOR ior2);
    int hash(org.omg.IOP.IOR ior, int maximum);
    ConFactoryInfo get_info();
}
