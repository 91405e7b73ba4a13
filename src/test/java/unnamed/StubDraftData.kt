/*
 * Blocks until the app's sync has filled Room from the test backend, then returns the shared
 * database instance.
 */
package unnamed

import android.content.Context
import com.quaretro.assistant.TestEnv
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Database
import kotlinx.coroutines.runBlocking

/**
 * Fills Room from the stub backend through the app's own sync (heroes, relations, names and
 * catalog facts, the class table and the engine tuning).
 */
object StubDraftData {

    /**
     * TestEnv.backend() runs first so the sync reads from it; runBlocking returns only after
     * syncData finishes.
     */
    fun load(context: Context): AppDatabase = runBlocking {
        TestEnv.backend()
        DataSyncRepository.syncData(context)
        Database.getInstance(context)
    }
}
