// Stand-in for the host ORB's minor code texts: the ORB that loads this plug-in is not part of
// this repository. Only the minor codes the UDP plug-in throws have their own text.
package com.veltania.OB;

public final class MinorCodes
{
    public static String
    describeCommFailure(int minor)
    {
        switch(minor)
        {
        case 1330577410:
            return "send() failed";
        case 1330577413:
            return "socket() failed";
        case 1330577415:
            return "setsockopt() failed";
        case 1330577416:
            return "bind() failed";
        case 1330577418:
            return "connect() failed";
        case 1330577422:
            return "gethostbyname() failed";
        default:
            return "communication failure";
        }
    }

    public static String
    describeBadParam(int minor)
    {
        if(minor == 1330446344)
        {
            return "bad address in corbaloc URL";
        }

        return "bad parameter";
    }
}
