package network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The shared client's host name lookup: the addresses that the system resolver gives.
 */
public final class ConnectionConfig implements Dns {
	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		return Dns.SYSTEM.lookup(hostname);
	}
}
