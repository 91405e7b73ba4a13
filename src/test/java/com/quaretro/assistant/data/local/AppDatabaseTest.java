/*
 * Opens the app's Room database through AppDatabase.Companion.getInstance under Robolectric and
 * checks its version, file name and singleton behaviour, plus the SQL behind the hero, relation
 * and feedback DAOs. The second test clears the cached INSTANCE by reflection. It then races two
 * first callers through getInstance while holding the Companion's monitor, and both must end up
 * with the same database.
 */
package com.quaretro.assistant.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local store as the app opens it: AppDatabase.Companion.getInstance and the DAOs' SQL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    /**
     * Every field except id and name is fixed, so two calls with the same arguments build equal
     * entities for the round-trip comparison.
     */
    private static HeroEntity hero(int id, String name) {
        return new HeroEntity(id, name, null, 0.52f, 0.1f, 0.05f, "Mage", 7, 6, 5, 0, 5, 8, 4, 9, 6,
                null, null, false, true, HeroEntity.STAT_SOURCE_MEASURED, "Mid", 1, 2, 3,
                "fading", -0.5f, 0.2f, 0.0f, -0.2f, 2, 1, "stun,slow", 1.5f, false, 0, false, 1,
                true, false, "Burst", 4f, 8f, 7f);
    }

    @Test
    public void opensVersion31AndDaosRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.Companion.getInstance(context);
        assertSame(db, AppDatabase.Companion.getInstance(context));
        assertEquals(31, db.getOpenHelper().getWritableDatabase().getVersion());
        assertEquals("assistant_database", db.getOpenHelper().getDatabaseName());

        HeroDao heroes = db.heroDao();
        heroes.insertHeroes(Arrays.asList(hero(1, "Ash"), hero(2, "Birch")));
        // Inserting id 2 again replaces the row rather than adding one or failing, so the count
        // stays 2 and the newer name wins.
        heroes.insertHeroes(Arrays.asList(hero(2, "Birch II")));
        assertEquals(2, heroes.count());
        HeroEntity read = heroes.getHeroById(1);
        assertEquals(hero(1, "Ash"), read);
        assertEquals("Birch II", heroes.getHeroById(2).getName());
        // A missing id yields null rather than an exception.
        assertNull(heroes.getHeroById(3));
        heroes.deleteAllHeroes();
        assertEquals(0, heroes.count());

        RelationDao relations = db.relationDao();
        // maxRowId is null on an empty table; ids passed as 0 are assigned by the database, so the
        // two relations get ids 1 and 2.
        assertNull(relations.maxRowId());
        relations.insertRelations(Arrays.asList(
                new RelationEntity(0, 1, 2, "counter", 0.04f, "matrix", "counters", 0.3f, 0.5f, 7, 0.8f),
                new RelationEntity(0, 3, 1, "synergy", 0.02f, null, null, 0f, 0f, 0, 0f)));
        RelationEntity counter = relations.getRelation(1, 2);
        assertEquals(1L, counter.getId());
        assertEquals("matrix", counter.getSource());
        assertEquals(7, counter.getSlicesUsed());
        // getRelationsForHero matches hero 1 only in the first hero column (the 1-to-2 row), while
        // getRelationsTouchingHero also finds the 3-to-1 row.
        assertEquals(1, relations.getRelationsForHero(1).size());
        List<RelationEntity> touching = relations.getRelationsTouchingHero(1);
        assertEquals(2, touching.size());
        assertEquals(Long.valueOf(2L), relations.maxRowId());
        assertEquals(2, relations.getAllRelations().size());
        relations.deleteAllRelations();
        assertEquals(0, relations.getAllRelations().size());

        FeedbackDao feedback = db.feedbackDao();
        feedback.insertFeedback(new FeedbackEntity(0, "d1", "Ash", true, 1L));
        feedback.insertFeedback(new FeedbackEntity(0, "d1", "Ash", true, 2L));
        feedback.insertFeedback(new FeedbackEntity(0, "d2", "Ash", false, 3L));
        // Repeated rows from the same device each count, and the name match is case-sensitive, so
        // "ash" counts nothing.
        assertEquals(2, feedback.getPositiveCount("Ash"));
        assertEquals(1, feedback.getNegativeCount("Ash"));
        assertEquals(0, feedback.getPositiveCount("ash"));
        // (2 - 1) / 3 scaled by 0.1
        assertEquals(0.0333f, FeedbackHelper.INSTANCE.getHeroScore(feedback, "Ash"), 1e-4f);
    }

    @Test
    public void twoFirstCallersAtOnceShareOneDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field field = AppDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        // With INSTANCE cleared, the next getInstance calls take the creation path.
        field.set(null, null);
        AppDatabase[] opened = new AppDatabase[2];
        Thread[] callers = new Thread[2];
        // Holding the Companion monitor stops both threads at getInstance's lock after each has
        // found no instance. Once it is released they enter one at a time, and the second must
        // take the first's database instead of building another.
        synchronized (AppDatabase.Companion) {
            for (int i = 0; i < 2; i++) {
                int slot = i;
                callers[i] = new Thread(() -> opened[slot] = AppDatabase.Companion.getInstance(context));
                callers[i].start();
            }
            // Both found no instance and wait for the lock.
            while (callers[0].getState() != Thread.State.BLOCKED || callers[1].getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
        }
        for (Thread caller : callers) {
            caller.join();
        }
        assertNotNull(opened[0]);
        assertSame(opened[0], opened[1]);
    }
}
