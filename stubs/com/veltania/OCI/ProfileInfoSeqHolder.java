// Stand-in for the host ORB's holder of a ProfileInfo sequence: the ORB that loads this plug-in is
// not part of this repository.
package com.veltania.OCI;

public final class ProfileInfoSeqHolder
{
    public ProfileInfo[] value;
}
