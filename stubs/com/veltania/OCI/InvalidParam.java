// Stand-in for the host ORB's exception for a bad acceptor parameter: the ORB that loads this
// plug-in is not part of this repository.
package com.veltania.OCI;

public final class InvalidParam extends org.omg.CORBA.UserException
{
    public
    InvalidParam(String reason)
    {
        super(reason);
    }
}
