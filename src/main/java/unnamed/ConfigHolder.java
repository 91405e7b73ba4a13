/*
 * Wraps a single Config reference, stored exactly as passed.
 */
package unnamed;

import stubs.lib.Config;

public final class ConfigHolder {

    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
