// Stand-in for the host ORB's protocol policy helper: the ORB that loads this plug-in is not part
// of this repository.
package com.veltania.OB;

public final class ProtocolPolicyHelper
{
    public static ProtocolPolicy
    narrow(org.omg.CORBA.Policy policy)
    {
        try
        {
            return (ProtocolPolicy)policy;
        }
        catch(ClassCastException ex)
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
