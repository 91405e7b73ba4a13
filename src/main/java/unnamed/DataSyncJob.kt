/*
 * Runs the three network pulls of a data sync for DataSyncRepository, and the SyncStep given at
 * construction picks which one. The attribute step writes lanes and heroFacts onto the owner and
 * returns per-hero phase snapshots. The matchup and tuning steps hand the downloaded JSON to
 * ClassMatchupTable.load and BalanceConfig.engineTuning.save. Each step catches Exception and logs
 * it. After a failure the attribute step empties the owner's fields, while the other two leave the
 * earlier table or tuning in place.
 */
package unnamed

import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient

/** One upstream of the sync; each step handles its own failures. */
enum class SyncStep { ATTRIBUTES, MATCHUPS, TUNING }

/**
 * The network steps of the sync run by [DataSyncRepository], one per [SyncStep].
 * A failed request is logged and never thrown out of the step.
 */
class DataSyncJob(private val kind: SyncStep, private val owner: DataSyncRepository) {

    /**
     * The inferred return type is the common supertype of a Map and Unit, which is Any, so a
     * caller must cast to read the phase map.
     */
    suspend fun run() = when (kind) {
        SyncStep.ATTRIBUTES -> syncHeroAttributes()
        SyncStep.MATCHUPS -> syncClassMatchups()
        SyncStep.TUNING -> syncEngineTuning()
    }

    /**
     * Дотягивает с сервера (/attributes/all) полосы героев, их способности и фазовую форму.
     *
     * Возвращает фазовые данные по героям. Нет годных фазовых записей — пустая карта;
     * запрос не удался — полосы и способности обнуляются, возвращается пустая карта.
     */
    private suspend fun syncHeroAttributes(): Map<Int, HeroMetaSnapshot> {
        try {
            // One request feeds all three sections, and each filters the same list on its own, so
            // a record can supply a lane without phase data. associate keeps the last record when
            // a heroId repeats.
            val all = RetrofitClient.v1Instance.getAllAttributes()

            // --- Полосы ---
            owner.lanes = all
                .filter { it.heroId > 0 && it.lane?.isNotBlank() == true }
                .associate { it.heroId to it.lane!!.trim() }
            android.util.Log.d("DataSync", "Полосы с сервера: ${owner.lanes.size} из ${all.size} записей")

            // --- Способности ---
            owner.heroFacts = all
                .filter { it.heroId > 0 && it.hasAbilityFacts }
                .associate { it.heroId to it }
            android.util.Log.d(
                "DataSync",
                "Способности с сервера: ${owner.heroFacts.size} из ${all.size} записей " +
                    "(лечат союзников ${owner.heroFacts.values.count { it.healsAllies == true }}, " +
                    "щитуют союзников ${owner.heroFacts.values.count { it.shieldsAllies == true }}, " +
                    "с жёстким контролем ${owner.heroFacts.values.count { (it.hardCcCount ?: 0) > 0 }})"
            )

            // --- Фазовая форма ---
            val phased = all.filter { it.heroId > 0 && it.hasPhaseDeviations }
            // Returning here keeps the lanes and heroFacts already written above, unlike the catch
            // branch, which clears them.
            if (phased.isEmpty()) {
                android.util.Log.e(
                    "DataSync",
                    "Фазы: сервер вернул ${all.size} записей, но годных фазовых данных нет"
                )
                return emptyMap()
            }

            // Each phase deviation is truncated toward zero by toInt (2.7 becomes 2, -1.4 becomes
            // -1), and a missing one becomes 0. The results go to owner.perTrackCount, and a hero
            // absent from a resulting map gets 0 below.
            val early = owner.perTrackCount(phased) { it.phaseEarly?.toInt() ?: 0 }
            val mid = owner.perTrackCount(phased) { it.phaseMid?.toInt() ?: 0 }
            val late = owner.perTrackCount(phased) { it.phaseLate?.toInt() ?: 0 }

            // The profile is lowercased before matching, so "Scaling" maps to "scaling", and null
            // falls to "unknown". The raw float deviations are stored next to the integer values.
            val heroMeta = phased
                .associate { h ->
                    h.heroId to HeroMetaSnapshot(
                        phaseEarly = early[h.heroId] ?: 0,
                        phaseMid = mid[h.heroId] ?: 0,
                        phaseLate = late[h.heroId] ?: 0,
                        // Известные профили как есть, всё прочее — "unknown"
                        phaseProfile = when (h.phaseProfile?.lowercase()) {
                            "scaling" -> "scaling"
                            "flat" -> "flat"
                            "fading" -> "fading"
                            else -> "unknown"
                        },
                        phaseSlope = h.phaseSlope ?: 0f,
                        phaseEarlyDev = h.phaseEarly ?: 0f,
                        phaseMidDev = h.phaseMid ?: 0f,
                        phaseLateDev = h.phaseLate ?: 0f
                    )
                }
            android.util.Log.d(
                "DataSync",
                "Фазы: получено ${all.size} записей, годных ${phased.size}. " +
                    "Профили: scaling=${heroMeta.values.count { it.phaseProfile == "scaling" }}, " +
                    "fading=${heroMeta.values.count { it.phaseProfile == "fading" }}, " +
                    "flat=${heroMeta.values.count { it.phaseProfile == "flat" }}, " +
                    "unknown=${heroMeta.values.count { it.phaseProfile == "unknown" }}"
            )
            return heroMeta

        } catch (e: Exception) {
            // Any Exception thrown above ends up here, including one from perTrackCount.
            android.util.Log.e(
                "DataSync",
                "Фазы: /attributes/all недоступен, фазовые поля останутся пустыми: ${e.message}"
            )
            // A failed request wipes lanes and hero facts left by a previous sync, whereas the
            // other two steps keep their earlier data.
            owner.lanes = emptyMap()
            owner.heroFacts = emptyMap()
            return emptyMap()
        }
    }

    /**
     * Контр-таблица классов с сервера. Не вышло скачать — остаётся прежняя таблица.
     */
    private suspend fun syncClassMatchups() {
        try {
            val body = RetrofitClient.v1Instance.getClassMatchups()
            val json = body.body()?.string()
            // A non-success status, a missing body or a blank body all count as failure.
            if (!body.isSuccessful || json == null || json.isBlank()) {
                android.util.Log.w("DataSync", "Классы: сервер ответил ${body.code()}, остаётся прежняя таблица")
                return
            }
            ClassMatchupTable.load(owner.context, json)
            android.util.Log.d("DataSync", "Классы: клеток в таблице ${ClassMatchupTable.table.size}")
        } catch (e: Exception) {
            // Network errors and exceptions thrown by ClassMatchupTable.load both land here.
            android.util.Log.w("DataSync", "Классы: запрос не удался, остаётся прежняя таблица: ${e.message}")
        }
    }

    /**
     * Калибровка движка с сервера. Не вышло скачать — остаётся прежняя.
     */
    private suspend fun syncEngineTuning() {
        try {
            val body = RetrofitClient.v1Instance.getEngineTuning()
            val json = body.body()?.string()
            // Uses the same failure test as the matchup step: status, null body, or blank body.
            if (!body.isSuccessful || json == null || json.isBlank()) {
                android.util.Log.w("DataSync", "Калибровка: сервер ответил ${body.code()}, остаётся прежняя")
                return
            }
            // Nothing is logged when the save succeeds.
            BalanceConfig.engineTuning.save(owner.context, json)
        } catch (e: Exception) {
            android.util.Log.w("DataSync", "Калибровка: запрос не удался, остаётся прежняя: ${e.message}")
        }
    }

}
