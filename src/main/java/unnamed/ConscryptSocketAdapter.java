/*
 * Adapts Conscrypt to OkHttp's SocketAdapter so OkHttp can set ALPN on Conscrypt sockets and read
 * back the negotiated protocol. The interface methods forward to isConscrypt,
 * configureAlpnProtocols and getApplicationProtocol. Each of these first checks that the socket is
 * a Conscrypt one and leaves any other socket alone. Availability comes from ConscryptPlatform,
 * and the adapter claims no socket factory.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;

import okhttp3.internal.platform.ConscryptPlatform;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.SocketAdapter;

public final class ConscryptSocketAdapter implements SocketAdapter {
    /**
     * Holds OkHttp's own adapter companion object, not an instance of this class.
     */
    public static final okhttp3.internal.platform.android.ConscryptSocketAdapter.Companion instance =
            okhttp3.internal.platform.android.ConscryptSocketAdapter.Companion;

    @Override // unnamed.AlpnSocketAdapter
    public final boolean isSupported() {
        return ConscryptPlatform.Companion.isSupported();
    }

    // okhttp's SocketAdapter.matchesSocket
    public final boolean isConscrypt(SSLSocket sSLSocket) {
        return Conscrypt.isConscrypt(sSLSocket);
    }

    // okhttp's SocketAdapter.configureTlsExtensions
    public final void configureAlpnProtocols(SSLSocket sSLSocket, String str, List list) {
        if (isConscrypt(sSLSocket)) {
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            // alpnProtocolNames turns the Protocol list into wire names, which are copied into a
            // String array because Conscrypt takes an array. Session tickets are switched on
            // together with ALPN, so a non-Conscrypt socket gets neither.
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) Platform.Companion.alpnProtocolNames(list).toArray(new String[0]));
        }
    }

    // okhttp's SocketAdapter.getSelectedProtocol
    public final String getApplicationProtocol(SSLSocket sSLSocket) {
        if (isConscrypt(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        // Null means no protocol was selected through this adapter, which includes every socket
        // that Conscrypt does not own.
        return null;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return isConscrypt(sslSocket);
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        configureAlpnProtocols(sslSocket, hostname, protocols);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        return getApplicationProtocol(sslSocket);
    }

    // The Kotlin interface's defaults, which Java implementations must spell out.
    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory) {
        // Returning false means this adapter claims no socket factory, and trustManager below
        // likewise supplies no trust manager.
        return false;
    }

    @Override
    public final X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        return null;
    }
}
