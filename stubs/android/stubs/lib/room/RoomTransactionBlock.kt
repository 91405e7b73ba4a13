package stubs.lib.room

import androidx.room.RoomDatabase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stand-in: the block that androidx.room's startTransactionCoroutine (private to room) runs with
 * runBlocking on the transaction thread, as unnamed.ActionRunnable (kind 1) builds it from the
 * database, the waiting caller and the transaction block. Room's transaction context
 * (createTransactionContext) is internal to room: here the block runs in the runBlocking scope and
 * its result resumes the caller.
 */
class RoomTransactionBlock(
    @Suppress("UNUSED_PARAMETER") db: RoomDatabase,
    private val continuation: CancellableContinuation<Any?>,
    private val block: suspend CoroutineScope.() -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        continuation.resume(block(scope))
    }
}
