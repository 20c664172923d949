// Stand-in for the host ORB's acceptor interface: the ORB that loads this plug-in is not part of
// this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface Acceptor
{
    String id();
    int tag();
    int handle();
    void close();
    void shutdown();
    void listen();
    Transport accept(boolean block);
    Transport connect_self();
    void add_profiles(ProfileInfo info, org.omg.IOP.IORHolder ior);
    ProfileInfo[] get_local_profiles(org.omg.IOP.IOR ior);
    AcceptorInfo get_info();
}
