// Stand-in for the host ORB's ProfileInfo holder: the ORB that loads this plug-in is not part of
// this repository.
package com.veltania.OCI;

public final class ProfileInfoHolder
{
    public ProfileInfo value;
}
