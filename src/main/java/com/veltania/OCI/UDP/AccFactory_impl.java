/*
 * Creates UDP acceptors from string options and rewrites object keys inside the UDP profiles of an
 * IOR. create_acceptor walks the option array and checks or defaults each value. It then picks a
 * host name and hands everything to one of two Acceptor_impl constructors, depending on whether
 * --bind was given. The trace level and logger from the constructor go to every acceptor.
 * change_key decodes each matching profile's encapsulation, swaps in the key and re-encodes it in
 * place.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.CORBA.OutputStream;
import com.veltania.OB.Logger;
import com.veltania.OB.Net;
import com.veltania.OCI.AccFactory;
import com.veltania.OCI.Acceptor;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.InvalidParam;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;

import org.omg.CORBA.LocalObject;
import org.omg.IOP.IORHolder;

public final class AccFactory_impl
    extends LocalObject implements AccFactory
{
    //
    // Private
    //
    private int trace_;
    private Logger logger_;
    /**
     * Built once in the constructor and returned by every get_info call.
     */
    private AccFactoryInfo_impl info_;

    //
    // Public
    //
    public String
    id()
    {
        return "udp";
    }

    public int
    tag()
    {
        // Must match the profile tag that change_key looks for; both are 101.
        return 101;
    }

    public com.veltania.OCI.AccFactoryInfo get_info()
    {
        return info_;
    }

    /**
     * Empty params gives an acceptor with all defaults and port 0. A repeated option overwrites
     * the earlier value, since each match assigns the same variable.
     */
    public Acceptor
    create_acceptor(String params[])
        throws InvalidParam
    {
        Acceptor_impl ac;
        String host = null, iface = null;
        // Port 0 stays in effect unless --port is given; --port itself rejects 0.
        int port = 0;

        //
        // Defaults
        //
        int buffer_size = 0;
        int message_timeout = 15;
        int transport_timeout = 60;
        boolean multicast = false;
        boolean no_loopback = false;
        boolean numeric = false;
        // -1 means no --ttl was given, because any accepted --ttl lies from 0 to 255.
        int ttl = -1;

        //
        // Parse the parameters
        //
        for(int i = 0; i < params.length;)
        {
            if(params[i].equals("--buffer-size"))
            {
                // The value must be the next element; otherwise the option is rejected, so the
                // loop never reads past the end of the array.
                if(i + 1 < params.length)
                {
                    try
                    {
                        buffer_size = Integer.valueOf(params[i + 1]);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new InvalidParam("invalid argument for " +
                                               "--buffer-size");
                    }

                    // Negative sizes are clamped, e.g. --buffer-size -5 gives 0, the same as the
                    // default.
                    if(buffer_size < 0)
                        buffer_size = 0;

                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --buffer-size");
            }
            else if(params[i].equals("--bind"))
            {
                if(i + 1 < params.length)
                {
                    iface = params[i + 1];
                    
                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --bind");
            }
            else if(params[i].equals("--host"))
            {
                if(i + 1 < params.length)
                {
                    host = params[i + 1];
                    
                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --host");
            }
            else if(params[i].equals("--message-timeout"))
            {
                if(i + 1 < params.length)
                {
                    try
                    {
                        message_timeout = Integer.valueOf(params[i + 1]);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new InvalidParam("invalid argument for " +
                                               "--message-timeout");
                    }

                    // Values below 1 fall back to the default of 15 instead of throwing, so
                    // --message-timeout 0 acts like leaving the option out.
                    if(message_timeout < 1)
                        message_timeout = 15;

                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --message-timeout");
            }
            else if(params[i].equals("--multicast"))
            {
                multicast = true;
                
                i++;
            }
            else if(params[i].equals("--no-loopback"))
            {
                no_loopback = true;
                
                i++;
            }
            else if(params[i].equals("--numeric"))
            {
                numeric = true;
                
                i++;
            }
            else if(params[i].equals("--port"))
            {
                if(i + 1 < params.length)
                {
                    try
                    {
                        port = Integer.valueOf(params[i + 1]);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new InvalidParam("invalid argument for --port");
                    }
                    
                    // Unlike the timeouts, an out-of-range port throws; both 0 and 70000 are
                    // refused.
                    if(port < 1 || port > 65535)
                        throw new InvalidParam("port must be between 1 and 65535");

                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --port");
            }
            else if(params[i].equals("--ttl"))
            {
                if(i + 1 < params.length)
                {
                    try
                    {
                        ttl = Integer.valueOf(params[i + 1]);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new InvalidParam("invalid argument for --ttl");
                    }
                    
                    if(ttl < 0 || ttl > 255)
                        throw new InvalidParam("ttl must be between 0 and 255");

                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --ttl");
            }
            else if(params[i].equals("--transport-timeout"))
            {
                if(i + 1 < params.length)
                {
                    try
                    {
                        transport_timeout = Integer.valueOf(params[i + 1]);
                    }
                    catch(NumberFormatException e)
                    {
                        throw new InvalidParam("invalid argument for " +
                                               "--transport-timeout");
                    }

                    // Same fallback rule as the message timeout: 0 or a negative value restores
                    // 60.
                    if(transport_timeout < 1)
                        transport_timeout = 60;

                    i += 2;
                }
                else
                    throw new InvalidParam("argument expected for --transport-timeout");
            }
            else
                throw new InvalidParam("unknown parameter: " + params[i]);
        }

        // Without --host the advertised name comes from Net, with the --numeric flag passed
        // through.
        if(host == null)
            host = Net.getCanonicalHostname(numeric);

        // --bind picks the constructor that also receives the interface; the host is passed in
        // both cases.
        if(iface == null)
            ac = new Acceptor_impl(host, port, multicast, no_loopback, ttl,
                                   trace_, buffer_size, message_timeout,
                                   transport_timeout, logger_);
        else
            ac = new Acceptor_impl(iface, host, port, multicast, no_loopback,
                                   ttl, trace_, buffer_size, message_timeout,
                                   transport_timeout, logger_);
        return ac;
    }

    /**
     * Changes holder.value's profiles in place. Profiles with other tags are left alone, and an
     * IOR with no tag 101 profile is unchanged.
     */
    public void
    change_key(IORHolder holder, byte[] key)
    {
        //
        // Go through all profiles with tag 101 (UDP) and change
        // the object key
        //
        for(int j = 0; j < holder.value.profiles.length; j++)
        {
            if(holder.value.profiles[j].tag == 101)
            {
                //
                // Retrieve the encapsulation
                //
                byte[] enc = holder.value.profiles[j].profile_data;

                Buffer buf = new Buffer(enc, enc.length);
                InputStream in = new InputStream(buf, 0, false);
                // An encapsulation starts with its byte-order flag, which must be read first so
                // the body fields decode in the right byte order.
                in._OB_readEndian();
                //
                // Retrieve profile body
                //
                ProfileBody body = ProfileBodyHelper.read(in);
                //
                // Change object key
                //
                body.object_key = key;
                //
                // Embed it back into an encapsulation
                //
                buf = new Buffer();
                OutputStream out = new OutputStream(buf);
                // Writing the byte-order flag first keeps the new data a valid encapsulation that
                // the read above can decode again.
                out._OB_writeEndian();
                //
                // Embed profile body
                //
                ProfileBodyHelper.write(out, body);
                //
                // Copy encapsulation back
                //
                holder.value.profiles[j].profile_data = new byte[buf.length()];
                System.arraycopy(buf.data(), 0, holder.value.profiles[j].profile_data,
                                 0, buf.length());
            }
        }
    }

    public
    AccFactory_impl(int trace, Logger logger)
    {
        trace_ = trace;
        logger_ = logger;
        info_ = new AccFactoryInfo_impl(); 
    }
}
