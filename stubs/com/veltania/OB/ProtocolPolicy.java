// Stand-in for the host ORB's protocol policy: the ORB that loads this plug-in is not part of this
// repository, and it hands the policies in.
package com.veltania.OB;

public interface ProtocolPolicy extends org.omg.CORBA.Policy
{
    boolean contains(String id);
}
