package stubs.lib.gms;

/**
 * Stand-in: the private scopes, client class name and client package name of gms'
 * ClientSettings.Builder (set only through obfuscated members), which
 * unnamed.ApiClient.createSettingsBuilder fills.
 */
public class RequestBuilder {
    public Object scopes;
    public String className;
    public String packageName;

    public RequestBuilder(int kind) {
    }
}
