/*
 * Keeps the class matchup table as a volatile map that parse builds and load swaps in whole, so a
 * reader sees either the old table or the new one, never a mix. table is a live view over
 * whichever map is current. load also saves the raw JSON so that App can parse it again at the
 * next start.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.quaretro.assistant.data.api.ClassMatchupsDto;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class (role) counter table from GET meta/matchups/classes: "Owner>Opponent" to the opponent's
 * win-rate gain against the owner, in percentage points (RecommendationEngine.matchupDelta takes
 * "target>hero" as stored for the hero). The engine falls back to it when two heroes have no
 * measured counter row.
 */
public final class ClassMatchupTable {

    /** The table in force. App sets it from the saved payload; load replaces it after a sync. */
    public static volatile Map<String, MatchupEntry> matchups = Collections.emptyMap();

    /** Read-only view of {@link #matchups} under the name the sync log and diagnostics use. */
    public static final Map<String, MatchupEntry> table = new AbstractMap<String, MatchupEntry>() {
        @Override
        public Set<Entry<String, MatchupEntry>> entrySet() {
            // matchups is read on every call, so the view follows each swap. AbstractMap rejects
            // put with UnsupportedOperationException and answers get by walking the entries.
            return matchups.entrySet();
        }
    };

    private ClassMatchupTable() {
    }

    /**
     * Reads the counters block of a ClassMatchupsDto payload. Rows without owner, opponent or
     * value are skipped. Returns null for a null, blank or unreadable payload.
     */
    public static Map<String, MatchupEntry> parse(String payload) {
        if (payload == null || payload.trim().isEmpty()) {
            return null;
        }
        ClassMatchupsDto dto;
        try {
            dto = new Gson().fromJson(payload, ClassMatchupsDto.class);
        } catch (Exception e) {
            Log.w("ClassMatchups", "Таблица классов не разобрана", e);
            return null;
        }
        if (dto == null) {
            return null;
        }
        // LinkedHashMap keeps the server's row order. A repeated Owner>Opponent key takes the
        // later value but keeps its first position.
        Map<String, MatchupEntry> result = new LinkedHashMap<>();
        // Missing counters or rows give an empty map, not null, so load then installs and saves an
        // empty table.
        if (dto.getCounters() != null && dto.getCounters().getRows() != null) {
            for (ClassMatchupsDto.RowDto row : dto.getCounters().getRows()) {
                if (row == null || row.getOwner() == null || row.getOpponent() == null || row.getValue() == null) {
                    continue;
                }
                // Example: owner Tank, opponent Mage and value 2.5 give the key "Tank>Mage" with
                // MatchupEntry(2.5).
                result.put(row.getOwner() + ">" + row.getOpponent(), new MatchupEntry(row.getValue()));
            }
        }
        return result;
    }

    /** Parses a synced payload; when it reads, it becomes the table and is saved for the next start. */
    public static void load(Context ctx, String json) {
        Map<String, MatchupEntry> parsed = parse(json);
        if (parsed == null) {
            return;
        }
        // The new map is live before the save, and apply writes the prefs asynchronously.
        matchups = parsed;
        ctx.getApplicationContext().getSharedPreferences("role_matchups", Context.MODE_PRIVATE)
                .edit().putString("payload", json).apply();
    }
}
