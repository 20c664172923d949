// Stand-in for the host ORB's acceptor factory interface: the ORB that loads this plug-in is not
// part of this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface AccFactory
{
    String id();
    int tag();
    AccFactoryInfo get_info();
    Acceptor create_acceptor(String[] params) throws InvalidParam;
    void change_key(org.omg.IOP.IORHolder ior, byte[] key);
}
