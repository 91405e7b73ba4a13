/*
 * A suspend lambda, written as Function2, that deletes every relations row of type counter through
 * the writable database and logs how many rows went. invoke finishes in one call and returns Unit,
 * so the coroutine machinery never sees a suspension.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.quaretro.assistant.data.local.AppDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One-time step for the new counter direction: a "counter" row now reads "targetId counters
 * heroId" (as RecommendationEngine.relationStat and HeroRelationLists.counters read it), so rows
 * stored before it may point the other way. They are dropped; App clears last_matchups_sync, so
 * the next sync loads them again in the new direction.
 * Synergy and anti-synergy rows have no direction and stay. Launched by App on IO; it runs
 * through without suspending.
 */
public final class CountersDirectionMigration implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final Context context;

    public CountersDirectionMigration(Context context, Continuation<?> completion) {
        this.context = context;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        try {
            int removed = AppDatabase.Companion.getInstance(context).getOpenHelper().getWritableDatabase()
                    .delete("relations", "type = ?", new Object[]{"counter"});
            Log.i("AppMigration", "Counter relations dropped for the new direction: " + removed);
        } catch (Exception e) {
            Log.w("AppMigration", "Counter direction migration failed", e);
        }
        return Unit.INSTANCE;
    }
}
