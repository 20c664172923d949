/*
 * Builds UDP connectors from object references and describes UDP profiles. create_connectors first
 * checks the supplied policies. It then decodes each profile whose tag matches tag() into a
 * ProfileBody and makes one send-only Connector_impl per matching profile. Each connector gets the
 * socket settings given to the constructor and a copy of the connect callbacks held in the shared
 * ConFactoryInfo_impl. Equivalence and hashing of references are delegated to Util.
 */
package com.veltania.OCI.UDP;

import com.veltania.CORBA.InputStream;
import com.veltania.OB.Assert;
import com.veltania.OB.IORUtil;
import com.veltania.OB.Logger;
import com.veltania.OB.ProtocolPolicyHelper;
import com.veltania.OCI.Buffer;
import com.veltania.OCI.ConFactory;
import com.veltania.OCI.ConnectCB;
import com.veltania.OCI.Connector;
import com.veltania.UDPIOP.ProfileBody;
import com.veltania.UDPIOP.ProfileBodyHelper;

import java.util.Vector;

import org.omg.CORBA.Policy;
import org.omg.IOP.IOR;
import org.omg.IOP.TaggedProfile;

public final class ConFactory_impl extends org.omg.CORBA.LocalObject
    implements ConFactory
{
    public //
    // IDL:ooc.com/OCI/ConFactory/id:1.0
    //
    String
    id()
    {    
	return "udp";
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/tag:1.0
    //
    int
    tag()
    {
	return 101;
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/describe_profile:1.0
    //
    String
    describe_profile(TaggedProfile profile)
    {
	// The caller must pass a profile with this factory's tag, and the profile data starts with an
	// endian flag that has to be read before the body.
	Assert._OB_assert(profile.tag == tag());
	
	byte[] data = profile.profile_data;
	Buffer buffer = new Buffer(data, data.length);
	InputStream in = new InputStream(buffer);
	in._OB_readEndian();
	ProfileBody body = ProfileBodyHelper.read(in);
	
	StringBuffer buf = new StringBuffer();
	
	buf.append("udpiop_version: " + body.udpiop_version.major +
		   '.' + body.udpiop_version.minor + '\n');
	buf.append("giop_version: " + body.giop_version.major +
		   '.' + body.giop_version.minor + '\n');
	buf.append("host: " + body.host + '\n');

	int port;
	// The port is stored as a signed short, so negative values are mapped back to the unsigned
	// range by adding 65536: -1 becomes 65535 and -25536 becomes 40000.
	if(body.port < 0)
	    port = 65535 + body.port + 1;
	else
	    port = body.port;
	buf.append("port: " + port + '\n');

	buf.append("object_key: (" + body.object_key.length + ")\n");
	buf.append(IORUtil.dump_octets(body.object_key, 0,
				       body.object_key.length));

	for(int i = 0; i < body.components.length; i++) {
	    buf.append(IORUtil.describe_component(body.components[i]));
	}

	return buf.toString();
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/create_connectors:1.0
    //
    Connector[]
    create_connectors(IOR ior, Policy[] policies)
    {
	// If any policy of the checked type, narrowed as a protocol policy, does not contain "udp", no
	// connectors are made at all, whatever the profiles hold.
	for(int i = 0; i < policies.length; i++) {
	    if(policies[i].policy_type() == 1330577410 &&
	       !ProtocolPolicyHelper.narrow(policies[i]).contains(id())) {
		return new Connector[0];
	    }
	}

	Vector connectors = new Vector();

	// An IOR with no matching profile yields an empty array, and several matching profiles yield
	// one connector each, in profile order.
	for(int i = 0; i < ior.profiles.length; i++) {
	    if(ior.profiles[i].tag == tag()) {
		
		byte[] data = ior.profiles[i].profile_data;
		Buffer buffer = new Buffer(data, data.length);
		InputStream in = new InputStream(buffer, 0, false);
		in._OB_readEndian();
		ProfileBody body = ProfileBodyHelper.read(in);
		
		int port;
		if(body.port < 0)
		    port = 65535 + body.port + 1;
		else
		    port = body.port;
		
		// The callbacks are taken once per profile, so each connector starts with the callbacks
		// registered at that moment. Callbacks added to the factory info later do not reach
		// connectors already built, since ConnectorInfo_impl copies them into its own list.
		ConnectCB[] connectCBs = info_._OB_getConnectCBSeq();
		
		connectors.addElement
		    (new Connector_impl(body.host,
					port,
					trace_,
					bufferSize_, packetSize_,
					packetDelay_, noLoopback_,
					ttl_, connectCBs, logger_));
	    }
	}
	
	Connector[] seq = new Connector[connectors.size()];
	connectors.copyInto(seq);
	return seq;
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/equivalent:1.0
    //
    boolean
    equivalent(IOR ior1, IOR ior2)
    {
	return Util.equivalent(ior1, ior2);
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/hash:1.0
    //
    int
    hash(IOR ior, int maximum)
    {
	return Util.hash(ior, maximum);
    }

    public //
    // IDL:ooc.com/OCI/ConFactory/get_info:1.0
    //
    com.veltania.OCI.ConFactoryInfo
    get_info()
    {
	return info_;
    }

    /**
     * Stores the settings that every connector made by this factory will use, and creates the one
     * info object that all get_info calls return.
     */
    public
    ConFactory_impl(int trace, int bufferSize, int packetSize,
		    int packetDelay, boolean noLoopback, int ttl,
		    Logger logger)
    {
	trace_ = trace;
	bufferSize_ = bufferSize;
	packetSize_ = packetSize;
	packetDelay_ = packetDelay;
	noLoopback_ = noLoopback;
	ttl_ = ttl;
	logger_ = logger;
	info_ = new ConFactoryInfo_impl();
    }

    //
    // Private member data
    //
    private int trace_;
    private int bufferSize_;
    private int packetSize_;
    private int packetDelay_;
    private boolean noLoopback_;
    private int ttl_;
    private Logger logger_;
    private ConFactoryInfo_impl info_;
}
