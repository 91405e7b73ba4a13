/*
 * Stand-in for the app's backend, for local runs and tests only (not the real service).
 * StubData holds the invented hero set from heroes.json and derives everything else from it
 * deterministically: hero/meta/rating/attribute lists, the counters and synergy matrices, the
 * per-hero matchups, the class (role) matchup table, the engine tuning and the PNG icons.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.List;
import java.util.function.Function;

final class StubData {

    /** Canonical role names, as HeroCatalog.roleNames spells them. */
    static final List<String> ROLES = List.of("Fighter", "Mage", "Marksman", "Assassin", "Tank", "Support");
    /** Pretend number of data slices behind every matrix cell. */
    static final int SLICES = 4;
    /**
     * Matrix column order. Deliberately not the "natural" order, so a client that decodes rows by
     * fixed position instead of by the fields list breaks visibly.
     */
    static final List<String> FIELDS =
            List.of("id", "source", "value", "spread", "slices_used", "coverage_only", "sign_agreement");

    /** Role-vs-role counter edges, "A>B" = win-rate gain of A against B (antisymmetric). */
    private static final Map<String, Double> COUNTER_EDGE = Map.of(
            "Assassin>Marksman", 0.030, "Assassin>Support", 0.025, "Assassin>Mage", 0.020,
            "Tank>Assassin", 0.020, "Marksman>Tank", 0.020, "Mage>Tank", 0.015,
            "Fighter>Support", 0.015, "Fighter>Assassin", 0.010, "Mage>Fighter", 0.010,
            "Fighter>Tank", 0.005);
    /** Role pair synergy, key is the two roles in ROLES order joined by '+' (symmetric). */
    private static final Map<String, Double> SYNERGY_EDGE = Map.ofEntries(
            Map.entry("Marksman+Support", 0.025), Map.entry("Marksman+Tank", 0.020),
            Map.entry("Mage+Tank", 0.015), Map.entry("Fighter+Support", 0.010),
            Map.entry("Assassin+Tank", 0.010), Map.entry("Mage+Assassin", 0.005),
            Map.entry("Marksman+Marksman", -0.025), Map.entry("Assassin+Assassin", -0.020),
            Map.entry("Mage+Mage", -0.015), Map.entry("Support+Support", -0.015),
            Map.entry("Tank+Tank", -0.010), Map.entry("Marksman+Assassin", -0.010),
            Map.entry("Fighter+Fighter", -0.005), Map.entry("Assassin+Support", -0.005));

    /** Engine tuning: camelCase keys, as EngineTuningDto reads them; passes EngineTuningLoader's checks. */
    private static final String TUNING = """
            {"configHash": "stub-tuning-1", "version": 1,
             "tiers": {"sWinRate": 53.0, "sPlusWinRate": 54.5, "sPlusBanRate": 30.0,
                       "sScore": 75.0, "aScore": 60.0, "bScore": 45.0},
             "decisionShape": {"minSpread": 0.02, "slightMargin": 0.03, "clearMargin": 0.08,
                               "clearSeparation": 0.35, "confidenceFloor": 0.4},
             "responseShape": {"awareness": 0.6, "answerFloorFraction": 0.5},
             "metaShape": {"banRateHalf": 10.0, "pickRateHalf": 5.0, "winRateHalf": 2.5, "tierStep": 0.25},
             "early": {"synergy": 0.16, "counter": 0.20, "lookahead": 0.06, "antiDraft": 0.10,
                       "composition": 0.12, "personal": 0.05, "meta": 0.18, "safety": 0.08, "phase": 0.05},
             "late":  {"synergy": 0.20, "counter": 0.26, "lookahead": 0.02, "antiDraft": 0.06,
                       "composition": 0.14, "personal": 0.05, "meta": 0.12, "safety": 0.10, "phase": 0.05},
             "progressFrom": 0.2, "progressTo": 0.8, "lookaheadWarnProbability": 0.35}
            """;

    /** One hero of the data set; raw sub-objects are served as they are, with hero_id added. */
    record Hero(int index, int id, String name, String role, String damageType,
                JsonObject meta, JsonObject rating, JsonObject attributes) {
        double win() { return meta.get("win_rate").getAsDouble(); }
        double pick() { return meta.get("pick_rate").getAsDouble(); }
        double ban() { return meta.get("ban_rate").getAsDouble(); }
        int rating(String key) { return rating.get(key).getAsInt(); }
    }

    final List<Hero> heroes = new ArrayList<>();
    final Map<Integer, Hero> byId = new LinkedHashMap<>();
    private final Map<Integer, byte[]> icons = new LinkedHashMap<>();
    private final Map<Integer, String> etags = new LinkedHashMap<>();

    StubData(String json) {
        JsonArray list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("heroes");
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Hero h = new Hero(heroes.size(), o.get("id").getAsInt(), o.get("name").getAsString(),
                    o.get("role").getAsString(), o.get("damage_type").getAsString(),
                    o.getAsJsonObject("meta"), o.getAsJsonObject("rating"), o.getAsJsonObject("attributes"));
            if (!ROLES.contains(h.role)) throw new IllegalArgumentException("unknown role " + h.role);
            heroes.add(h);
            byId.put(h.id, h);
        }
        for (Hero h : heroes) {
            byte[] png = drawIcon(h.index, heroes.size());
            icons.put(h.id, png);
            etags.put(h.id, "\"" + sha256(png).substring(0, 16) + "\"");
        }
    }

    /** Reads heroes.json from the classpath next to StubBackend, else from the source tree. */
    static StubData load() {
        try (InputStream in = StubBackend.class.getResourceAsStream("heroes.json")) {
            if (in != null) return new StubData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Path file = Path.of(System.getProperty("stub.heroes", "stubs/host/stubs/backend/heroes.json"));
            return new StubData(Files.readString(file));
        } catch (IOException e) {
            throw new IllegalStateException("heroes.json not found (classpath or -Dstub.heroes)", e);
        }
    }

    // ---------------------------------------------------------------- plain lists

    JsonArray heroList(String origin) {
        JsonArray a = new JsonArray();
        for (Hero h : heroes) {
            a.add(Json.obj("id", h.id, "name", h.name, "role", h.role, "damage_type", h.damageType,
                    "icon_url", iconUrl(origin, h.id)));
        }
        return a;
    }

    /** meta/all, ratings/all, attributes/all: the stored sub-object plus hero_id. */
    JsonArray section(Function<Hero, JsonObject> part) {
        JsonArray a = new JsonArray();
        for (Hero h : heroes) {
            JsonObject o = Json.obj("hero_id", h.id);
            part.apply(h).entrySet().forEach(en -> o.add(en.getKey(), en.getValue().deepCopy()));
            a.add(o);
        }
        return a;
    }

    static String iconUrl(String origin, int id) { return origin + "/icons/" + id + ".png"; }

    // ---------------------------------------------------------------- pair formulas

    /** Win-rate gain (fraction) of a against b; antisymmetric: counter(a,b) == -counter(b,a). */
    double counter(Hero a, Hero b) {
        if (a.id == b.id) return 0;
        double edge = COUNTER_EDGE.getOrDefault(a.role + ">" + b.role, 0.0)
                - COUNTER_EDGE.getOrDefault(b.role + ">" + a.role, 0.0);
        // control + mobility beats the lack of it; the better meta hero keeps a small edge
        double kit = 0.003 * ((a.rating("control") + a.rating("mobility")) - (b.rating("control") + b.rating("mobility")));
        double meta = 0.002 * (a.win() - b.win());
        double jitter = (unit(Math.min(a.id, b.id), Math.max(a.id, b.id), 1) - 0.5) * 0.012;
        double v = edge + kit + meta + (a.id < b.id ? jitter : -jitter);
        return round(Math.max(-0.08, Math.min(0.08, v)), 4);
    }

    /** Win-rate gain (fraction) of a and b on the same team; symmetric. */
    double synergy(Hero a, Hero b) {
        if (a.id == b.id) return 0;
        boolean aFirst = ROLES.indexOf(a.role) <= ROLES.indexOf(b.role);
        String key = aFirst ? a.role + "+" + b.role : b.role + "+" + a.role;
        String rev = aFirst ? b.role + "+" + a.role : a.role + "+" + b.role;
        double edge = SYNERGY_EDGE.getOrDefault(key, SYNERGY_EDGE.getOrDefault(rev, 0.0));
        double cc = 0.0015 * (a.rating("control") + b.rating("control") - 10);
        double jitter = (unit(Math.min(a.id, b.id), Math.max(a.id, b.id), 2) - 0.5) * 0.01;
        return round(edge + cc + jitter, 4);
    }

    private static int depth(Hero a, Hero b, int salt) {
        return 60 + (int) (unit(Math.min(a.id, b.id), Math.max(a.id, b.id), salt) * 340);
    }

    private static int slicesUsed(Hero a, Hero b, int salt) {
        return 2 + (int) (unit(Math.min(a.id, b.id), Math.max(a.id, b.id), salt + 10) * (SLICES - 1));
    }

    // ---------------------------------------------------------------- matrix

    /**
     * GET meta/matchups/matrix: only the block of the requested axis is present. items[owner] lists
     * every other hero. counters: value = win-rate gain of the owner against the row hero (> 0: the
     * owner counters the row hero; MatchupSyncTask then stores (row hero, owner), the direction
     * RecommendationEngine.relationStat reads: targetId counters heroId). synergy: value = pair
     * synergy (symmetric). Values are in percentage points, the unit the engine's thresholds use
     * (RecommendationEngine "Сильный контрпик" above 3.0). Both matrices are complete, so rows with
     * owner < id are "direct" and their mirrors "reciprocal".
     */
    JsonObject matrix(String axis, int depth, String origin, String cachedAt) {
        boolean counters = axis.equals("counters");
        int salt = counters ? 100 : 200;
        JsonObject items = new JsonObject();
        List<Integer> depths = new ArrayList<>();
        List<Integer> totals = new ArrayList<>();
        for (Hero a : heroes) {
            JsonArray rows = new JsonArray();
            for (Hero b : heroes) {
                if (a.id == b.id) continue;
                double v = counters ? counter(a, b) : synergy(a, b);
                int used = slicesUsed(a, b, salt);
                double spread = round(0.002 + unit(Math.min(a.id, b.id), Math.max(a.id, b.id), salt + 1) * 0.01, 4);
                double agree = round(Math.min(1.0, 0.55 + Math.abs(v) * 8
                        + unit(Math.min(a.id, b.id), Math.max(a.id, b.id), salt + 2) * 0.1), 2);
                Map<String, Object> cell = Map.of("id", b.id, "value", round(v * 100, 2), "slices_used", used, "spread", spread,
                        "sign_agreement", agree, "coverage_only", false,
                        "source", a.id < b.id ? "direct" : "reciprocal");
                JsonArray row = new JsonArray();
                for (String f : FIELDS) row.add(Json.value(cell.get(f)));
                rows.add(row);
                if (a.id < b.id) {
                    depths.add(depth(a, b, salt));
                    totals.add(depth(a, b, salt) * used);
                }
            }
            items.add(String.valueOf(a.id), rows);
        }
        int pairs = depths.size();
        depths.sort(null);
        totals.sort(null);
        JsonObject stats = Json.obj("pairs", pairs, "direct", pairs, "reciprocal", pairs, "coverage_only", 0,
                "median_depth", depths.get(pairs / 2), "min_depth", depths.get(0), "max_depth", depths.get(pairs - 1),
                "median_depth_total", totals.get(pairs / 2), "min_depth_total", totals.get(0), "pair_coverage", 1.0);
        JsonObject heroMap = new JsonObject();
        for (Hero h : heroes) {
            heroMap.add(String.valueOf(h.id), Json.obj("name", h.name, "icon", iconUrl(origin, h.id), "role", h.role));
        }
        JsonArray fields = new JsonArray();
        FIELDS.forEach(fields::add);
        JsonObject m = Json.obj("axis", axis, "depth", depth, "data_source", "stub", "slices_requested", SLICES,
                "slices_ok", SLICES, "failed_slices", new JsonArray(), "cached_at", cachedAt);
        m.add("fields", fields);
        m.add("heroes", heroMap);
        m.add(axis, Json.obj("items", items, "stats", stats));
        return m;
    }

    // ---------------------------------------------------------------- per-hero matchups

    /**
     * GET meta/hero/{id}/matchups. best_counters: heroes that beat this hero; most_countered: heroes
     * it beats (the same split the app's offline lists, HeroRelationLists.counters / mostCountered,
     * make of the stored rows). Scores are percentage points like the matrix; header rates are
     * percent like meta/all, list rates are fractions.
     */
    JsonObject heroMatchups(Hero h, String origin) {
        List<Hero> others = heroes.stream().filter(o -> o.id != h.id).toList();
        Comparator<Hero> byCounter = Comparator.comparingDouble(o -> counter(h, o));
        Comparator<Hero> bySynergy = Comparator.comparingDouble(o -> synergy(h, o));
        JsonArray beats = new JsonArray(), beatenBy = new JsonArray(), mates = new JsonArray(), clash = new JsonArray();
        others.stream().filter(o -> counter(h, o) > 0).sorted(byCounter.reversed()).limit(5)
                .forEach(o -> beats.add(matchupHero(h, o, origin, round(counter(h, o) * 100, 2), -counter(h, o), 100)));
        others.stream().filter(o -> counter(h, o) < 0).sorted(byCounter).limit(5)
                .forEach(o -> beatenBy.add(matchupHero(h, o, origin, round(-counter(h, o) * 100, 2), -counter(h, o), 100)));
        others.stream().filter(o -> synergy(h, o) > 0).sorted(bySynergy.reversed()).limit(5)
                .forEach(o -> mates.add(matchupHero(h, o, origin, round(synergy(h, o) * 100, 2), synergy(h, o), 200)));
        others.stream().filter(o -> synergy(h, o) < 0).sorted(bySynergy).limit(5)
                .forEach(o -> clash.add(matchupHero(h, o, origin, round(synergy(h, o) * 100, 2), synergy(h, o), 200)));
        return Json.obj(
                "hero", Json.obj("id", h.id, "name", h.name, "icon", iconUrl(origin, h.id),
                        "win_rate", h.win(), "pick_rate", h.pick(), "ban_rate", h.ban()),
                "counters", Json.obj("best_counters", beatenBy, "most_countered", beats),
                "compatibility", Json.obj("best_teammates", mates, "not_compatible", clash));
    }

    /** delta = the listed hero's own win-rate change in this pairing. */
    private JsonObject matchupHero(Hero h, Hero o, String origin, double score, double delta, int salt) {
        return Json.obj("id", o.id, "name", o.name, "icon", iconUrl(origin, o.id), "role", o.role,
                "win_rate", round(o.win() / 100 + delta, 4), "score", score,
                "appearance_rate", round(depth(h, o, salt) / 2000.0, 3),
                "global_win_rate", round(o.win() / 100, 4), "global_pick_rate", round(o.pick() / 100, 4),
                "global_ban_rate", round(o.ban() / 100, 4));
    }

    // ---------------------------------------------------------------- class matchups

    /**
     * GET meta/matchups/classes (ClassMatchupsDto). counters rows: value = mean win-rate gain of
     * opponent-class heroes against owner-class heroes (so "A>B" == -"B>A"), in percentage points:
     * RecommendationEngine.matchupDelta takes "target>hero" as stored for the hero. Same-class rows
     * are left out of counters. synergy rows: mean pair synergy, same-class pairs included.
     */
    JsonObject classMatchups(String cachedAt) {
        JsonArray counterRows = new JsonArray(), synergyRows = new JsonArray();
        for (String owner : ROLES) {
            for (String opp : ROLES) {
                if (!owner.equals(opp)) counterRows.add(classRow(owner, opp, true));
                synergyRows.add(classRow(owner, opp, false));
            }
        }
        JsonArray classes = new JsonArray();
        ROLES.forEach(classes::add);
        return Json.obj("cached_at", cachedAt, "slices_ok", SLICES, "classes", classes,
                "heroes_classified", heroes.size(),
                "counters", Json.obj("rows", counterRows), "synergy", Json.obj("rows", synergyRows));
    }

    private JsonObject classRow(String owner, String opp, boolean counters) {
        List<Double> values = new ArrayList<>();
        for (Hero a : heroes) {
            for (Hero b : heroes) {
                if (a.id == b.id || !a.role.equals(owner) || !b.role.equals(opp)) continue;
                if (!counters && owner.equals(opp) && a.id > b.id) continue; // unordered within a class
                values.add(counters ? counter(b, a) : synergy(a, b));
            }
        }
        JsonObject row = Json.obj("owner", owner, "opponent", opp, "pairs", values.size());
        if (!values.isEmpty()) {
            double mean = values.stream().mapToDouble(Double::doubleValue).average().orElse(0);
            long agree = values.stream().filter(v -> Math.signum(v) == Math.signum(mean)).count();
            row.addProperty("value", round(mean * 100, 2));
            row.addProperty("sign_agreement", round((double) agree / values.size(), 2));
        }
        return row;
    }

    static JsonObject tuning() { return JsonParser.parseString(TUNING).getAsJsonObject(); }

    // ---------------------------------------------------------------- icons

    byte[] icon(int id) { return icons.get(id); }

    String etag(int id) { return etags.get(id); }

    /** 128x128 PNG, transparent background, one solid shape in a colour unique to the hero. */
    private static byte[] drawIcon(int index, int count) {
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((float) index / count, 0.75f, 0.9f));
        switch (index % 4) {
            case 0 -> g.fillOval(12, 12, 104, 104);
            case 1 -> g.fillRoundRect(16, 16, 96, 96, 18, 18);
            case 2 -> g.fillPolygon(new Polygon(new int[]{64, 118, 10}, new int[]{10, 114, 114}, 3));
            default -> g.fillPolygon(new Polygon(new int[]{64, 118, 64, 10}, new int[]{8, 64, 120, 64}, 4));
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Deterministic pseudo-random number in [0,1) for an id pair and a salt (splitmix64 finaliser). */
    static double unit(int a, int b, int salt) {
        long x = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        x ^= x >>> 31;
        return (x >>> 11) / (double) (1L << 53);
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
