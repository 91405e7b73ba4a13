/*
 * Value object pairing an Address with the Proxy and the socket address used to reach it. Two
 * routes are equal when all three parts are equal.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Address;

import kotlin.jvm.internal.Intrinsics;

/**
 * A specific route to a server.
 */
public final class ProxyRoute {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public ProxyRoute(Address address, Proxy proxy, InetSocketAddress inetSocketAddress) {
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = inetSocketAddress;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ProxyRoute) {
            ProxyRoute other = (ProxyRoute) obj;
            // The socket address is compared with Intrinsics.areEqual, which treats two nulls as
            // equal.
            if (other.address.equals(this.address) && other.proxy.equals(this.proxy) && Intrinsics.areEqual(other.socketAddress, this.socketAddress)) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.socketAddress.hashCode();
    }

    public String toString() {
        // Only the socket address is printed; the address and proxy are left out.
        return "Route{" + this.socketAddress + "}";
    }
}
