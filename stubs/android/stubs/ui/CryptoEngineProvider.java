package stubs.ui;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Stand-in: the role of tink's EngineWrapper (its Mac engine factory, EngineWrapper.TMac) that the
 * R8-merged unnamed.DeviceVendor implements; only the member it implements.
 */
public interface CryptoEngineProvider {
    Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
