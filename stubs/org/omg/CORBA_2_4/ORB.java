// Stand-in for the CORBA 2.4 ORB class of the host ORB: no served package has it. The system
// property org.omg.CORBA.ORBSingletonClass=org.omg.CORBA_2_4.ORB makes it the singleton ORB.
package org.omg.CORBA_2_4;

public class ORB extends com.sun.corba.se.impl.orb.ORBSingleton
{
    /**
     * An interface TypeCode with the given id and name, made by the served ORB.
     */
    public org.omg.CORBA.TypeCode
    create_local_interface_tc(String id, String name)
    {
        // Here tk_objref; CORBA 2.4 gives tk_local_interface.
        return create_interface_tc(id, name);
    }
}
