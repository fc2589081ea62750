/*
 * Holds an address string and passes ping and port checks to the IP class in the java.net
 * subpackage, setting its timeout to 5000 for ping.
 */
package in.caltetor.yajan.net;

public class IP {
    String ip;

    public IP(){}

    public IP(String ip){
        this.ip=ip;
    }

    private boolean _ping(){
        in.caltetor.yajan.java.net.IP x = new in.caltetor.yajan.java.net.IP();
        x.timeout=5000;
        return x.ping(ip);
    }

    public boolean ping(){
        return _ping();
    }

    /**
     * Uses the ip argument, not the stored address.
     */
    public boolean checkOpenPort(String ip,int port){
        in.caltetor.yajan.java.net.IP x = new in.caltetor.yajan.java.net.IP();
        return x.checkOpenPort(ip,port);
    }
}
