/*
 * Checks that each UDP info helper narrows an instance of its own info type to that same object
 * and rejects a plain local object with BAD_PARAM. It also checks that each helper reports an
 * object-reference type code whose id and name match. The five helpers run through one sequence of
 * calls, and checkRejected and checkType supply the shared checks.
 */
package com.veltania.OCI.UDP;

import org.junit.Test;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class InfoHelperTest
{
    /**
     * The kind is asserted first, so a helper whose type code has the wrong kind fails before its
     * id and name are compared.
     */
    private static void
    checkType(TypeCode type, String id, String name)
        throws Exception
    {
        assertEquals(TCKind.tk_objref, type.kind());
        assertEquals(id, type.id());
        assertEquals(name, type.name());
    }

    private static void
    checkRejected(java.util.function.Function<org.omg.CORBA.Object, Object> narrow)
    {
        try
        {
            // A bare LocalObject implements none of the info interfaces, so narrow must throw
            // BAD_PARAM; reaching fail() means it returned instead.
            narrow.apply(new org.omg.CORBA.LocalObject());
            fail();
        }
        catch(org.omg.CORBA.BAD_PARAM ex)
        {
        }
    }

    @Test
    public void
    helpersNarrowAndTypeTheirInfos()
        throws Exception
    {
        AcceptorInfo_impl acceptorInfo = new AcceptorInfo_impl(null);
        assertSame(acceptorInfo, AcceptorInfoHelper.narrow(acceptorInfo));
        checkRejected(AcceptorInfoHelper::narrow);
        checkType(AcceptorInfoHelper.type(), AcceptorInfoHelper.id(), "AcceptorInfo");

        ConnectorInfo_impl connectorInfo =
            new ConnectorInfo_impl(null, new com.veltania.OCI.ConnectCB[0]);
        assertSame(connectorInfo, ConnectorInfoHelper.narrow(connectorInfo));
        checkRejected(ConnectorInfoHelper::narrow);
        checkType(ConnectorInfoHelper.type(), ConnectorInfoHelper.id(), "ConnectorInfo");

        ServerTransportInfo_impl transportInfo = new ServerTransportInfo_impl(null, null);
        assertSame(transportInfo, TransportInfoHelper.narrow(transportInfo));
        checkRejected(TransportInfoHelper::narrow);
        checkType(TransportInfoHelper.type(), TransportInfoHelper.id(), "TransportInfo");

        ConFactoryInfo_impl conFactoryInfo = new ConFactoryInfo_impl();
        assertSame(conFactoryInfo, ConFactoryInfoHelper.narrow(conFactoryInfo));
        checkRejected(ConFactoryInfoHelper::narrow);
        checkType(ConFactoryInfoHelper.type(), ConFactoryInfoHelper.id(), "ConFactoryInfo");

        AccFactoryInfo_impl accFactoryInfo = new AccFactoryInfo_impl();
        assertSame(accFactoryInfo, AccFactoryInfoHelper.narrow(accFactoryInfo));
        checkRejected(AccFactoryInfoHelper::narrow);
        // Unlike the other four, this id is pinned to a literal repository id, so any change to
        // what the helper returns breaks the check.
        checkType(AccFactoryInfoHelper.type(), "IDL:ooc.com/OCI/UDP/AccFactoryInfo:1.0",
                  "AccFactoryInfo");
    }
}
