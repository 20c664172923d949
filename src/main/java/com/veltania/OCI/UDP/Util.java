/*
 * Reads UDP profiles, the ones tagged 101, out of IORs by decoding each profile body from its
 * encapsulated data. extractAllProfileInfos appends the matching profiles to a holder and can
 * filter them by host and port. extractProfileInfo calls it without filtering and expects a single
 * result. equivalent and compareBodies decide whether two IORs carry the same set of UDP bodies,
 * and hash turns an IOR into a bucket number. Hosts that differ as text are compared after name
 * resolution through InetAddress, so these calls may wait on lookups.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OB.Assert;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.ProfileInfo;
import com.veltania.OCI.ProfileInfoHolder;
import com.veltania.OCI.ProfileInfoSeqHolder;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;

import org.omg.IOP.IOR;

public final class Util
{
    public static boolean
    extractProfileInfo(IOR ior, ProfileInfoHolder pih)
    {
        // Starting from an empty array makes extractAllProfileInfos take its fresh-copy path;
        // checkHost is null and never read, because filtering is off.
        ProfileInfoSeqHolder pis = new ProfileInfoSeqHolder();
        pis.value = new ProfileInfo[0];
        extractAllProfileInfos(ior, pis, false, null, 0, false);
        if(pis.value.length > 0)
        {
            // An IOR carrying more than one UDP profile trips this assertion.
            Assert._OB_assert(pis.value.length == 1);
            pih.value = pis.value[0];
            return true;
        }
        return false;
    }

    public static void
    extractAllProfileInfos(IOR ior,
                           ProfileInfoSeqHolder pis,
                           boolean checkProtocol,
                           String checkHost,
                           int checkPort,
                           boolean allowAsLocalhost)
    {
        //
        // Since the external range is unsigned but signed in Java,
        // internally we use values greater than 32767 to indicate
        // external values greater than 32767.
        //
        short port;
        // Same signed mapping as the transport ports: 50000 becomes 50000 - 65535 - 1 = -15536, so
        // it can be compared directly with the port decoded from the profile.
        if(checkPort >= 32768)
        {
            port = (short)(checkPort - 65535 - 1);
        }
        else
        {
            port = (short)checkPort;
        }

	java.util.Vector endpoints = new java.util.Vector();

        for(int i = 0; i < ior.profiles.length; ++i)
        {
	    if(ior.profiles[i].tag == 101)
	    {
                byte[] data = ior.profiles[i].profile_data;
                // The first byte of the encapsulation holds the byte-order flag, so it has to be
                // read before the body.
                Buffer buffer = new Buffer(data, data.length);
                InputStream in = new InputStream(buffer, 0, false);
                in._OB_readEndian();
                ProfileBody p = ProfileBodyHelper.read(in);
                if(checkProtocol)
                {
                    if(port != p.port)
                    {
                        continue;
                    }

                    if(!checkHost.equals(p.host))
                    {
                        try
                        {
                            java.net.InetAddress checkInetAddress =
                                java.net.InetAddress.getByName(checkHost);
                            java.net.InetAddress inetAddress =
                                java.net.InetAddress.getByName(p.host);

                            // The empty branch keeps the profile; only the else branch skips it.
                            if(checkInetAddress.equals(inetAddress) ||
                               (allowAsLocalhost && inetAddress.equals(
                                   java.net.InetAddress.getByName("127.0.0.1"))))
                            {
                            }
                            else
                            {
                                continue;
                            }
                        }
                        catch(java.net.UnknownHostException ex)
                        {
                            continue;
                        }
                    }
                }

                // The key, GIOP version and components come from the body, and id records the
                // profile tag.
                ProfileInfo pi = new ProfileInfo();
                pi.key = p.object_key;
                pi.minor = p.giop_version.minor;
                pi.major = p.giop_version.major;
                pi.id = ior.profiles[i].tag;
		pi.components = p.components;

                endpoints.addElement(pi);
	    }
        }

        // New entries go after any already held: 2 existing and 3 found give a 5-element array
        // with the new ones at indices 2 to 4. If nothing matched, the holder is left as it was.
        if(endpoints.size() > 0)
        {
            int start = pis.value.length;
            if(start == 0)
            {
                pis.value = new ProfileInfo[endpoints.size()];
                endpoints.copyInto(pis.value);
            }
            else
            {
                ProfileInfo[] tmp =
                    new ProfileInfo[start + endpoints.size()];
                System.arraycopy(pis.value, 0, tmp, 0, start);
                for(int i = 0; i < endpoints.size(); ++i)
                {
                    tmp[start + i] = (ProfileInfo)endpoints.elementAt(i);
                }
                pis.value = tmp;
            }
        }
    }

    public static boolean
    equivalent(IOR ior1, IOR ior2)
    {
        // Counting UDP profiles first lets a count mismatch return false before any body is
        // decoded.
        int count1 = 0;
        int count2 = 0;

        int i;

        for(i = 0; i < ior1.profiles.length; ++i)
        {
            if(ior1.profiles[i].tag == 101)
            {
                ++count1;
            }
        }

        for(i = 0; i < ior2.profiles.length; ++i)
        {
            if(ior2.profiles[i].tag == 101)
            {
                ++count2;
            }
        }

        if(count1 != count2)
        {
            return false;
        }

        ProfileBody[] profiles1 = new ProfileBody[count1];
        
        int j = 0;
        
        for(i = 0; i < ior1.profiles.length; ++i)
        {
            if(ior1.profiles[i].tag == 101)
            {
                byte[] data = ior1.profiles[i].profile_data;
                Buffer buffer = new Buffer(data, data.length);
                InputStream in = new InputStream(buffer, 0, false);
                in._OB_readEndian();
                profiles1[j++] = ProfileBodyHelper.read(in);
            }
        }

        if(j != count1)
        {
            throw new InternalError();
        }

        ProfileBody[] profiles2 = new ProfileBody[count2];

        j = 0;
        
        for(i = 0; i < ior2.profiles.length; ++i)
        {
            if(ior2.profiles[i].tag == 101)
            {
                byte[] data = ior2.profiles[i].profile_data;
                Buffer buffer = new Buffer(data, data.length);
                InputStream in = new InputStream(buffer, 0, false);
                in._OB_readEndian();
                profiles2[j++] = ProfileBodyHelper.read(in);
            }
        }

        if(j != count2)
        {
            throw new InternalError();
        }

        // Greedy pairing: each body of ior1 takes the first still-unmatched equal body of ior2,
        // and both are nulled so that no body is used twice. For example, {A, A} against {A, B}
        // leaves the second A without a partner, and the result is false.
        for(i = 0; i < count1; ++i) 
        {
            for(j = 0; j < count2; ++j)
            {
                if(profiles2[j] == null)
                {
                    continue;
                }

                if(compareBodies(profiles1[i], profiles2[j]))
                {
                    profiles1[i] = null;
                    profiles2[j] = null;
                    break;
                }
            }
        }

        for(i = 0; i < count1; ++i)
        {
            if(profiles1[i] != null)
            {
                return false;
            }
        }

        for(j = 0; j < count2; ++j)
        {
            if(profiles2[j] != null)
            {
                return false;
            }
        }

        // Two IORs with no UDP profiles at all count as equivalent.
        return true;
    }

    //
    // True: the corresponding references are equivalent. This is the
    //       case if the bodies identical.
    // False: otherwise.
    //
    public static boolean
    compareBodies(ProfileBody b1, ProfileBody b2)
    {
        int i;

        //
        // Compare the UDPIOP versions of both bodies.
        //
        if(b1.udpiop_version.major != b2.udpiop_version.major ||
           b1.udpiop_version.minor != b2.udpiop_version.minor)
        {
            return false;
        }

        //
        // Compare the GIOP versions of both bodies.
        //
        if(b1.giop_version.major != b2.giop_version.major ||
           b1.giop_version.minor != b2.giop_version.minor)
        {
            return false;
        }

        //
	// Compare the ports.
        //
        if(b1.port != b2.port)
        {
            return false;
        }

        //
        // Compare the object keys.
        //
        if(b1.object_key.length != b2.object_key.length)
        {
            return false;
        }

        for(i = 0; i < b1.object_key.length; ++i)
        {
            if(b1.object_key[i] != b2.object_key[i])
            {
                return false;
            }
        }

        if(i < b1.object_key.length)
        {
            return false;
        }

        //
        // Compare the hosts.
        //
        if(!b1.host.equals(b2.host))
        {
            // Hosts that differ as text still match if both names resolve to equal addresses; a
            // name that cannot be resolved makes the bodies differ.
            try
            {
                if(!java.net.InetAddress.getByName(b1.host).equals(
                       java.net.InetAddress.getByName(b2.host)))
                {
                    return false;
                }
            }
            catch(java.net.UnknownHostException ex)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * XOR of the port and of the object key bytes, taken in pairs and unsigned, over all UDP
     * profiles, then reduced modulo maximum + 1. For example, port 5 and key {1, 2} give 5 ^ (2 *
     * 256 + 1) = 5 ^ 513 = 516.
     */
    static int
    hash(IOR ior, int maximum)
    {
        int hashValue = 0;

	for(int i = 0; i < ior.profiles.length; ++i)
	{
	    if(ior.profiles[i].tag == 101)
	    {
                byte[] data = ior.profiles[i].profile_data;
                Buffer buffer = new Buffer(data, data.length);
                InputStream in = new InputStream(buffer, 0, false);
                in._OB_readEndian();
                ProfileBody p = ProfileBodyHelper.read(in);

		// The port is masked to its unsigned 16-bit value before it is mixed in.
		hashValue ^= p.port & 0xffff;
		byte[] key = p.object_key;
		// With an odd-length key, the last byte stays out of the hash; key[j] is the low byte of
		// each pair.
		for(int j = 0; j + 1 < key.length; j += 2)
		{
		    hashValue ^= (key[j+1] & 0xff) * 256 + (key[j] & 0xff);
		}
	    }
	}

        // Every XOR term lies in 0..65535, so hashValue is never negative and the result lies in
        // 0..maximum; maximum + 1 must be positive. With maximum 255, 516 gives 516 % 256 = 4.
        return hashValue % (maximum + 1);
    }
}
