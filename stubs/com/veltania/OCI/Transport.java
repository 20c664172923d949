// Stand-in for the host ORB's transport interface: the ORB that loads this plug-in is not part of
// this repository. Only the operations the UDP plug-in implements.
package com.veltania.OCI;

public interface Transport
{
    String id();
    int tag();
    SendReceiveMode mode();
    int handle();
    void close();
    void shutdown();
    void receive(Buffer buf, boolean block);
    boolean receive_detect(Buffer buf, boolean block);
    void receive_timeout(Buffer buf, int timeout);
    boolean receive_timeout_detect(Buffer buf, int timeout);
    void send(Buffer buf, boolean block);
    boolean send_detect(Buffer buf, boolean block);
    void send_timeout(Buffer buf, int timeout);
    boolean send_timeout_detect(Buffer buf, int timeout);
    TransportInfo get_info();
}
