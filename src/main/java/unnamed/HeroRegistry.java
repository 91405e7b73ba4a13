/*
 * Keeps a shared, in-memory mapping between numeric hero ids and display names, and turns
 * free-form name text into ids. Static initialization builds a fixed canonical name list and five
 * special entries with negative ids, then calls registerHeroes, which fills three concurrent maps.
 * getHeroId passes its input through normalizeName, tries an exact key in nameToId, and on a miss
 * logs near matches and may return a unique substring match. Calling registerHeroes again with a
 * non-empty list replaces the map contents, but canonical names from nameOverrides still win over
 * the names passed in.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class HeroRegistry {

    /**
     * Id to display name, holding the canonical name for every registered id plus the special
     * entries; getHeroName reads it directly.
     */
    public static final ConcurrentHashMap heroNames = new ConcurrentHashMap();

    /**
     * Id to the alternative name that was passed to registerHeroes when it differed from the
     * canonical one; written but only read through the map itself.
     */
    public static final ConcurrentHashMap altNames = new ConcurrentHashMap();

    /**
     * Normalized name (output of normalizeName) to id, covering canonical names, aliases and
     * special entries; this is the only map getHeroId searches.
     */
    public static final ConcurrentHashMap nameToId = new ConcurrentHashMap();

    public static final List<Pair> specialHeroes;

    public static final Set<Integer> specialIds;

    // Canonical hero names by id; these take precedence over names passed to registerHeroes
    public static final Map nameOverrides;

    static {
        List specialList;
        // Special entries use negative ids so they cannot collide with the positive hero ids;
        // their names normalize to keys such as "gold1" and "roam1".
        specialList = CollectionsKt.listOf(new Pair[]{new Pair(-201, "gold(1)"), new Pair(-202, "jungle(1)"), new Pair(-203, "middle(1)"), new Pair(-204, "roam(1)"), new Pair(-205, "exp(1)")});
        specialHeroes = specialList;
        // Projects the special pairs down to their ids so isSpecialHero can answer with a set
        // lookup.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(specialList, 10));
        Iterator it = specialList.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((Number) ((Pair) it.next()).getFirst()).intValue()));
        }
        specialIds = CollectionsKt.toSet(arrayList);
        List heroList = CollectionsKt.listOf(new Pair[]{new Pair(1, "Miya"), new Pair(2, "Balmond"), new Pair(3, "Saber"), new Pair(4, "Alice"), new Pair(5, "Nana"), new Pair(6, "Tigreal"), new Pair(7, "Alucard"), new Pair(8, "Karina"), new Pair(9, "Akai"), new Pair(10, "Franco"), new Pair(11, "Bane"), new Pair(12, "Bruno"), new Pair(13, "Clint"), new Pair(14, "Rafaela"), new Pair(15, "Eudora"), new Pair(16, "Zilong"), new Pair(17, "Fanny"), new Pair(18, "Layla"), new Pair(19, "Minotaur"), new Pair(20, "Lolita"), new Pair(21, "Hayabusa"), new Pair(22, "Freya"), new Pair(23, "Gord"), new Pair(24, "Natalia"), new Pair(25, "Kagura"), new Pair(26, "Chou"), new Pair(27, "Sun"), new Pair(28, "Alpha"), new Pair(29, "Ruby"), new Pair(30, "Yi Sun-shin"), new Pair(31, "Moskov"), new Pair(32, "Johnson"), new Pair(33, "Cyclops"), new Pair(34, "Estes"), new Pair(35, "Hilda"), new Pair(36, "Aurora"), new Pair(37, "Lapu-Lapu"), new Pair(38, "Vexana"), new Pair(39, "Roger"), new Pair(40, "Karrie"), new Pair(41, "Gatotkaca"), new Pair(42, "Harley"), new Pair(43, "Irithel"), new Pair(44, "Grock"), new Pair(45, "Argus"), new Pair(46, "Odette"), new Pair(47, "Lancelot"), new Pair(48, "Diggie"), new Pair(49, "Hylos"), new Pair(50, "Zhask"), new Pair(51, "Helcurt"), new Pair(52, "Pharsa"), new Pair(53, "Lesley"), new Pair(54, "Jawhead"), new Pair(55, "Angela"), new Pair(56, "Gusion"), new Pair(57, "Valir"), new Pair(58, "Martis"), new Pair(59, "Uranus"), new Pair(60, "Hanabi"), new Pair(61, "Chang'e"), new Pair(62, "Kaja"), new Pair(63, "Selena"), new Pair(64, "Aldous"), new Pair(65, "Claude"), new Pair(66, "Vale"), new Pair(67, "Leomord"), new Pair(68, "Lunox"), new Pair(69, "Hanzo"), new Pair(70, "Belerick"), new Pair(71, "Kimmy"), new Pair(72, "Thamuz"), new Pair(73, "Harith"), new Pair(74, "Minsitthar"), new Pair(75, "Kadita"), new Pair(76, "Faramis"), new Pair(77, "Badang"), new Pair(78, "Khufra"), new Pair(79, "Granger"), new Pair(80, "Guinevere"), new Pair(81, "Esmeralda"), new Pair(82, "Terizla"), new Pair(83, "X.Borg"), new Pair(84, "Ling"), new Pair(85, "Dyrroth"), new Pair(86, "Lylia"), new Pair(87, "Baxia"), new Pair(88, "Masha"), new Pair(89, "Wanwan"), new Pair(90, "Silvanna"), new Pair(91, "Cecilion"), new Pair(92, "Carmilla"), new Pair(93, "Atlas"), new Pair(94, "Popol and Kupa"), new Pair(95, "Yu Zhong"), new Pair(96, "Luo Yi"), new Pair(97, "Benedetta"), new Pair(98, "Khaleed"), new Pair(99, "Barats"), new Pair(100, "Brody"), new Pair(101, "Yve"), new Pair(102, "Mathilda"), new Pair(103, "Paquito"), new Pair(104, "Gloo"), new Pair(105, "Beatrix"), new Pair(106, "Phoveus"), new Pair(107, "Natan"), new Pair(108, "Aulus"), new Pair(109, "Aamon"), new Pair(110, "Valentina"), new Pair(111, "Edith"), new Pair(112, "Floryn"), new Pair(113, "Yin"), new Pair(114, "Melissa"), new Pair(115, "Xavier"), new Pair(116, "Julian"), new Pair(117, "Fredrinn"), new Pair(118, "Joy"), new Pair(119, "Novaria"), new Pair(120, "Arlott"), new Pair(121, "Ixia"), new Pair(122, "Nolan"), new Pair(123, "Cici"), new Pair(124, "Chip"), new Pair(125, "Zhuxin"), new Pair(126, "Suyou"), new Pair(127, "Lukas"), new Pair(128, "Kalea"), new Pair(129, "Zetian"), new Pair(130, "Obsidia"), new Pair(131, "Sora"), new Pair(132, "Marcel"), new Pair(133, "Hirara")});
        // Must be assigned before registerHeroes runs on the last step, since registerHeroes reads
        // nameOverrides and specialHeroes; reading them earlier in static initialization would see
        // null.
        nameOverrides = MapsKt.toMap(heroList);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(heroList, 10));
        Iterator it2 = heroList.iterator();
        while (it2.hasNext()) {
            Pair idAndName = (Pair) it2.next();
            arrayList2.add(new HeroNameEntry(((Number) idAndName.getFirst()).intValue(), (String) idAndName.getSecond()));
        }
        // Registers the canonical list itself, so every overridden id starts out with its
        // canonical name and no aliases.
        registerHeroes(arrayList2);
    }

    // Looks up a hero id by name; on a miss, logs close matches and falls back to a unique fuzzy match
    public static Integer getHeroId(String str) {
        String normalized;
        // Exact lookup first; for example "Yi Sun-shin", "yi sun shin" and "Lisun" all normalize
        // to "yisunshin" and hit directly.
        Integer num = (Integer) nameToId.get(normalizeName(str));
        if (num == null) {
            Locale locale = Locale.ROOT;
            // Empty input and the literal "unknown" (any case) skip the diagnostics and fuzzy
            // fallback and return null.
            if (str.length() > 0 && !str.toLowerCase(locale).equals("unknown")) {
                normalized = normalizeName(str);
                Log.e("HeroRegistry", "--- ОШИБКА РАСПОЗНАВАНИЯ ---");
                Log.e("HeroRegistry", "Герой \"" + str + "\" (" + normalized + ") не найден в реестре");
                // The suggestions gathered here go only to the log; they come from display names,
                // not from nameToId keys, so they need not agree with what the fallback below
                // returns.
                Collection values = heroNames.values();
                values.getClass();
                ArrayList arrayList = new ArrayList();
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    str2.getClass();
                    String candidate = normalizeName(str2);
                    if (candidate.contains(normalized) || normalized.contains(candidate)) {
                        arrayList.add(str2);
                    }
                }
                Collection take = CollectionsKt.take(arrayList, 3);
                if (!take.isEmpty()) {
                    Log.e("HeroRegistry", "Ближайшие совпадения: ".concat(String.join(", ", take)));
                }
                ArrayList arrayList2 = new ArrayList();
                // Fuzzy fallback compares against every key, including aliases and special
                // entries, accepting a key that contains the input or is contained in it. For
                // example "Kimm" normalizes to "kimm", which only "kimmy" contains, so id 71 is
                // returned.
                for (Object key : nameToId.keySet()) {
                    String str4 = (String) key;
                    str4.getClass();
                    if (str4.contains(normalized) || normalized.contains(str4)) {
                        arrayList2.add(key);
                    }
                }
                // Zero or several candidates give no answer: "lu" is contained in both "lunox" and
                // "luoyi", so the method falls through and returns null.
                if (arrayList2.size() == 1) {
                    Integer num2 = (Integer) nameToId.get(arrayList2.get(0));
                    num2.getClass();
                    Log.w("HeroRegistry", new StringBuilder("Fuzzy match found: ").append(str).append(" -> ").append((String) heroNames.get(num2)).append(" (id: ").append(num2).append(")").toString());
                    return num2;
                }
            }
        }
        return num;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static String getHeroName(int i) {
        return (String) heroNames.get(Integer.valueOf(i));
    }

    /**
     * An empty list leaves all three maps untouched, yet the special entries are still re-put
     * below; a non-empty list clears everything before refilling.
     */
    public static void registerHeroes(ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            heroNames.clear();
            altNames.clear();
            nameToId.clear();
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            HeroNameEntry heroNameEntry = (HeroNameEntry) arrayList.get(i);
            int i2 = heroNameEntry.id;
            // The trimmed input name becomes the canonical name only when the id has no override.
            // For example (7, " alucard ") keeps "Alucard" and adds no alias, while an id absent
            // from nameOverrides keeps its trimmed input name as its canonical name.
            String charSequence = StringsKt.trim((CharSequence) heroNameEntry.name).toString();
            String str = (String) nameOverrides.get(Integer.valueOf(i2));
            if (str == null) {
                str = charSequence;
            }
            heroNames.put(Integer.valueOf(i2), str);
            // put overwrites, so if two ids normalize to the same name the later entry in the list
            // owns the key.
            nameToId.put(normalizeName(str), Integer.valueOf(i2));
            // Keep the given name as an alias when it differs from the canonical one
            if (charSequence.length() > 0 && !charSequence.equalsIgnoreCase(str)) {
                altNames.put(Integer.valueOf(i2), charSequence);
                String altKey = normalizeName(charSequence);
                // A name made only of punctuation or symbols normalizes to an empty string and is
                // not stored as a key.
                if (altKey.length() > 0) {
                    // putIfAbsent keeps an alias from taking over a key already held, but a
                    // canonical name registered later in the list still overwrites the alias.
                    nameToId.putIfAbsent(altKey, Integer.valueOf(i2));
                }
            }
        }
        // Special entries are put after the heroes, so their keys and ids replace any hero entry
        // that happened to share them.
        Iterator it = specialHeroes.iterator();
        while (it.hasNext()) {
            Pair idAndName = (Pair) it.next();
            int intValue = ((Number) idAndName.getFirst()).intValue();
            String str2 = (String) idAndName.getSecond();
            heroNames.put(Integer.valueOf(intValue), str2);
            nameToId.put(normalizeName(str2), Integer.valueOf(intValue));
        }
        Log.d("HeroRegistry", "--- РЕЕСТР ГЕРОЕВ ЗАГРУЖЕН ---");
        Log.d("HeroRegistry", "Всего героев: " + heroNames.size());
        // Logs a few fixed sample ids as a quick check of the loaded names; ids missing from the
        // registry are silently skipped.
        Iterator it3 = CollectionsKt.listOf(new Integer[]{4, 104, 40, 109, 30}).iterator();
        while (it3.hasNext()) {
            int intValue2 = ((Number) it3.next()).intValue();
            String str3 = (String) heroNames.get(Integer.valueOf(intValue2));
            if (str3 != null) {
                Log.d("HeroRegistry", "  " + intValue2 + " -> " + str3);
            }
        }
    }

    public static boolean isSpecialHero(int i) {
        return specialIds.contains(Integer.valueOf(i));
    }

    // Lowercases, strips everything but latin/cyrillic letters and digits, and maps known misspellings
    public static String normalizeName(String str) {
        Locale locale = Locale.ROOT;
        // Lowercases first so the class only has to keep lowercase Latin letters, digits and
        // Cyrillic а-я plus ё, which lies outside that range. Examples: "X.Borg" gives "xborg",
        // "Lapu-Lapu" gives "lapulapu", "gold(1)" gives "gold1", and "Chang'e" gives "change".
        String replaceAll = Pattern.compile("[^a-z0-9а-яё]").matcher(str.toLowerCase(locale)).replaceAll("");
        replaceAll.getClass();
        // Only cases whose result differs from their label change anything, mapping known
        // misspellings to a canonical key such as "gussion" to "gusion" or "moscow" to "moskov";
        // the remaining cases return the input unchanged, just like the default.
        switch (replaceAll) {
            case "pharamis":
                return "faramis";
            case "obsidia":
                return "obsidia";
            case "floryn":
                return "floryn";
            case "popolandkupa":
                return "popolandkupa";
            case "lapulapu":
                return "lapulapu";
            case "exp1":
                return "exp1";
            case "fredrinn":
                return "fredrinn";
            case "marcel":
                return "marcel";
            case "arlott":
                return "arlott";
            case "natan":
                return "natan";
            case "edith":
                return "edith";
            case "joy":
                return "joy";
            case "zetian":
                return "zetian";
            case "suyou":
                return "suyou";
            case "melissa":
                return "melissa";
            case "kalea":
                return "kalea";
            case "roam1":
                return "roam1";
            case "xavier":
                return "xavier";
            case "sora":
                return "sora";
            case "zhuxin":
                return "zhuxin";
            case "diroth":
                return "dyrroth";
            case "gussion":
                return "gusion";
            case "middle1":
                return "middle1";
            case "cici":
                return "cici";
            case "lukas":
                return "lukas";
            case "paquito":
                return "paquito";
            case "chip":
                return "chip";
            case "aulus":
                return "aulus";
            case "valentine":
                return "valentina";
            case "yuzhong":
                return "yuzhong";
            case "yve":
                return "yve";
            case "lyliya":
                return "lylia";
            case "kerrie":
                return "karrie";
            case "xborg":
                return "xborg";
            case "lisun":
            case "yisunshin":
                return "yisunshin";
            // Maps to the same key as "yuzhong" on the case above, so both spellings resolve to id
            // 95.
            case "chong":
                return "yuzhong";
            case "loyi":
                return "luoyi";
            case "jungle1":
                return "jungle1";
            case "yin":
                return "yin";
            case "gold1":
                return "gold1";
            case "novaria":
                return "novaria";
            case "alisa":
                return "alice";
            case "minsittar":
                return "minsitthar";
            case "aamon":
                return "aamon";
            case "baxie":
                return "baxia";
            case "moscow":
                return "moskov";
            case "nolan":
                return "nolan";
            case "ixia":
                return "ixia";
            case "beatrix":
                return "beatrix";
            case "funny":
                return "fanny";
            case "mathilda":
                return "mathilda";
            case "julian":
                return "julian";
            // The result "roam" is not itself a registered key, because the special entry
            // normalizes to "roam1"; getHeroId can still reach it through the fuzzy fallback if
            // "roam" is contained in only one key.
            case "roum":
                return "roam";
            case "roum1":
                return "roam1";
            case "franko":
                return "franco";
            case "brody":
                return "brody";
            default:
                return replaceAll;
        }
    }
}
