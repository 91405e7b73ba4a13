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

public abstract class HeroRegistry {

    public static final ConcurrentHashMap heroNames = new ConcurrentHashMap();

    public static final ConcurrentHashMap altNames = new ConcurrentHashMap();

    public static final ConcurrentHashMap nameToId = new ConcurrentHashMap();

    /**
     * Special slot ids run from -201 to -205, so they never collide with the positive hero ids 1
     * to 133.
     */
    public static final List<DraftSnapshot> specialHeroes;

    public static final Set<Integer> specialIds;

    // Canonical hero names by id; these take precedence over names passed to registerHeroes
    public static final Map nameOverrides;

    static {
        List specialList;
        specialList = ListFactory.of(new DraftSnapshot[]{new DraftSnapshot(-201, "gold(1)"), new DraftSnapshot(-202, "jungle(1)"), new DraftSnapshot(-203, "middle(1)"), new DraftSnapshot(-204, "roam(1)"), new DraftSnapshot(-205, "exp(1)")});
        specialHeroes = specialList;
        ArrayList arrayList = new ArrayList(CollectionSizes.toList(specialList));
        Iterator it = specialList.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((Number) ((DraftSnapshot) it.next()).id).intValue()));
        }
        specialIds = CollectionUtils.toSet(arrayList);
        List heroList = ListFactory.of(new DraftSnapshot[]{new DraftSnapshot(1, "Miya"), new DraftSnapshot(2, "Balmond"), new DraftSnapshot(3, "Saber"), new DraftSnapshot(4, "Alice"), new DraftSnapshot(5, "Nana"), new DraftSnapshot(6, "Tigreal"), new DraftSnapshot(7, "Alucard"), new DraftSnapshot(8, "Karina"), new DraftSnapshot(9, "Akai"), new DraftSnapshot(10, "Franco"), new DraftSnapshot(11, "Bane"), new DraftSnapshot(12, "Bruno"), new DraftSnapshot(13, "Clint"), new DraftSnapshot(14, "Rafaela"), new DraftSnapshot(15, "Eudora"), new DraftSnapshot(16, "Zilong"), new DraftSnapshot(17, "Fanny"), new DraftSnapshot(18, "Layla"), new DraftSnapshot(19, "Minotaur"), new DraftSnapshot(20, "Lolita"), new DraftSnapshot(21, "Hayabusa"), new DraftSnapshot(22, "Freya"), new DraftSnapshot(23, "Gord"), new DraftSnapshot(24, "Natalia"), new DraftSnapshot(25, "Kagura"), new DraftSnapshot(26, "Chou"), new DraftSnapshot(27, "Sun"), new DraftSnapshot(28, "Alpha"), new DraftSnapshot(29, "Ruby"), new DraftSnapshot(30, "Yi Sun-shin"), new DraftSnapshot(31, "Moskov"), new DraftSnapshot(32, "Johnson"), new DraftSnapshot(33, "Cyclops"), new DraftSnapshot(34, "Estes"), new DraftSnapshot(35, "Hilda"), new DraftSnapshot(36, "Aurora"), new DraftSnapshot(37, "Lapu-Lapu"), new DraftSnapshot(38, "Vexana"), new DraftSnapshot(39, "Roger"), new DraftSnapshot(40, "Karrie"), new DraftSnapshot(41, "Gatotkaca"), new DraftSnapshot(42, "Harley"), new DraftSnapshot(43, "Irithel"), new DraftSnapshot(44, "Grock"), new DraftSnapshot(45, "Argus"), new DraftSnapshot(46, "Odette"), new DraftSnapshot(47, "Lancelot"), new DraftSnapshot(48, "Diggie"), new DraftSnapshot(49, "Hylos"), new DraftSnapshot(50, "Zhask"), new DraftSnapshot(51, "Helcurt"), new DraftSnapshot(52, "Pharsa"), new DraftSnapshot(53, "Lesley"), new DraftSnapshot(54, "Jawhead"), new DraftSnapshot(55, "Angela"), new DraftSnapshot(56, "Gusion"), new DraftSnapshot(57, "Valir"), new DraftSnapshot(58, "Martis"), new DraftSnapshot(59, "Uranus"), new DraftSnapshot(60, "Hanabi"), new DraftSnapshot(61, "Chang'e"), new DraftSnapshot(62, "Kaja"), new DraftSnapshot(63, "Selena"), new DraftSnapshot(64, "Aldous"), new DraftSnapshot(65, "Claude"), new DraftSnapshot(66, "Vale"), new DraftSnapshot(67, "Leomord"), new DraftSnapshot(68, "Lunox"), new DraftSnapshot(69, "Hanzo"), new DraftSnapshot(70, "Belerick"), new DraftSnapshot(71, "Kimmy"), new DraftSnapshot(72, "Thamuz"), new DraftSnapshot(73, "Harith"), new DraftSnapshot(74, "Minsitthar"), new DraftSnapshot(75, "Kadita"), new DraftSnapshot(76, "Faramis"), new DraftSnapshot(77, "Badang"), new DraftSnapshot(78, "Khufra"), new DraftSnapshot(79, "Granger"), new DraftSnapshot(80, "Guinevere"), new DraftSnapshot(81, "Esmeralda"), new DraftSnapshot(82, "Terizla"), new DraftSnapshot(83, "X.Borg"), new DraftSnapshot(84, "Ling"), new DraftSnapshot(85, "Dyrroth"), new DraftSnapshot(86, "Lylia"), new DraftSnapshot(87, "Baxia"), new DraftSnapshot(88, "Masha"), new DraftSnapshot(89, "Wanwan"), new DraftSnapshot(90, "Silvanna"), new DraftSnapshot(91, "Cecilion"), new DraftSnapshot(92, "Carmilla"), new DraftSnapshot(93, "Atlas"), new DraftSnapshot(94, "Popol and Kupa"), new DraftSnapshot(95, "Yu Zhong"), new DraftSnapshot(96, "Luo Yi"), new DraftSnapshot(97, "Benedetta"), new DraftSnapshot(98, "Khaleed"), new DraftSnapshot(99, "Barats"), new DraftSnapshot(100, "Brody"), new DraftSnapshot(101, "Yve"), new DraftSnapshot(102, "Mathilda"), new DraftSnapshot(103, "Paquito"), new DraftSnapshot(104, "Gloo"), new DraftSnapshot(105, "Beatrix"), new DraftSnapshot(106, "Phoveus"), new DraftSnapshot(107, "Natan"), new DraftSnapshot(108, "Aulus"), new DraftSnapshot(109, "Aamon"), new DraftSnapshot(110, "Valentina"), new DraftSnapshot(111, "Edith"), new DraftSnapshot(112, "Floryn"), new DraftSnapshot(113, "Yin"), new DraftSnapshot(114, "Melissa"), new DraftSnapshot(115, "Xavier"), new DraftSnapshot(116, "Julian"), new DraftSnapshot(117, "Fredrinn"), new DraftSnapshot(118, "Joy"), new DraftSnapshot(119, "Novaria"), new DraftSnapshot(120, "Arlott"), new DraftSnapshot(121, "Ixia"), new DraftSnapshot(122, "Nolan"), new DraftSnapshot(123, "Cici"), new DraftSnapshot(124, "Chip"), new DraftSnapshot(125, "Zhuxin"), new DraftSnapshot(126, "Suyou"), new DraftSnapshot(127, "Lukas"), new DraftSnapshot(128, "Kalea"), new DraftSnapshot(129, "Zetian"), new DraftSnapshot(130, "Obsidia"), new DraftSnapshot(131, "Sora"), new DraftSnapshot(132, "Marcel"), new DraftSnapshot(133, "Hirara")});
        nameOverrides = MapUtils.toMap(heroList);
        ArrayList arrayList2 = new ArrayList(CollectionSizes.toList(heroList));
        Iterator it2 = heroList.iterator();
        while (it2.hasNext()) {
            DraftSnapshot draftSnapshot = (DraftSnapshot) it2.next();
            arrayList2.add(new HeroNameEntry(((Number) draftSnapshot.id).intValue(), (String) draftSnapshot.name));
        }
        registerHeroes(arrayList2);
    }

    // Looks up a hero id by name; on a miss, logs close matches and falls back to a unique fuzzy match
    public static Integer getHeroId(String str) {
        String normalized;
        Integer num = (Integer) nameToId.get(normalizeName(str));
        if (num == null) {
            Locale locale = Locale.ROOT;
            // Blank input and "unknown", in any case, return null without logging or fuzzy
            // matching. Locale.ROOT keeps the comparison free of locale-specific case rules.
            if (str.length() > 0 && !str.toLowerCase(locale).equals("unknown")) {
                normalized = normalizeName(str);
                Log.e("HeroRegistry", "--- ОШИБКА РАСПОЗНАВАНИЯ ---");
                Log.e("HeroRegistry", "Герой \"" + str + "\" (" + normalized + ") не найден в реестре");
                Collection values = heroNames.values();
                values.getClass();
                ArrayList arrayList = new ArrayList();
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    str2.getClass();
                    String candidate = normalizeName(str2);
                    if (StringUtils.contains(candidate, normalized) || StringUtils.contains(normalized, candidate)) {
                        arrayList.add(str2);
                    }
                }
                // At most 3 names are logged, in map iteration order, which is not sorted.
                Collection take = CollectionUtils.take(arrayList, 3);
                if (!take.isEmpty()) {
                    Log.e("HeroRegistry", "Ближайшие совпадения: ".concat(CollectionUtils.join(take, ", ", null, null, null, 62)));
                }
                ArrayList arrayList2 = new ArrayList();
                // This pass scans nameToId keys, which include aliases and special slots. The
                // logging pass above scans display names only.
                for (Object key : nameToId.keySet()) {
                    String str4 = (String) key;
                    str4.getClass();
                    // Containment is tested both ways, so a short key such as "yin" also matches
                    // any input that contains it. An input that normalises to an empty string is
                    // contained in every key.
                    if (StringUtils.contains(str4, normalized) || StringUtils.contains(normalized, str4)) {
                        arrayList2.add(key);
                    }
                }
                // A unique match is counted per key, not per hero. If a hero's canonical and alias
                // keys both match, or two heroes match, the lookup returns null. For example,
                // "Zhong" normalises to "zhong", which only "yuzhong" contains, so it resolves to
                // 95.
                if (arrayList2.size() == 1) {
                    Integer num2 = (Integer) nameToId.get(arrayList2.get(0));
                    num2.getClass();
                    Log.w("HeroRegistry", FileNames.buildMessage("Fuzzy match found: ", str, " -> ", (String) heroNames.get(num2), " (id: ").append(num2).append(")").toString());
                    return num2;
                }
            }
        }
        return num;
    }

    /**
     * Returns null for an id that is not registered. Special slot ids resolve to names like
     * "gold(1)".
     */
    public static String getHeroName(int i) {
        return (String) heroNames.get(Integer.valueOf(i));
    }

    public static void registerHeroes(ArrayList arrayList) {
        // An empty list keeps the current maps. The special slots are still re-added and the log
        // is still written.
        if (!arrayList.isEmpty()) {
            heroNames.clear();
            altNames.clear();
            nameToId.clear();
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            HeroNameEntry heroNameEntry = (HeroNameEntry) arrayList.get(i);
            int i2 = heroNameEntry.id;
            String charSequence = StringUtils.trim(heroNameEntry.name).toString();
            // With no override and a blank name, the hero is stored under an empty display name
            // and an empty lookup key.
            String str = (String) nameOverrides.get(Integer.valueOf(i2));
            if (str == null) {
                str = charSequence;
            }
            heroNames.put(Integer.valueOf(i2), str);
            // put lets a later entry with the same normalised name take over the key from an
            // earlier one.
            nameToId.put(normalizeName(str), Integer.valueOf(i2));
            // Keep the given name as an alias when it differs from the canonical one
            if (charSequence.length() > 0 && !charSequence.equalsIgnoreCase(str)) {
                altNames.put(Integer.valueOf(i2), charSequence);
                String altKey = normalizeName(charSequence);
                if (altKey.length() > 0) {
                    // putIfAbsent keeps an alias from displacing a key already taken by another
                    // hero's canonical name. A later canonical put can still overwrite the alias.
                    nameToId.putIfAbsent(altKey, Integer.valueOf(i2));
                }
            }
        }
        // Special slots are added last, so their names win any clash in nameToId with a regular
        // hero's normalised name.
        Iterator it = specialHeroes.iterator();
        while (it.hasNext()) {
            DraftSnapshot draftSnapshot = (DraftSnapshot) it.next();
            int intValue = ((Number) draftSnapshot.id).intValue();
            String str2 = (String) draftSnapshot.name;
            heroNames.put(Integer.valueOf(intValue), str2);
            nameToId.put(normalizeName(str2), Integer.valueOf(intValue));
        }
        Log.d("HeroRegistry", "--- РЕЕСТР ГЕРОЕВ ЗАГРУЖЕН ---");
        Log.d("HeroRegistry", "Всего героев: " + heroNames.size());
        // Logs a fixed sample of ids, skipping any that are not registered.
        Iterator it3 = ListFactory.of(new Integer[]{4, 104, 40, 109, 30}).iterator();
        while (it3.hasNext()) {
            int intValue2 = ((Number) it3.next()).intValue();
            String str3 = (String) heroNames.get(Integer.valueOf(intValue2));
            if (str3 != null) {
                Log.d("HeroRegistry", "  " + intValue2 + " -> " + str3);
            }
        }
    }

    /**
     * True only for the five negative special slot ids.
     */
    public static boolean isSpecialHero(int i) {
        return specialIds.contains(Integer.valueOf(i));
    }

    // Lowercases, strips everything but latin/cyrillic letters and digits, and maps known misspellings
    public static String normalizeName(String str) {
        Locale locale = Locale.ROOT;
        // Only a-z, 0-9 and Cyrillic а-я and ё survive. ё is listed separately because it lies
        // outside the а-я range. For example, "Yi Sun-shin" becomes "yisunshin", "gold(1)" becomes
        // "gold1" and "Chang'e" becomes "change". Input made only of other characters becomes an
        // empty string.
        String replaceAll = Pattern.compile("[^a-z0-9а-яё]").matcher(FileNames.lowercase(locale, str, locale)).replaceAll("");
        replaceAll.getClass();
        // Cases that return their own key leave the string unchanged. Only the remaining cases
        // redirect a spelling to another registered key, such as "diroth" to "dyrroth".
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
            case "roum":
                return "roam";
            case "franko":
                return "franco";
            case "brody":
                return "brody";
            default:
                return replaceAll;
        }
    }
}
