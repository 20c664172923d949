// Stand-in for the host ORB's logger interface: the ORB that loads this plug-in is not part of
// this repository, and it hands a logger in.
package com.veltania.OB;

public interface Logger
{
    void trace(String category, String message);
}
