/*
 * Turns the address part of a "udp" corbaloc reference, of the form host:port, into a tagged
 * profile. parse_address checks the host and port and fills a ProfileBody with fixed protocol
 * versions, the host, the port and the given object key. It encodes that body with a leading
 * endian flag into the profile data, the same layout ConFactory_impl decodes. destroy has nothing
 * to release.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.OutputStream;
import com.veltania.OB.CorbalocProtocol;
import com.veltania.OB.MinorCodes;
import com.veltania.OCI.Buffer;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;
import com.veltania.UDPIOP.Version;

import org.omg.CORBA.CompletionStatus;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;

public class CorbalocProtocol_impl extends org.omg.CORBA.LocalObject
    implements CorbalocProtocol
{
    public //
    // IDL:ooc.com/OB/CorbalocProtocol/name:1.0
    //
    String
    name()
    {
	return "udp";
    }

    public //
    // IDL:ooc.com/OB/CorbalocProtocol/parse_address:1.0
    //
    TaggedProfile
    parse_address(String address, byte[] objectKey)
    {
        int udpiopMajor = 1;
        int udpiopMinor = 0;
        
        // An empty address, or one starting with a colon, has no host. Every parsing error raises
        // BAD_PARAM with the same minor code and a different message.
        if(address.length() == 0 || address.charAt(0) == ':') {
            throw new org.omg.CORBA.BAD_PARAM
                (MinorCodes.describeBadParam
                 (1330446344) +
                 ": udp hostname must be specified", //
		 1330446344, //
		 CompletionStatus.COMPLETED_NO);
        }
        
        
        // The address is split at the first colon, so "myhost:2809" gives host "myhost" and port
        // text "2809", and an address with no colon is rejected.
        int pos = address.indexOf(':', 0);
        if(pos == -1) {
            throw new org.omg.CORBA.BAD_PARAM
                (MinorCodes.describeBadParam
                 (1330446344) +
                 ": udp port must be specified",
		 1330446344,
		 CompletionStatus.COMPLETED_NO);
        }
        
        
        String host = address.substring(0, pos);
        int port = 0;
        String portString = address.substring(pos + 1);
        
        try {
            // An empty or non-numeric port text, as in "myhost:" or "myhost:80x", fails here.
            port = Integer.valueOf(portString).intValue();
        } catch(NumberFormatException ex) {
            throw new org.omg.CORBA.BAD_PARAM
                (MinorCodes.describeBadParam
                 (1330446344) +
                 ": udp port is invalid",
		 1330446344,
		 CompletionStatus.COMPLETED_NO);
        }
        
        // Zero, negative numbers and values above 65535 are rejected even though they parsed.
        if(port < 1 || port > 65535) {
            throw new org.omg.CORBA.BAD_PARAM
                (MinorCodes.describeBadParam
                 (1330446344) +
                 ": udp port must be between 1 and 65535",
		 1330446344,
		 CompletionStatus.COMPLETED_NO);
        }
            
        TaggedProfile profile = new TaggedProfile();
        profile.tag = 101;
        
        ProfileBody body = new ProfileBody();
        body.udpiop_version = new Version((byte)udpiopMajor,
                                          (byte)udpiopMinor);
        body.giop_version = new Version((byte)1, (byte)0); // GIOP 1.0
        body.host = host;
        // Ports above 32767 are stored as negative shorts
        if(port >= Short.MAX_VALUE + 1) {
            // For example, 40000 is stored as 40000 - 65536 = -25536, which ConFactory_impl maps
            // back by adding 65536.
            body.port = (short)(port - 65535 - 1);
        }
        else {
            body.port = (short)port;
        }
        body.object_key = objectKey;
        body.components = new TaggedComponent[0];
        
        // Update profile data
        Buffer buffer = new Buffer();
        OutputStream out = new OutputStream(buffer);
        // The endian flag is written first because readers of the profile data call _OB_readEndian
        // before reading the body.
        out._OB_writeEndian();
        ProfileBodyHelper.write(out, body);
        
        // Only the first length() bytes of the buffer's data are copied, giving the profile an
        // array of exactly the encoded size.
        profile.profile_data = new byte[buffer.length()];
        System.arraycopy(buffer.data(), 0, profile.profile_data, 0,
                         buffer.length());
        
        return profile;
    }

    public //
    // IDL:ooc.com/OB/Protocol/destroy:1.0
    //
    void
    destroy()
    {
    }
}
