/*
 * Tests acceptor creation from options. A full option list gives an acceptor on a chosen free
 * port, whose info shows the last --host given and the bound address, and a second acceptor then
 * cannot take that port. Each malformed option set is refused with InvalidParam and an exact
 * message.
 */
package com.veltania.OCI.UDP;

import com.veltania.OCI.InvalidParam;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class AccFactoryTest
{
    @Test
    public void
    createAcceptorTakesTheOptions()
        throws Exception
    {
        // Binding an ephemeral socket and closing it again finds a port that is free for the
        // acceptor below.
        java.net.DatagramSocket probe = new java.net.DatagramSocket();
        int port = probe.getLocalPort();
        probe.close();

        // A repeated option overrides the earlier one.
        Acceptor_impl acceptor = (Acceptor_impl)new AccFactory_impl(0, Loopback.LOGGER)
            .create_acceptor(new String[] { "--host", "elsewhere", "--port", "" + port,
                                            "--buffer-size", "65536", "--message-timeout", "0",
                                            "--transport-timeout", "-5", "--numeric",
                                            "--host", "127.0.0.1", "--bind", "127.0.0.1" });
        try
        {
            AcceptorInfo info = (AcceptorInfo)acceptor.get_info();
            assertEquals("127.0.0.1", info.host());
            // The mask reads the port as unsigned, so ports above 32767 also compare equal.
            assertEquals(port, info.port() & 0xffff);
            assertArrayEquals(new byte[] { 127, 0, 0, 1 }, info.addr());

            // The port is taken now.
            try
            {
                Loopback.acceptor("--port", "" + port);
                fail();
            }
            catch(org.omg.CORBA.COMM_FAILURE ex)
            {
                // The minor code is compared exactly, so a COMM_FAILURE raised for any other
                // reason fails the test.
                assertEquals(1330577416, ex.minor);
            }
        }
        finally
        {
            // Closing in finally frees the port even when an assertion fails.
            acceptor.close();
        }
    }

    @Test
    public void
    createAcceptorRejectsBadOptions()
    {
        String[][] params = {
            { "--port" },
            { "--buffer-size", "1.5" },
            { "--port", "65536" },
            { "--ttl", "256" },
            { "--verbose" },
        };
        String[] messages = {
            "argument expected for --port",
            "invalid argument for --buffer-size",
            "port must be between 1 and 65535",
            "ttl must be between 0 and 255",
            "unknown parameter: --verbose",
        };
        // params[i] and messages[i] pair up by index, and fail carries the expected message when
        // no exception comes.
        for(int i = 0; i < params.length; i++)
        {
            try
            {
                new AccFactory_impl(0, Loopback.LOGGER).create_acceptor(params[i]);
                fail(messages[i]);
            }
            catch(InvalidParam ex)
            {
                assertEquals(messages[i], ex.getMessage());
            }
        }
    }
}
