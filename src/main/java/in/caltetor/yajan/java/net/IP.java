/*
 * Offers two blocking reachability checks with no Android parts: ping asks
 * InetAddress.isReachable, and checkOpenPort tries a TCP connect. Any IOException, including an
 * unknown host, turns into false.
 */
package in.caltetor.yajan.java.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reachability checks in plain Java. Both wait at most timeout milliseconds.
 */
public class IP {
    public int timeout = 5000;

    public boolean ping(String host) {
        try {
            return InetAddress.getByName(host).isReachable(timeout);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean checkOpenPort(String host, int port) {
        try (Socket socket = new Socket()) {
            // The socket closes as soon as the connect succeeds, so nothing stays open.
            socket.connect(new InetSocketAddress(host, port), timeout);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
