package unnamed;

import com.quaretro.assistant.data.local.HeroEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Static hero reference data plus a cache of server-loaded heroes. Lookups go through
 * normalizeName keys, so callers may pass display names with any case, spaces or punctuation.
 */
public abstract class HeroCatalog {

   /**
    * Maps a display name to its role. Only names in this key set enter the static catalog, so a
    * name added to the other tables but not here is ignored.
    */
   public static final Map roles = MapBuilders.fromPairs(new KeyValue("Miya", "Marksman"), new KeyValue("Balmond", "Fighter"), new KeyValue("Saber", "Assassin"), new KeyValue("Alice", "Mage"), new KeyValue("Nana", "Mage"), new KeyValue("Tigreal", "Tank"), new KeyValue("Alucard", "Fighter"), new KeyValue("Karina", "Assassin"), new KeyValue("Akai", "Tank"), new KeyValue("Franco", "Tank"), new KeyValue("Bane", "Fighter"), new KeyValue("Bruno", "Marksman"), new KeyValue("Clint", "Marksman"), new KeyValue("Rafaela", "Support"), new KeyValue("Eudora", "Mage"), new KeyValue("Zilong", "Fighter"), new KeyValue("Fanny", "Assassin"), new KeyValue("Layla", "Marksman"), new KeyValue("Minotaur", "Tank"), new KeyValue("Lolita", "Tank"), new KeyValue("Hayabusa", "Assassin"), new KeyValue("Freya", "Fighter"), new KeyValue("Gord", "Mage"), new KeyValue("Natalia", "Assassin"), new KeyValue("Kagura", "Mage"), new KeyValue("Chou", "Fighter"), new KeyValue("Sun", "Fighter"), new KeyValue("Alpha", "Fighter"), new KeyValue("Ruby", "Fighter"), new KeyValue("Yi Sun-shin", "Marksman"), new KeyValue("Moskov", "Marksman"), new KeyValue("Johnson", "Tank"), new KeyValue("Cyclops", "Mage"), new KeyValue("Estes", "Support"), new KeyValue("Hilda", "Fighter"), new KeyValue("Aurora", "Mage"), new KeyValue("Lapu-Lapu", "Fighter"), new KeyValue("Vexana", "Mage"), new KeyValue("Roger", "Fighter"), new KeyValue("Karrie", "Marksman"), new KeyValue("Gatotkaca", "Tank"), new KeyValue("Harley", "Mage"), new KeyValue("Irithel", "Marksman"), new KeyValue("Grock", "Tank"), new KeyValue("Argus", "Fighter"), new KeyValue("Odette", "Mage"), new KeyValue("Lancelot", "Assassin"), new KeyValue("Diggie", "Support"), new KeyValue("Hylos", "Tank"), new KeyValue("Zhask", "Mage"), new KeyValue("Helcurt", "Assassin"), new KeyValue("Pharsa", "Mage"), new KeyValue("Lesley", "Marksman"), new KeyValue("Jawhead", "Fighter"), new KeyValue("Angela", "Support"), new KeyValue("Gusion", "Assassin"), new KeyValue("Valir", "Mage"), new KeyValue("Martis", "Fighter"), new KeyValue("Uranus", "Tank"), new KeyValue("Hanabi", "Marksman"), new KeyValue("Chang'e", "Mage"), new KeyValue("Selena", "Assassin"), new KeyValue("Aldous", "Fighter"), new KeyValue("Claude", "Marksman"), new KeyValue("Vale", "Mage"), new KeyValue("Leomord", "Fighter"), new KeyValue("Lunox", "Mage"), new KeyValue("Hanzo", "Assassin"), new KeyValue("Belerick", "Tank"), new KeyValue("Minsitthar", "Fighter"), new KeyValue("Kadita", "Mage"), KeyValues.of("Badang", "Fighter"), KeyValues.of("Guinevere", "Fighter"), KeyValues.of("Khufra", "Tank"), KeyValues.of("Granger", "Marksman"), KeyValues.of("Faramis", "Support"), KeyValues.of("Terizla", "Fighter"), KeyValues.of("X.Borg", "Fighter"), KeyValues.of("Lylia", "Mage"), KeyValues.of("Baxia", "Tank"), KeyValues.of("Masha", "Fighter"), KeyValues.of("Wanwan", "Marksman"), KeyValues.of("Silvanna", "Fighter"), KeyValues.of("Cecilion", "Mage"), KeyValues.of("Carmilla", "Support"), KeyValues.of("Atlas", "Tank"), KeyValues.of("Popol and Kupa", "Marksman"), KeyValues.of("Yu Zhong", "Fighter"), KeyValues.of("Luo Yi", "Mage"), KeyValues.of("Benedetta", "Assassin"), KeyValues.of("Khaleed", "Fighter"), KeyValues.of("Barats", "Tank"), KeyValues.of("Brody", "Marksman"), KeyValues.of("Yve", "Mage"), KeyValues.of("Paquito", "Fighter"), KeyValues.of("Beatrix", "Marksman"), KeyValues.of("Phoveus", "Fighter"), KeyValues.of("Gloo", "Tank"), KeyValues.of("Natan", "Marksman"), KeyValues.of("Aulus", "Fighter"), KeyValues.of("Aamon", "Assassin"), KeyValues.of("Valentina", "Mage"), KeyValues.of("Edith", "Tank"), KeyValues.of("Floryn", "Support"), KeyValues.of("Yin", "Fighter"), KeyValues.of("Melissa", "Marksman"), KeyValues.of("Xavier", "Mage"), KeyValues.of("Julian", "Fighter"), KeyValues.of("Fredrinn", "Tank"), KeyValues.of("Joy", "Assassin"), KeyValues.of("Novaria", "Mage"), KeyValues.of("Arlott", "Fighter"), KeyValues.of("Ixia", "Marksman"), KeyValues.of("Nolan", "Assassin"), KeyValues.of("Cici", "Fighter"), KeyValues.of("Chip", "Support"), KeyValues.of("Zhuxin", "Mage"), KeyValues.of("Suyou", "Fighter"), KeyValues.of("Lukas", "Fighter"), KeyValues.of("Kalea", "Marksman"), KeyValues.of("Zetian", "Mage"), KeyValues.of("Obsidia", "Tank"), KeyValues.of("Sora", "Assassin"), KeyValues.of("Marcel", "Fighter"), KeyValues.of("Mathilda", "Support"), KeyValues.of("Esmeralda", "Mage"), KeyValues.of("Thamuz", "Fighter"), KeyValues.of("Harith", "Mage"), KeyValues.of("Kimmy", "Marksman"), KeyValues.of("Ling", "Assassin"), KeyValues.of("Dyrroth", "Fighter"), KeyValues.of("Kaja", "Support"), KeyValues.of("Hirara", "Assassin"));
   /**
    * Values are "Physical", "Magic" or "Mixed". A catalog name missing here gets "Physical".
    */
   public static final Map damageTypes = MapBuilders.fromPairs(KeyValues.of("Miya", "Physical"), KeyValues.of("Balmond", "Physical"), KeyValues.of("Saber", "Physical"), KeyValues.of("Alice", "Magic"), KeyValues.of("Nana", "Magic"), KeyValues.of("Tigreal", "Physical"), KeyValues.of("Alucard", "Physical"), KeyValues.of("Karina", "Magic"), KeyValues.of("Akai", "Physical"), KeyValues.of("Franco", "Physical"), KeyValues.of("Bane", "Mixed"), KeyValues.of("Bruno", "Physical"), KeyValues.of("Clint", "Physical"), KeyValues.of("Rafaela", "Magic"), KeyValues.of("Eudora", "Magic"), KeyValues.of("Zilong", "Physical"), KeyValues.of("Fanny", "Physical"), KeyValues.of("Layla", "Physical"), KeyValues.of("Minotaur", "Physical"), KeyValues.of("Lolita", "Physical"), KeyValues.of("Hayabusa", "Physical"), KeyValues.of("Freya", "Physical"), KeyValues.of("Gord", "Magic"), KeyValues.of("Natalia", "Physical"), KeyValues.of("Kagura", "Magic"), KeyValues.of("Chou", "Physical"), KeyValues.of("Sun", "Physical"), KeyValues.of("Alpha", "Physical"), KeyValues.of("Ruby", "Physical"), KeyValues.of("Yi Sun-shin", "Physical"), KeyValues.of("Moskov", "Physical"), KeyValues.of("Johnson", "Magic"), KeyValues.of("Cyclops", "Magic"), KeyValues.of("Estes", "Magic"), KeyValues.of("Hilda", "Physical"), KeyValues.of("Aurora", "Magic"), KeyValues.of("Lapu-Lapu", "Physical"), KeyValues.of("Vexana", "Magic"), KeyValues.of("Roger", "Physical"), KeyValues.of("Karrie", "Physical"), KeyValues.of("Gatotkaca", "Magic"), KeyValues.of("Harley", "Magic"), KeyValues.of("Irithel", "Physical"), KeyValues.of("Grock", "Physical"), KeyValues.of("Argus", "Physical"), KeyValues.of("Odette", "Magic"), KeyValues.of("Lancelot", "Physical"), KeyValues.of("Diggie", "Magic"), KeyValues.of("Hylos", "Magic"), KeyValues.of("Zhask", "Magic"), KeyValues.of("Helcurt", "Physical"), KeyValues.of("Pharsa", "Magic"), KeyValues.of("Lesley", "Physical"), KeyValues.of("Jawhead", "Physical"), KeyValues.of("Angela", "Magic"), KeyValues.of("Gusion", "Magic"), KeyValues.of("Valir", "Magic"), KeyValues.of("Martis", "Physical"), KeyValues.of("Uranus", "Magic"), KeyValues.of("Hanabi", "Physical"), KeyValues.of("Chang'e", "Magic"), KeyValues.of("Selena", "Magic"), KeyValues.of("Aldous", "Physical"), KeyValues.of("Claude", "Physical"), KeyValues.of("Vale", "Magic"), KeyValues.of("Leomord", "Physical"), KeyValues.of("Lunox", "Magic"), KeyValues.of("Hanzo", "Physical"), KeyValues.of("Belerick", "Magic"), KeyValues.of("Minsitthar", "Physical"), KeyValues.of("Kadita", "Magic"), KeyValues.of("Badang", "Physical"), KeyValues.of("Guinevere", "Magic"), KeyValues.of("Khufra", "Physical"), KeyValues.of("Granger", "Physical"), KeyValues.of("Faramis", "Mixed"), KeyValues.of("Terizla", "Physical"), KeyValues.of("X.Borg", "Mixed"), KeyValues.of("Lylia", "Magic"), KeyValues.of("Baxia", "Magic"), KeyValues.of("Masha", "Physical"), KeyValues.of("Wanwan", "Physical"), KeyValues.of("Silvanna", "Magic"), KeyValues.of("Cecilion", "Magic"), KeyValues.of("Carmilla", "Magic"), KeyValues.of("Atlas", "Magic"), KeyValues.of("Popol and Kupa", "Physical"), KeyValues.of("Yu Zhong", "Physical"), KeyValues.of("Luo Yi", "Magic"), KeyValues.of("Benedetta", "Physical"), KeyValues.of("Khaleed", "Physical"), KeyValues.of("Barats", "Physical"), KeyValues.of("Brody", "Physical"), KeyValues.of("Yve", "Magic"), KeyValues.of("Paquito", "Physical"), KeyValues.of("Beatrix", "Physical"), KeyValues.of("Phoveus", "Magic"), KeyValues.of("Gloo", "Magic"), KeyValues.of("Natan", "Magic"), KeyValues.of("Aulus", "Physical"), KeyValues.of("Aamon", "Magic"), KeyValues.of("Valentina", "Magic"), KeyValues.of("Edith", "Mixed"), KeyValues.of("Floryn", "Magic"), KeyValues.of("Yin", "Physical"), KeyValues.of("Melissa", "Physical"), KeyValues.of("Xavier", "Magic"), KeyValues.of("Julian", "Magic"), KeyValues.of("Fredrinn", "Physical"), KeyValues.of("Joy", "Magic"), KeyValues.of("Novaria", "Magic"), KeyValues.of("Arlott", "Physical"), KeyValues.of("Ixia", "Physical"), KeyValues.of("Nolan", "Physical"), KeyValues.of("Cici", "Physical"), KeyValues.of("Chip", "Magic"), KeyValues.of("Zhuxin", "Magic"), KeyValues.of("Suyou", "Physical"), KeyValues.of("Lukas", "Physical"), KeyValues.of("Kalea", "Physical"), KeyValues.of("Zetian", "Magic"), KeyValues.of("Obsidia", "Magic"), KeyValues.of("Sora", "Physical"), KeyValues.of("Marcel", "Physical"), KeyValues.of("Mathilda", "Magic"), KeyValues.of("Esmeralda", "Mixed"), KeyValues.of("Thamuz", "Physical"), KeyValues.of("Harith", "Magic"), KeyValues.of("Kimmy", "Mixed"), KeyValues.of("Ling", "Physical"), KeyValues.of("Dyrroth", "Physical"), KeyValues.of("Kaja", "Magic"), KeyValues.of("Hirara", "Physical"));
   /**
    * Values are "Early", "Mid" or "Late". A catalog name missing here gets "Mid".
    */
   public static final Map phases = MapBuilders.fromPairs(KeyValues.of("Miya", "Late"), KeyValues.of("Balmond", "Early"), KeyValues.of("Saber", "Early"), KeyValues.of("Alice", "Late"), KeyValues.of("Nana", "Mid"), KeyValues.of("Tigreal", "Early"), KeyValues.of("Alucard", "Mid"), KeyValues.of("Karina", "Early"), KeyValues.of("Akai", "Mid"), KeyValues.of("Franco", "Early"), KeyValues.of("Bane", "Late"), KeyValues.of("Bruno", "Mid"), KeyValues.of("Clint", "Mid"), KeyValues.of("Rafaela", "Early"), KeyValues.of("Eudora", "Early"), KeyValues.of("Zilong", "Late"), KeyValues.of("Fanny", "Early"), KeyValues.of("Layla", "Late"), KeyValues.of("Minotaur", "Mid"), KeyValues.of("Lolita", "Mid"), KeyValues.of("Hayabusa", "Mid"), KeyValues.of("Freya", "Early"), KeyValues.of("Gord", "Mid"), KeyValues.of("Natalia", "Early"), KeyValues.of("Kagura", "Mid"), KeyValues.of("Chou", "Mid"), KeyValues.of("Sun", "Late"), KeyValues.of("Alpha", "Mid"), KeyValues.of("Ruby", "Mid"), KeyValues.of("Yi Sun-shin", "Mid"), KeyValues.of("Moskov", "Late"), KeyValues.of("Johnson", "Mid"), KeyValues.of("Cyclops", "Mid"), KeyValues.of("Estes", "Mid"), KeyValues.of("Hilda", "Early"), KeyValues.of("Aurora", "Early"), KeyValues.of("Lapu-Lapu", "Mid"), KeyValues.of("Vexana", "Mid"), KeyValues.of("Roger", "Mid"), KeyValues.of("Karrie", "Late"), KeyValues.of("Gatotkaca", "Late"), KeyValues.of("Harley", "Early"), KeyValues.of("Irithel", "Late"), KeyValues.of("Grock", "Early"), KeyValues.of("Argus", "Late"), KeyValues.of("Odette", "Mid"), KeyValues.of("Lancelot", "Mid"), KeyValues.of("Diggie", "Early"), KeyValues.of("Hylos", "Early"), KeyValues.of("Zhask", "Late"), KeyValues.of("Helcurt", "Early"), KeyValues.of("Pharsa", "Mid"), KeyValues.of("Lesley", "Late"), KeyValues.of("Jawhead", "Early"), KeyValues.of("Angela", "Mid"), KeyValues.of("Gusion", "Early"), KeyValues.of("Valir", "Early"), KeyValues.of("Martis", "Early"), KeyValues.of("Uranus", "Mid"), KeyValues.of("Hanabi", "Late"), KeyValues.of("Chang'e", "Mid"), KeyValues.of("Selena", "Early"), KeyValues.of("Aldous", "Late"), KeyValues.of("Claude", "Late"), KeyValues.of("Vale", "Mid"), KeyValues.of("Leomord", "Mid"), KeyValues.of("Lunox", "Late"), KeyValues.of("Hanzo", "Mid"), KeyValues.of("Belerick", "Late"), KeyValues.of("Minsitthar", "Mid"), KeyValues.of("Kadita", "Early"), KeyValues.of("Badang", "Mid"), KeyValues.of("Guinevere", "Mid"), KeyValues.of("Khufra", "Early"), KeyValues.of("Granger", "Early"), KeyValues.of("Faramis", "Mid"), KeyValues.of("Terizla", "Mid"), KeyValues.of("X.Borg", "Late"), KeyValues.of("Lylia", "Mid"), KeyValues.of("Baxia", "Mid"), KeyValues.of("Masha", "Late"), KeyValues.of("Wanwan", "Late"), KeyValues.of("Silvanna", "Mid"), KeyValues.of("Cecilion", "Late"), KeyValues.of("Carmilla", "Late"), KeyValues.of("Atlas", "Mid"), KeyValues.of("Popol and Kupa", "Early"), KeyValues.of("Yu Zhong", "Early"), KeyValues.of("Luo Yi", "Early"), KeyValues.of("Benedetta", "Mid"), KeyValues.of("Khaleed", "Early"), KeyValues.of("Barats", "Mid"), KeyValues.of("Brody", "Early"), KeyValues.of("Yve", "Mid"), KeyValues.of("Paquito", "Early"), KeyValues.of("Beatrix", "Mid"), KeyValues.of("Phoveus", "Mid"), KeyValues.of("Gloo", "Mid"), KeyValues.of("Natan", "Late"), KeyValues.of("Aulus", "Late"), KeyValues.of("Aamon", "Mid"), KeyValues.of("Valentina", "Mid"), KeyValues.of("Edith", "Late"), KeyValues.of("Floryn", "Mid"), KeyValues.of("Yin", "Mid"), KeyValues.of("Melissa", "Late"), KeyValues.of("Xavier", "Late"), KeyValues.of("Julian", "Mid"), KeyValues.of("Fredrinn", "Mid"), KeyValues.of("Joy", "Early"), KeyValues.of("Novaria", "Mid"), KeyValues.of("Arlott", "Early"), KeyValues.of("Ixia", "Late"), KeyValues.of("Nolan", "Early"), KeyValues.of("Cici", "Mid"), KeyValues.of("Chip", "Mid"), KeyValues.of("Zhuxin", "Mid"), KeyValues.of("Suyou", "Mid"), KeyValues.of("Lukas", "Mid"), KeyValues.of("Kalea", "Late"), KeyValues.of("Zetian", "Late"), KeyValues.of("Obsidia", "Late"), KeyValues.of("Sora", "Early"), KeyValues.of("Marcel", "Mid"), KeyValues.of("Mathilda", "Early"), KeyValues.of("Esmeralda", "Late"), KeyValues.of("Thamuz", "Early"), KeyValues.of("Harith", "Mid"), KeyValues.of("Kimmy", "Mid"), KeyValues.of("Ling", "Late"), KeyValues.of("Dyrroth", "Early"), KeyValues.of("Kaja", "Early"), KeyValues.of("Hirara", "Early"));
   /**
    * Lists are in the order written here. loadHeroes rebuilds merged lanes in laneNames order
    * instead. A catalog name missing here gets a single "Unknown" lane.
    */
   public static final Map lanes = MapBuilders.fromPairs(KeyValues.of("Miya", SingleLists.of("Gold")), KeyValues.of("Balmond", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Saber", ArrayLists.of(new String[]{"Jungle", "Roam"})), KeyValues.of("Alice", ArrayLists.of(new String[]{"Mid", "Exp"})), KeyValues.of("Nana", SingleLists.of("Mid")), KeyValues.of("Tigreal", SingleLists.of("Roam")), KeyValues.of("Alucard", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Karina", SingleLists.of("Jungle")), KeyValues.of("Akai", ArrayLists.of(new String[]{"Jungle", "Roam"})), KeyValues.of("Franco", SingleLists.of("Roam")), KeyValues.of("Bane", ArrayLists.of(new String[]{"Exp", "Jungle", "Mid"})), KeyValues.of("Bruno", SingleLists.of("Gold")), KeyValues.of("Clint", SingleLists.of("Gold")), KeyValues.of("Rafaela", SingleLists.of("Roam")), KeyValues.of("Eudora", SingleLists.of("Mid")), KeyValues.of("Zilong", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Fanny", SingleLists.of("Jungle")), KeyValues.of("Layla", SingleLists.of("Gold")), KeyValues.of("Minotaur", SingleLists.of("Roam")), KeyValues.of("Lolita", SingleLists.of("Roam")), KeyValues.of("Hayabusa", SingleLists.of("Jungle")), KeyValues.of("Freya", SingleLists.of("Exp")), KeyValues.of("Gord", SingleLists.of("Mid")), KeyValues.of("Natalia", ArrayLists.of(new String[]{"Roam", "Jungle"})), KeyValues.of("Kagura", SingleLists.of("Mid")), KeyValues.of("Chou", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Sun", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Alpha", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Ruby", ArrayLists.of(new String[]{"Exp", "Roam"})), KeyValues.of("Yi Sun-shin", SingleLists.of("Jungle")), KeyValues.of("Moskov", SingleLists.of("Gold")), KeyValues.of("Johnson", SingleLists.of("Roam")), KeyValues.of("Cyclops", ArrayLists.of(new String[]{"Mid", "Jungle"})), KeyValues.of("Estes", SingleLists.of("Roam")), KeyValues.of("Hilda", ArrayLists.of(new String[]{"Exp", "Roam"})), KeyValues.of("Aurora", SingleLists.of("Mid")), KeyValues.of("Lapu-Lapu", SingleLists.of("Exp")), KeyValues.of("Vexana", SingleLists.of("Mid")), KeyValues.of("Roger", ArrayLists.of(new String[]{"Gold", "Jungle"})), KeyValues.of("Karrie", SingleLists.of("Gold")), KeyValues.of("Gatotkaca", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Harley", ArrayLists.of(new String[]{"Jungle", "Mid"})), KeyValues.of("Irithel", SingleLists.of("Gold")), KeyValues.of("Grock", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Argus", SingleLists.of("Exp")), KeyValues.of("Odette", SingleLists.of("Mid")), KeyValues.of("Lancelot", SingleLists.of("Jungle")), KeyValues.of("Diggie", SingleLists.of("Roam")), KeyValues.of("Hylos", SingleLists.of("Roam")), KeyValues.of("Zhask", SingleLists.of("Mid")), KeyValues.of("Helcurt", ArrayLists.of(new String[]{"Jungle", "Roam"})), KeyValues.of("Pharsa", SingleLists.of("Mid")), KeyValues.of("Lesley", SingleLists.of("Gold")), KeyValues.of("Jawhead", ArrayLists.of(new String[]{"Jungle", "Roam"})), KeyValues.of("Angela", ArrayLists.of(new String[]{"Roam", "Mid"})), KeyValues.of("Gusion", ArrayLists.of(new String[]{"Jungle", "Mid"})), KeyValues.of("Valir", SingleLists.of("Mid")), KeyValues.of("Martis", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Uranus", SingleLists.of("Exp")), KeyValues.of("Hanabi", SingleLists.of("Gold")), KeyValues.of("Chang'e", SingleLists.of("Mid")), KeyValues.of("Selena", ArrayLists.of(new String[]{"Roam", "Mid"})), KeyValues.of("Aldous", SingleLists.of("Exp")), KeyValues.of("Claude", SingleLists.of("Gold")), KeyValues.of("Vale", SingleLists.of("Mid")), KeyValues.of("Leomord", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Lunox", ArrayLists.of(new String[]{"Mid", "Jungle"})), KeyValues.of("Hanzo", SingleLists.of("Jungle")), KeyValues.of("Belerick", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Minsitthar", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Kadita", ArrayLists.of(new String[]{"Mid", "Roam"})), KeyValues.of("Badang", SingleLists.of("Exp")), KeyValues.of("Guinevere", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Khufra", SingleLists.of("Roam")), KeyValues.of("Granger", SingleLists.of("Jungle")), KeyValues.of("Faramis", ArrayLists.of(new String[]{"Mid", "Roam"})), KeyValues.of("Terizla", SingleLists.of("Exp")), KeyValues.of("X.Borg", SingleLists.of("Exp")), KeyValues.of("Lylia", SingleLists.of("Mid")), KeyValues.of("Baxia", ArrayLists.of(new String[]{"Jungle", "Roam"})), KeyValues.of("Masha", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Wanwan", SingleLists.of("Gold")), KeyValues.of("Silvanna", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Cecilion", SingleLists.of("Mid")), KeyValues.of("Carmilla", SingleLists.of("Roam")), KeyValues.of("Atlas", SingleLists.of("Roam")), KeyValues.of("Popol and Kupa", SingleLists.of("Gold")), KeyValues.of("Yu Zhong", SingleLists.of("Exp")), KeyValues.of("Luo Yi", SingleLists.of("Mid")), KeyValues.of("Benedetta", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Khaleed", SingleLists.of("Exp")), KeyValues.of("Barats", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Brody", SingleLists.of("Gold")), KeyValues.of("Yve", SingleLists.of("Mid")), KeyValues.of("Paquito", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Beatrix", SingleLists.of("Gold")), KeyValues.of("Phoveus", SingleLists.of("Exp")), KeyValues.of("Gloo", ArrayLists.of(new String[]{"Exp", "Roam"})), KeyValues.of("Natan", SingleLists.of("Gold")), KeyValues.of("Aulus", SingleLists.of("Jungle")), KeyValues.of("Aamon", SingleLists.of("Jungle")), KeyValues.of("Valentina", SingleLists.of("Mid")), KeyValues.of("Edith", ArrayLists.of(new String[]{"Roam", "Exp"})), KeyValues.of("Floryn", SingleLists.of("Roam")), KeyValues.of("Yin", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Melissa", SingleLists.of("Gold")), KeyValues.of("Xavier", SingleLists.of("Mid")), KeyValues.of("Julian", ArrayLists.of(new String[]{"Jungle", "Mid"})), KeyValues.of("Fredrinn", ArrayLists.of(new String[]{"Jungle", "Roam", "Exp"})), KeyValues.of("Joy", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Novaria", SingleLists.of("Mid")), KeyValues.of("Arlott", ArrayLists.of(new String[]{"Exp", "Roam"})), KeyValues.of("Ixia", SingleLists.of("Gold")), KeyValues.of("Nolan", SingleLists.of("Jungle")), KeyValues.of("Cici", SingleLists.of("Exp")), KeyValues.of("Chip", SingleLists.of("Roam")), KeyValues.of("Zhuxin", SingleLists.of("Mid")), KeyValues.of("Suyou", ArrayLists.of(new String[]{"Jungle", "Exp"})), KeyValues.of("Lukas", SingleLists.of("Exp")), KeyValues.of("Kalea", ArrayLists.of(new String[]{"Exp", "Roam"})), KeyValues.of("Zetian", SingleLists.of("Mid")), KeyValues.of("Obsidia", SingleLists.of("Roam")), KeyValues.of("Sora", SingleLists.of("Jungle")), KeyValues.of("Marcel", SingleLists.of("Exp")), KeyValues.of("Mathilda", SingleLists.of("Roam")), KeyValues.of("Esmeralda", ArrayLists.of(new String[]{"Exp", "Mid"})), KeyValues.of("Thamuz", SingleLists.of("Exp")), KeyValues.of("Harith", ArrayLists.of(new String[]{"Gold", "Mid"})), KeyValues.of("Kimmy", ArrayLists.of(new String[]{"Gold", "Jungle"})), KeyValues.of("Ling", SingleLists.of("Jungle")), KeyValues.of("Dyrroth", ArrayLists.of(new String[]{"Exp", "Jungle"})), KeyValues.of("Kaja", SingleLists.of("Roam")), KeyValues.of("Hirara", SingleLists.of("Jungle")));
   /**
    * Keys must stay lowercase, because resolveRole lowercases its input with Locale.US before the
    * lookup. An alias written with capitals would never match.
    */
   public static final Map roleAliases = MapBuilders.fromPairs(KeyValues.of("боец", "Fighter"), KeyValues.of("маг", "Mage"), KeyValues.of("стрелок", "Marksman"), KeyValues.of("убийца", "Assassin"), KeyValues.of("танк", "Tank"), KeyValues.of("поддержка", "Support"), KeyValues.of("ассасин", "Assassin"));
   /**
    * Canonical role spellings. resolveRole returns these exact strings, whatever the input case.
    */
   public static final List roleNames = ArrayLists.of(new String[]{"Fighter", "Mage", "Marksman", "Assassin", "Tank", "Support"});
   /**
    * Keyed by normalizeName output, not by display name. Entries are read through findHero and
    * loadHeroes with normalized keys.
    */
   public static final LinkedHashMap heroes;
   /**
    * Holds only heroes from the last non-empty loadHeroes call. It is replaced by a whole new map,
    * not changed in place, and volatile makes the new map visible to readers on other threads.
    */
   public static volatile Map heroCache;

   static {
      Iterable names = roles.keySet();
      int capacity;
      // Sizes the map for the expected count, but never below 16.
      LinkedHashMap byName = new LinkedHashMap<>((capacity = MapBuilders.capacityFor(SizeHints.collectionSize(names))) < 16 ? 16 : capacity);
      for (Object key : names) {
         String name = (String) key;
         String role = (String) roles.get(name);
         String damageType = (String) damageTypes.get(name);
         String phase = (String) phases.get(name);
         List heroLanes = (List) lanes.get(name);
         // Missing table entries fall back to "Unknown", "Physical", "Mid" and ["Unknown"]. Only
         // the four listed names are marked featured.
         byName.put(key, new HeroAlias(role == null ? "Unknown" : role, damageType == null ? "Physical" : damageType, phase == null ? "Mid" : phase, heroLanes == null ? SingleLists.of("Unknown") : heroLanes, ArraySets.of(new String[]{"Karrie", "Alpha", "Martis", "Lesley"}).contains(name)));
      }
      // Re-key the catalog by normalized hero name
      LinkedHashMap byKey = new LinkedHashMap<>(MapBuilders.capacityFor(byName.size()));
      // Two display names that normalize to the same key collapse into one entry, and the later
      // one wins. For example, "X.Borg" becomes "xborg" and "Chang'e" becomes "change".
      for (Map.Entry entry : (Set<Map.Entry>) byName.entrySet()) {
         byKey.put(normalizeName((String) entry.getKey()), entry.getValue());
      }
      heroes = byKey;
      // Starts empty so findHero falls through to the static catalog until loadHeroes runs.
      heroCache = EmptyMaps.INSTANCE;
   }

   /**
    * Initialized after the static block above, because static initializers run in source order.
    * The block must not read this field, or it would see null. This list also fixes the order of
    * merged lanes in loadHeroes.
    */
   public static final List laneNames = ArrayLists.of(new String[]{"Exp", "Gold", "Jungle", "Mid", "Roam"});

   /**
    * Produces the lookup key used by heroes and heroCache. For example, "Yi Sun-shin" becomes
    * "yisunshin" and "Popol and Kupa" becomes "popolandkupa".
    */
   public static String normalizeName(String name) {
      Locale locale = Locale.US;
      String normalized = LocaleStrings.lowercase(locale, name, locale);
      // Anything outside ASCII a–z and 0–9 is removed, including non-Latin letters. A name made
      // only of such characters gives "", which loadHeroes skips.
      Pattern regex = Pattern.compile("[^a-z0-9]");
      return regex.matcher(normalized).replaceAll("");
   }

   /**
    * Builds a new heroCache from server entities and returns how many distinct keys it holds.
    * Lanes are merged with the catalog, the server role overrides the catalog role, and the other
    * fields come from the catalog only.
    */
   public static int loadHeroes(List heroEntities) {
      List noLanes = EmptyLists.INSTANCE;
      // An empty input leaves the current heroCache untouched and returns 0.
      if (heroEntities.isEmpty()) {
         return 0;
      }
      // Built separately and published only once at the end, so readers never see a partly filled
      // cache.
      Map result = new LinkedHashMap<>();
      for (HeroEntity entity : (List<HeroEntity>) heroEntities) {
         String key = normalizeName(entity.getName());
         // Names with no ASCII letters or digits have no usable key.
         if (key.length() == 0) {
            continue;
         }
         HeroAlias base = (HeroAlias) heroes.get(key);
         String laneString = entity.getServerLanes();
         List serverLanes;
         // A null or blank lane string means the server gave no lanes.
         if (laneString != null && !StringExtensions.isBlank(laneString)) {
            // Either ',' or '/' separates lanes, so "Gold/Roam" and "Gold, Roam" split the same
            // way.
            Iterable parts = StringExtensions.split(laneString, new char[]{',', '/'});
            ArrayList matched = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
               String lowered = StringExtensions.trim(part).toString().toLowerCase(Locale.US);
               // After "lane" is stripped the text is trimmed again, so the remainder can be
               // compared to a bare lane name.
               String laneKey = StringExtensions.trim(StringExtensions.strip(lowered, "lane")).toString();
               String matchedLane = null;
               for (Object candidate : laneNames) {
                  if (((String) candidate).toLowerCase(Locale.US).equals(laneKey)) {
                     matchedLane = (String) candidate;
                     break;
                  }
               }
               // Parts that match no entry in laneNames are dropped silently.
               if (matchedLane != null) {
                  matched.add(matchedLane);
               }
            }
            // Only removes duplicates. Order does not matter here, because the merged list below
            // is rebuilt in laneNames order.
            serverLanes = CollectionConversions.toList(CollectionConversions.toSet(matched));
         } else {
            serverLanes = noLanes;
         }

         String role = resolveRole(entity.getRole());
         // With neither a usable lane nor a role there is nothing to add, so the hero is left out
         // of the cache. findHero then keeps serving it from the static catalog.
         if (serverLanes.isEmpty() && role == null) {
            continue;
         }

         List knownLanes;
         if (base != null) {
            ArrayList filtered = new ArrayList<>();
            for (Object lane : base.lanes) {
               // The "Unknown" placeholder is kept out of the catalog lanes used for merging.
               if (!Equality.areEqual((String) lane, "Unknown")) {
                  filtered.add(lane);
               }
            }
            knownLanes = filtered;
         } else {
            knownLanes = noLanes;
         }

         // A lane is kept when it matches a catalog lane or a server lane
         ArrayList resolvedLanes = new ArrayList<>();
         List heroLanes = resolvedLanes;
         // The merged lanes are the union of catalog lanes and server lanes, emitted in laneNames
         // order. For example, Balmond's catalog ["Jungle","Exp"] plus server "mid" gives
         // ["Exp","Jungle","Mid"].
         for (Object element : laneNames) {
            String lane = (String) element;
            boolean matches = false;
            for (Object known : knownLanes) {
               if (StringComparison.equalsIgnoreCase((String) known, lane)) {
                  matches = true;
                  break;
               }
            }
            if (!matches) {
               for (Object server : serverLanes) {
                  if (StringComparison.equalsIgnoreCase((String) server, lane)) {
                     matches = true;
                     break;
                  }
               }
            }
            if (matches) {
               resolvedLanes.add(lane);
            }
         }

         // Role precedence is the server role, then the catalog role, then "Unknown".
         if (role == null) {
            String baseRole = base != null ? base.role : null;
            role = baseRole == null ? "Unknown" : baseRole;
         }
         // Damage type, phase and the featured flag never come from the server. Heroes missing
         // from the catalog get "Physical", "Mid" and false.
         String damageType = base != null ? base.damageType : "Physical";
         String phase = base != null ? base.phase : "Mid";
         // Reached when there are no server lanes and no catalog lanes to merge. The catalog list
         // is used as-is, or ["Unknown"] for a hero the catalog lacks.
         if (resolvedLanes.isEmpty()) {
            heroLanes = base != null ? base.lanes : SingleLists.of("Unknown");
         }
         boolean featured = base != null ? base.featured : false;
         // A later entity with the same normalized key replaces the earlier one, so the return
         // value counts distinct keys, not input rows.
         result.put(key, new HeroAlias(role, damageType, phase, heroLanes, featured));
      }
      // The cache is replaced even if every entity was skipped. An empty result sends every lookup
      // back to the static catalog.
      heroCache = result;
      return result.size();
   }

   /**
    * Maps free-text role input to a canonical role name. Returns null when the text is null,
    * blank, "unknown" in any case, or unrecognized.
    */
   public static String resolveRole(String roleRaw) {
      if (roleRaw != null) {
         String roleText = StringExtensions.trim(roleRaw).toString();
         // "unknown" counts as no role, so loadHeroes falls back to the catalog role instead of
         // storing it.
         if (roleText.length() > 0 && !roleText.equalsIgnoreCase("unknown")) {
            for (Object roleName : roleNames) {
               // A case-insensitive match returns the canonical spelling, so "MAGE" gives "Mage".
               if (StringComparison.equalsIgnoreCase((String) roleName, roleText)) {
                  return (String) roleName;
               }
            }
            String lowered = roleText.toLowerCase(Locale.US);
            // Returns null when no alias matches.
            return (String) roleAliases.get(lowered);
         }
      }

      return null;
   }

   /**
    * Looks up by normalized name, preferring the server-loaded entry. Heroes not in the last load
    * come from the static catalog, and an unknown name gives null.
    */
   public static HeroAlias findHero(String name) {
      String key = normalizeName(name);
      // heroCache is read once into a local variable, so a concurrent loadHeroes cannot swap the
      // map between the check and the return.
      HeroAlias cached = (HeroAlias) heroCache.get(key);
      if (cached == null) {
         return (HeroAlias) heroes.get(key);
      }
      return cached;
   }
}
