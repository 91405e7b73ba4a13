package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapter implements AlpnSocketAdapter {
    public static final ConscryptDefaults instance = new ConscryptDefaults();

    @Override // unnamed.AlpnSocketAdapter
    public final boolean isSupported() {
        return ConscryptFlags.supported;
    }

    @Override // unnamed.AlpnSocketAdapter
    public final boolean isConscrypt(SSLSocket sSLSocket) {
        return Conscrypt.isConscrypt(sSLSocket);
    }

    @Override // unnamed.AlpnSocketAdapter
    public final void configureAlpnProtocols(SSLSocket sSLSocket, String str, List list) {
        // Sockets that are not Conscrypt are left untouched, and getApplicationProtocol returns
        // null for them.
        if (isConscrypt(sSLSocket)) {
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            AlpnDefaults alpnDefaults = AlpnDefaults.INSTANCE;
            // Session tickets are enabled before the ALPN list is set; the protocol list is first
            // converted to name strings.
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) HeroCatalog2.toProtocolNames(list).toArray(new String[0]));
        }
    }

    @Override // unnamed.AlpnSocketAdapter
    public final String getApplicationProtocol(SSLSocket sSLSocket) {
        if (isConscrypt(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }
}
