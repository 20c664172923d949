// Stand-in for the host ORB's assertion helper: the ORB that loads this plug-in is not part of
// this repository.
package com.veltania.OB;

public final class Assert
{
    public static void
    _OB_assert(boolean b)
    {
        if(!b)
        {
            throw new Error("assertion failed");
        }
    }
}
