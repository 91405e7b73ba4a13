/*
 * Turns the stub backend's hero JSON into HeroEntity rows, seeds them into the app's Room
 * singleton, and tears that singleton down between tests. Tests call resetDatabase before and
 * after each test and store to seed. The next getInstance after a reset opens a new database.
 */
package com.quaretro.assistant

import android.content.Context
import com.google.gson.JsonParser
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Databases
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.RelationEntity

/** Heroes in Room as the sync stores them, read from the stub backend's data set (stubs/backend/heroes.json). */
object HeroTestData {

    /** The first [count] heroes of the stub's data set: rates as fractions, ratings as real ratings. */
    fun stubHeroes(count: Int = 12): List<HeroEntity> {
        // Read from the test classpath; a missing resource fails at once on the !!.
        val text = HeroTestData::class.java.getResourceAsStream("/stubs/backend/heroes.json")!!.reader().readText()
        // take keeps at most count entries, fewer if the data set is shorter.
        return JsonParser.parseString(text).asJsonObject.getAsJsonArray("heroes").take(count).map {
            val h = it.asJsonObject
            val meta = h.getAsJsonObject("meta")
            val rating = h.getAsJsonObject("rating")
            // Each rating is read as an int from the hero's rating object.
            fun r(key: String) = rating.get(key).asInt
            HeroEntity(
                id = h.get("id").asInt, name = h.get("name").asString,
                winRate = meta.get("win_rate").asFloat / 100f, pickRate = meta.get("pick_rate").asFloat / 100f,
                banRate = meta.get("ban_rate").asFloat / 100f, role = h.get("role").asString,
                early = r("early"), mid = r("mid"), late = r("late"), heal = r("heal"), sustain = r("sustain"),
                control = r("control"), mobility = r("mobility"), hasRatings = true,
            )
        }
    }

    fun store(context: Context, heroes: List<HeroEntity>, relations: List<RelationEntity> = emptyList()) {
        val db = Databases.getInstance(context)
        // Heroes go in before the relations that refer to them.
        db.heroDao().insertHeroes(heroes)
        db.relationDao().insertRelations(relations)
    }

    /** Closes the shared database and forgets it, so the next test opens its own file. */
    fun resetDatabase() {
        // Same reflective access to AppDatabase's private static INSTANCE as the sync test uses.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // Open it first: this waits out an open already under way (App's migration on IO), which a
        // close would otherwise deadlock with (Room's close lock against SQLite's process lock).
        (field.get(null) as AppDatabase?)?.apply { openHelper.writableDatabase }?.close()
        // Clearing the field makes the next getInstance build a new database instead of returning
        // the closed one.
        field.set(null, null)
    }
}
