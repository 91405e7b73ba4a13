package stubs.ui

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * Stand-in: Room's internal TransactionElement (not public in room-runtime), as the copy of
 * Room's transaction runner in unnamed/SyncCoroutine2.kt (runInTransaction, called by nothing)
 * names it: the acquire count `c` and the context key `d`.
 */
class v31 : CoroutineContext.Element {
    @JvmField val c = AtomicInteger(0)

    override val key: CoroutineContext.Key<v31> get() = d

    companion object d : CoroutineContext.Key<v31>
}
