package stubs.lib.gms;

import unnamed.ApiClient;

/**
 * Stand-in: play-services-base's obfuscated API-manager message (zach) that unnamed.ApiClient sends
 * with a call: the call, the manager's request sequence at sending, and the client.
 */
public final class ClientMessage {
    public final ApiCall call;
    public final int sequence;
    public final ApiClient client;

    public ClientMessage(ApiCall call, int sequence, ApiClient client) {
        this.call = call;
        this.sequence = sequence;
        this.client = client;
    }
}
