package stubs.ui

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * Stand-in: Room's internal TransactionElement (not public in room-runtime), as the copy of
 * Room's transaction runner in unnamed/MetaScreenLoad.kt (runInTransaction, called by nothing)
 * uses it: the acquire count `referenceCount` and the context key `Key`.
 */
class TransactionElement : CoroutineContext.Element {
    /**
     * Room keeps this count private behind acquire and release, which are absent here.
     */
    @JvmField val referenceCount = AtomicInteger(0)

    override val key: CoroutineContext.Key<TransactionElement> get() = Key

    companion object Key : CoroutineContext.Key<TransactionElement>
}
