/*
 * A zero-argument function that asks the owner's resolver for the key's key() and the source's
 * qualifier each time it is invoked, returning the resolver's answer.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import stubs.lib.Address;
import stubs.lib.KeySource;
import stubs.lib.ResolverOwner;

public final class SettingsLookup extends Lambda implements Function0 {

    public final ResolverOwner owner;
    public final KeySource key;
    public final Address source;

    public SettingsLookup(ResolverOwner owner, KeySource key, Address source) {
        super(0);
        this.owner = owner;
        this.key = key;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Fields are read at call time, not construction time.
        return owner.resolver.lookup(key.key(), source.details.qualifier);
    }
}
