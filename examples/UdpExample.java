// Example of the UDP transport plug-in. It plays the part of the host ORB that loads the plug-in:
//
//   server <acceptor options>         accepts transports and prints each message they receive
//   client <host:port> <message>...   sends each message to a server
//
// A message is a CDR ulong length, then that many bytes of text.

import com.veltania.CORBA.InputStream;
import com.veltania.CORBA.OutputStream;
import com.veltania.OB.Logger;
import com.veltania.OCI.Acceptor;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.Connector;
import com.veltania.OCI.InvalidParam;
import com.veltania.OCI.Transport;
import com.veltania.OCI.UDP.AccFactory_impl;
import com.veltania.OCI.UDP.ConFactory_impl;
import com.veltania.OCI.UDP.CorbalocProtocol_impl;

import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

/**
 * Runs as either end of the UDP transport, chosen by the first argument; other arguments print a
 * usage text. The server builds an acceptor from the remaining options, prints its info, then
 * blocks in accept forever and gives each new transport a thread of its own. That thread reads
 * four bytes, decodes them as a CDR ulong through an InputStream, reads exactly that many more
 * bytes and prints them as text, and closes the transport once either read reports false. The
 * client turns host:port into a tagged profile with an empty object key, wraps it in an IOR with
 * an empty type id, connects with the first connector made for it and prints both infos. Each
 * message goes into a fresh buffer as its byte count and then its bytes. The buffer is set back to
 * position 0 before send, because writing leaves it at the end. Both ends use the platform's
 * default charset. Options or an address that fail to parse print the exception message and
 * return.
 */
public class UdpExample
{
    private static Logger logger_ = (category, message) ->
        System.err.println(category + ": " + message);

    public static void
    main(String[] args)
    {
        if(args.length > 0 && args[0].equals("server"))
            server(Arrays.copyOfRange(args, 1, args.length));
        else if(args.length > 1 && args[0].equals("client"))
            client(args[1], Arrays.copyOfRange(args, 2, args.length));
        else
            System.err.println("usage: UdpExample server <acceptor options>\n" +
                               "       UdpExample client <host:port> <message>...");
    }

    private static void
    server(String[] options)
    {
        Acceptor acceptor;
        try
        {
            acceptor = new AccFactory_impl(0, logger_).create_acceptor(options);
        }
        catch(InvalidParam ex)
        {
            System.err.println(ex.getMessage());
            return;
        }
        System.out.println(acceptor.get_info().describe());

        while(true)
        {
            Transport transport = acceptor.accept(true);
            System.out.println("accepted:\n" + transport.get_info().describe());
            new Thread(() -> receive(transport)).start();
        }
    }

    private static void
    receive(Transport transport)
    {
        while(true)
        {
            Buffer len = new Buffer(4);
            if(!transport.receive_detect(len, true))
                break;
            Buffer text = new Buffer(new InputStream(len).read_ulong());
            if(!transport.receive_detect(text, true))
                break;
            System.out.println("message: " + new String(text.data(), 0, text.length()));
        }
        transport.close();
    }

    private static void
    client(String address, String[] messages)
    {
        TaggedProfile profile;
        try
        {
            profile = new CorbalocProtocol_impl().parse_address(address, new byte[0]);
        }
        catch(BAD_PARAM ex)
        {
            System.err.println(ex.getMessage());
            return;
        }

        ConFactory_impl factory = new ConFactory_impl(0, 0, 1024, 0, false, -1, logger_);
        IOR ior = new IOR("", new TaggedProfile[] { profile });
        Connector connector = factory.create_connectors(ior, new Policy[0])[0];
        Transport transport = connector.connect();
        System.out.println(connector.get_info().describe());
        System.out.println(transport.get_info().describe());

        for(String message : messages)
        {
            byte[] text = message.getBytes();
            Buffer buf = new Buffer();
            OutputStream out = new OutputStream(buf);
            out.write_ulong(text.length);
            out.write_octet_array(text, 0, text.length);
            buf.pos(0);
            transport.send(buf, true);
        }
        transport.close();
    }
}
