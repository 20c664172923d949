// Stand-in for the host ORB's profile description: the ORB that loads this plug-in is not part of
// this repository.
package com.veltania.OCI;

public final class ProfileInfo
{
    public byte[] key;
    public byte major;
    public byte minor;
    public int id;
    public org.omg.IOP.TaggedComponent[] components;
}
