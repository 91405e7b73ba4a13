/*
 * Holds a fixed catalog of heroes, each with a role, damage type, game phase and list of lanes,
 * and lets callers overlay it with hero records loaded elsewhere. The class initializer merges the
 * four per-name tables into one HeroAlias per hero, keyed by the string that normalizeName
 * produces. loadHeroes builds a second map from HeroEntity records, combining each record's own
 * role and lanes with the catalog entry for the same key, and publishes that map as heroCache.
 * findHero reads heroCache first and falls back to the static catalog, so loadHeroes may be called
 * any number of times, or never, before lookups.
 */
package unnamed;

import com.quaretro.assistant.data.local.HeroEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Every member is static; being abstract, the class cannot be instantiated directly and serves
 * only as a holder for the tables and helpers.
 */
public abstract class HeroCatalog {

   /**
    * Maps each canonical hero name to its role. Its key set decides which heroes the static
    * catalog contains and in what order, because Kotlin's mapOf keeps insertion order; a name that
    * appears in the other tables but not here is never catalogued. Role values are spelled as in
    * roleNames.
    */
   public static final Map roles = MapsKt.mapOf(new Pair("Miya", "Marksman"), new Pair("Balmond", "Fighter"), new Pair("Saber", "Assassin"), new Pair("Alice", "Mage"), new Pair("Nana", "Mage"), new Pair("Tigreal", "Tank"), new Pair("Alucard", "Fighter"), new Pair("Karina", "Assassin"), new Pair("Akai", "Tank"), new Pair("Franco", "Tank"), new Pair("Bane", "Fighter"), new Pair("Bruno", "Marksman"), new Pair("Clint", "Marksman"), new Pair("Rafaela", "Support"), new Pair("Eudora", "Mage"), new Pair("Zilong", "Fighter"), new Pair("Fanny", "Assassin"), new Pair("Layla", "Marksman"), new Pair("Minotaur", "Tank"), new Pair("Lolita", "Tank"), new Pair("Hayabusa", "Assassin"), new Pair("Freya", "Fighter"), new Pair("Gord", "Mage"), new Pair("Natalia", "Assassin"), new Pair("Kagura", "Mage"), new Pair("Chou", "Fighter"), new Pair("Sun", "Fighter"), new Pair("Alpha", "Fighter"), new Pair("Ruby", "Fighter"), new Pair("Yi Sun-shin", "Marksman"), new Pair("Moskov", "Marksman"), new Pair("Johnson", "Tank"), new Pair("Cyclops", "Mage"), new Pair("Estes", "Support"), new Pair("Hilda", "Fighter"), new Pair("Aurora", "Mage"), new Pair("Lapu-Lapu", "Fighter"), new Pair("Vexana", "Mage"), new Pair("Roger", "Fighter"), new Pair("Karrie", "Marksman"), new Pair("Gatotkaca", "Tank"), new Pair("Harley", "Mage"), new Pair("Irithel", "Marksman"), new Pair("Grock", "Tank"), new Pair("Argus", "Fighter"), new Pair("Odette", "Mage"), new Pair("Lancelot", "Assassin"), new Pair("Diggie", "Support"), new Pair("Hylos", "Tank"), new Pair("Zhask", "Mage"), new Pair("Helcurt", "Assassin"), new Pair("Pharsa", "Mage"), new Pair("Lesley", "Marksman"), new Pair("Jawhead", "Fighter"), new Pair("Angela", "Support"), new Pair("Gusion", "Assassin"), new Pair("Valir", "Mage"), new Pair("Martis", "Fighter"), new Pair("Uranus", "Tank"), new Pair("Hanabi", "Marksman"), new Pair("Chang'e", "Mage"), new Pair("Selena", "Assassin"), new Pair("Aldous", "Fighter"), new Pair("Claude", "Marksman"), new Pair("Vale", "Mage"), new Pair("Leomord", "Fighter"), new Pair("Lunox", "Mage"), new Pair("Hanzo", "Assassin"), new Pair("Belerick", "Tank"), new Pair("Minsitthar", "Fighter"), new Pair("Kadita", "Mage"), TuplesKt.to("Badang", "Fighter"), TuplesKt.to("Guinevere", "Fighter"), TuplesKt.to("Khufra", "Tank"), TuplesKt.to("Granger", "Marksman"), TuplesKt.to("Faramis", "Support"), TuplesKt.to("Terizla", "Fighter"), TuplesKt.to("X.Borg", "Fighter"), TuplesKt.to("Lylia", "Mage"), TuplesKt.to("Baxia", "Tank"), TuplesKt.to("Masha", "Fighter"), TuplesKt.to("Wanwan", "Marksman"), TuplesKt.to("Silvanna", "Fighter"), TuplesKt.to("Cecilion", "Mage"), TuplesKt.to("Carmilla", "Support"), TuplesKt.to("Atlas", "Tank"), TuplesKt.to("Popol and Kupa", "Marksman"), TuplesKt.to("Yu Zhong", "Fighter"), TuplesKt.to("Luo Yi", "Mage"), TuplesKt.to("Benedetta", "Assassin"), TuplesKt.to("Khaleed", "Fighter"), TuplesKt.to("Barats", "Tank"), TuplesKt.to("Brody", "Marksman"), TuplesKt.to("Yve", "Mage"), TuplesKt.to("Paquito", "Fighter"), TuplesKt.to("Beatrix", "Marksman"), TuplesKt.to("Phoveus", "Fighter"), TuplesKt.to("Gloo", "Tank"), TuplesKt.to("Natan", "Marksman"), TuplesKt.to("Aulus", "Fighter"), TuplesKt.to("Aamon", "Assassin"), TuplesKt.to("Valentina", "Mage"), TuplesKt.to("Edith", "Tank"), TuplesKt.to("Floryn", "Support"), TuplesKt.to("Yin", "Fighter"), TuplesKt.to("Melissa", "Marksman"), TuplesKt.to("Xavier", "Mage"), TuplesKt.to("Julian", "Fighter"), TuplesKt.to("Fredrinn", "Tank"), TuplesKt.to("Joy", "Assassin"), TuplesKt.to("Novaria", "Mage"), TuplesKt.to("Arlott", "Fighter"), TuplesKt.to("Ixia", "Marksman"), TuplesKt.to("Nolan", "Assassin"), TuplesKt.to("Cici", "Fighter"), TuplesKt.to("Chip", "Support"), TuplesKt.to("Zhuxin", "Mage"), TuplesKt.to("Suyou", "Fighter"), TuplesKt.to("Lukas", "Fighter"), TuplesKt.to("Kalea", "Marksman"), TuplesKt.to("Zetian", "Mage"), TuplesKt.to("Obsidia", "Tank"), TuplesKt.to("Sora", "Assassin"), TuplesKt.to("Marcel", "Fighter"), TuplesKt.to("Mathilda", "Support"), TuplesKt.to("Esmeralda", "Mage"), TuplesKt.to("Thamuz", "Fighter"), TuplesKt.to("Harith", "Mage"), TuplesKt.to("Kimmy", "Marksman"), TuplesKt.to("Ling", "Assassin"), TuplesKt.to("Dyrroth", "Fighter"), TuplesKt.to("Kaja", "Support"), TuplesKt.to("Hirara", "Assassin"));
   /**
    * Maps a name to its damage type, one of Physical, Magic or Mixed; a hero missing here gets
    * Physical when the catalog is built.
    */
   public static final Map damageTypes = MapsKt.mapOf(TuplesKt.to("Miya", "Physical"), TuplesKt.to("Balmond", "Physical"), TuplesKt.to("Saber", "Physical"), TuplesKt.to("Alice", "Magic"), TuplesKt.to("Nana", "Magic"), TuplesKt.to("Tigreal", "Physical"), TuplesKt.to("Alucard", "Physical"), TuplesKt.to("Karina", "Magic"), TuplesKt.to("Akai", "Physical"), TuplesKt.to("Franco", "Physical"), TuplesKt.to("Bane", "Mixed"), TuplesKt.to("Bruno", "Physical"), TuplesKt.to("Clint", "Physical"), TuplesKt.to("Rafaela", "Magic"), TuplesKt.to("Eudora", "Magic"), TuplesKt.to("Zilong", "Physical"), TuplesKt.to("Fanny", "Physical"), TuplesKt.to("Layla", "Physical"), TuplesKt.to("Minotaur", "Physical"), TuplesKt.to("Lolita", "Physical"), TuplesKt.to("Hayabusa", "Physical"), TuplesKt.to("Freya", "Physical"), TuplesKt.to("Gord", "Magic"), TuplesKt.to("Natalia", "Physical"), TuplesKt.to("Kagura", "Magic"), TuplesKt.to("Chou", "Physical"), TuplesKt.to("Sun", "Physical"), TuplesKt.to("Alpha", "Physical"), TuplesKt.to("Ruby", "Physical"), TuplesKt.to("Yi Sun-shin", "Physical"), TuplesKt.to("Moskov", "Physical"), TuplesKt.to("Johnson", "Magic"), TuplesKt.to("Cyclops", "Magic"), TuplesKt.to("Estes", "Magic"), TuplesKt.to("Hilda", "Physical"), TuplesKt.to("Aurora", "Magic"), TuplesKt.to("Lapu-Lapu", "Physical"), TuplesKt.to("Vexana", "Magic"), TuplesKt.to("Roger", "Physical"), TuplesKt.to("Karrie", "Physical"), TuplesKt.to("Gatotkaca", "Magic"), TuplesKt.to("Harley", "Magic"), TuplesKt.to("Irithel", "Physical"), TuplesKt.to("Grock", "Physical"), TuplesKt.to("Argus", "Physical"), TuplesKt.to("Odette", "Magic"), TuplesKt.to("Lancelot", "Physical"), TuplesKt.to("Diggie", "Magic"), TuplesKt.to("Hylos", "Magic"), TuplesKt.to("Zhask", "Magic"), TuplesKt.to("Helcurt", "Physical"), TuplesKt.to("Pharsa", "Magic"), TuplesKt.to("Lesley", "Physical"), TuplesKt.to("Jawhead", "Physical"), TuplesKt.to("Angela", "Magic"), TuplesKt.to("Gusion", "Magic"), TuplesKt.to("Valir", "Magic"), TuplesKt.to("Martis", "Physical"), TuplesKt.to("Uranus", "Magic"), TuplesKt.to("Hanabi", "Physical"), TuplesKt.to("Chang'e", "Magic"), TuplesKt.to("Selena", "Magic"), TuplesKt.to("Aldous", "Physical"), TuplesKt.to("Claude", "Physical"), TuplesKt.to("Vale", "Magic"), TuplesKt.to("Leomord", "Physical"), TuplesKt.to("Lunox", "Magic"), TuplesKt.to("Hanzo", "Physical"), TuplesKt.to("Belerick", "Magic"), TuplesKt.to("Minsitthar", "Physical"), TuplesKt.to("Kadita", "Magic"), TuplesKt.to("Badang", "Physical"), TuplesKt.to("Guinevere", "Magic"), TuplesKt.to("Khufra", "Physical"), TuplesKt.to("Granger", "Physical"), TuplesKt.to("Faramis", "Mixed"), TuplesKt.to("Terizla", "Physical"), TuplesKt.to("X.Borg", "Mixed"), TuplesKt.to("Lylia", "Magic"), TuplesKt.to("Baxia", "Magic"), TuplesKt.to("Masha", "Physical"), TuplesKt.to("Wanwan", "Physical"), TuplesKt.to("Silvanna", "Magic"), TuplesKt.to("Cecilion", "Magic"), TuplesKt.to("Carmilla", "Magic"), TuplesKt.to("Atlas", "Magic"), TuplesKt.to("Popol and Kupa", "Physical"), TuplesKt.to("Yu Zhong", "Physical"), TuplesKt.to("Luo Yi", "Magic"), TuplesKt.to("Benedetta", "Physical"), TuplesKt.to("Khaleed", "Physical"), TuplesKt.to("Barats", "Physical"), TuplesKt.to("Brody", "Physical"), TuplesKt.to("Yve", "Magic"), TuplesKt.to("Paquito", "Physical"), TuplesKt.to("Beatrix", "Physical"), TuplesKt.to("Phoveus", "Magic"), TuplesKt.to("Gloo", "Magic"), TuplesKt.to("Natan", "Magic"), TuplesKt.to("Aulus", "Physical"), TuplesKt.to("Aamon", "Magic"), TuplesKt.to("Valentina", "Magic"), TuplesKt.to("Edith", "Mixed"), TuplesKt.to("Floryn", "Magic"), TuplesKt.to("Yin", "Physical"), TuplesKt.to("Melissa", "Physical"), TuplesKt.to("Xavier", "Magic"), TuplesKt.to("Julian", "Magic"), TuplesKt.to("Fredrinn", "Physical"), TuplesKt.to("Joy", "Magic"), TuplesKt.to("Novaria", "Magic"), TuplesKt.to("Arlott", "Physical"), TuplesKt.to("Ixia", "Physical"), TuplesKt.to("Nolan", "Physical"), TuplesKt.to("Cici", "Physical"), TuplesKt.to("Chip", "Magic"), TuplesKt.to("Zhuxin", "Magic"), TuplesKt.to("Suyou", "Physical"), TuplesKt.to("Lukas", "Physical"), TuplesKt.to("Kalea", "Physical"), TuplesKt.to("Zetian", "Magic"), TuplesKt.to("Obsidia", "Magic"), TuplesKt.to("Sora", "Physical"), TuplesKt.to("Marcel", "Physical"), TuplesKt.to("Mathilda", "Magic"), TuplesKt.to("Esmeralda", "Mixed"), TuplesKt.to("Thamuz", "Physical"), TuplesKt.to("Harith", "Magic"), TuplesKt.to("Kimmy", "Mixed"), TuplesKt.to("Ling", "Physical"), TuplesKt.to("Dyrroth", "Physical"), TuplesKt.to("Kaja", "Magic"), TuplesKt.to("Hirara", "Physical"));
   /**
    * Maps a name to its game phase, Early, Mid or Late; a hero missing here gets Mid when the
    * catalog is built.
    */
   public static final Map phases = MapsKt.mapOf(TuplesKt.to("Miya", "Late"), TuplesKt.to("Balmond", "Early"), TuplesKt.to("Saber", "Early"), TuplesKt.to("Alice", "Late"), TuplesKt.to("Nana", "Mid"), TuplesKt.to("Tigreal", "Early"), TuplesKt.to("Alucard", "Mid"), TuplesKt.to("Karina", "Early"), TuplesKt.to("Akai", "Mid"), TuplesKt.to("Franco", "Early"), TuplesKt.to("Bane", "Late"), TuplesKt.to("Bruno", "Mid"), TuplesKt.to("Clint", "Mid"), TuplesKt.to("Rafaela", "Early"), TuplesKt.to("Eudora", "Early"), TuplesKt.to("Zilong", "Late"), TuplesKt.to("Fanny", "Early"), TuplesKt.to("Layla", "Late"), TuplesKt.to("Minotaur", "Mid"), TuplesKt.to("Lolita", "Mid"), TuplesKt.to("Hayabusa", "Mid"), TuplesKt.to("Freya", "Early"), TuplesKt.to("Gord", "Mid"), TuplesKt.to("Natalia", "Early"), TuplesKt.to("Kagura", "Mid"), TuplesKt.to("Chou", "Mid"), TuplesKt.to("Sun", "Late"), TuplesKt.to("Alpha", "Mid"), TuplesKt.to("Ruby", "Mid"), TuplesKt.to("Yi Sun-shin", "Mid"), TuplesKt.to("Moskov", "Late"), TuplesKt.to("Johnson", "Mid"), TuplesKt.to("Cyclops", "Mid"), TuplesKt.to("Estes", "Mid"), TuplesKt.to("Hilda", "Early"), TuplesKt.to("Aurora", "Early"), TuplesKt.to("Lapu-Lapu", "Mid"), TuplesKt.to("Vexana", "Mid"), TuplesKt.to("Roger", "Mid"), TuplesKt.to("Karrie", "Late"), TuplesKt.to("Gatotkaca", "Late"), TuplesKt.to("Harley", "Early"), TuplesKt.to("Irithel", "Late"), TuplesKt.to("Grock", "Early"), TuplesKt.to("Argus", "Late"), TuplesKt.to("Odette", "Mid"), TuplesKt.to("Lancelot", "Mid"), TuplesKt.to("Diggie", "Early"), TuplesKt.to("Hylos", "Early"), TuplesKt.to("Zhask", "Late"), TuplesKt.to("Helcurt", "Early"), TuplesKt.to("Pharsa", "Mid"), TuplesKt.to("Lesley", "Late"), TuplesKt.to("Jawhead", "Early"), TuplesKt.to("Angela", "Mid"), TuplesKt.to("Gusion", "Early"), TuplesKt.to("Valir", "Early"), TuplesKt.to("Martis", "Early"), TuplesKt.to("Uranus", "Mid"), TuplesKt.to("Hanabi", "Late"), TuplesKt.to("Chang'e", "Mid"), TuplesKt.to("Selena", "Early"), TuplesKt.to("Aldous", "Late"), TuplesKt.to("Claude", "Late"), TuplesKt.to("Vale", "Mid"), TuplesKt.to("Leomord", "Mid"), TuplesKt.to("Lunox", "Late"), TuplesKt.to("Hanzo", "Mid"), TuplesKt.to("Belerick", "Late"), TuplesKt.to("Minsitthar", "Mid"), TuplesKt.to("Kadita", "Early"), TuplesKt.to("Badang", "Mid"), TuplesKt.to("Guinevere", "Mid"), TuplesKt.to("Khufra", "Early"), TuplesKt.to("Granger", "Early"), TuplesKt.to("Faramis", "Mid"), TuplesKt.to("Terizla", "Mid"), TuplesKt.to("X.Borg", "Late"), TuplesKt.to("Lylia", "Mid"), TuplesKt.to("Baxia", "Mid"), TuplesKt.to("Masha", "Late"), TuplesKt.to("Wanwan", "Late"), TuplesKt.to("Silvanna", "Mid"), TuplesKt.to("Cecilion", "Late"), TuplesKt.to("Carmilla", "Late"), TuplesKt.to("Atlas", "Mid"), TuplesKt.to("Popol and Kupa", "Early"), TuplesKt.to("Yu Zhong", "Early"), TuplesKt.to("Luo Yi", "Early"), TuplesKt.to("Benedetta", "Mid"), TuplesKt.to("Khaleed", "Early"), TuplesKt.to("Barats", "Mid"), TuplesKt.to("Brody", "Early"), TuplesKt.to("Yve", "Mid"), TuplesKt.to("Paquito", "Early"), TuplesKt.to("Beatrix", "Mid"), TuplesKt.to("Phoveus", "Mid"), TuplesKt.to("Gloo", "Mid"), TuplesKt.to("Natan", "Late"), TuplesKt.to("Aulus", "Late"), TuplesKt.to("Aamon", "Mid"), TuplesKt.to("Valentina", "Mid"), TuplesKt.to("Edith", "Late"), TuplesKt.to("Floryn", "Mid"), TuplesKt.to("Yin", "Mid"), TuplesKt.to("Melissa", "Late"), TuplesKt.to("Xavier", "Late"), TuplesKt.to("Julian", "Mid"), TuplesKt.to("Fredrinn", "Mid"), TuplesKt.to("Joy", "Early"), TuplesKt.to("Novaria", "Mid"), TuplesKt.to("Arlott", "Early"), TuplesKt.to("Ixia", "Late"), TuplesKt.to("Nolan", "Early"), TuplesKt.to("Cici", "Mid"), TuplesKt.to("Chip", "Mid"), TuplesKt.to("Zhuxin", "Mid"), TuplesKt.to("Suyou", "Mid"), TuplesKt.to("Lukas", "Mid"), TuplesKt.to("Kalea", "Late"), TuplesKt.to("Zetian", "Late"), TuplesKt.to("Obsidia", "Late"), TuplesKt.to("Sora", "Early"), TuplesKt.to("Marcel", "Mid"), TuplesKt.to("Mathilda", "Early"), TuplesKt.to("Esmeralda", "Late"), TuplesKt.to("Thamuz", "Early"), TuplesKt.to("Harith", "Mid"), TuplesKt.to("Kimmy", "Mid"), TuplesKt.to("Ling", "Late"), TuplesKt.to("Dyrroth", "Early"), TuplesKt.to("Kaja", "Early"), TuplesKt.to("Hirara", "Early"));
   /**
    * Maps a name to one or more lane names spelled as in laneNames. A hero missing here gets a
    * single-element list holding Unknown, and loadHeroes filters that placeholder out before
    * merging lanes.
    */
   public static final Map lanes = MapsKt.mapOf(TuplesKt.to("Miya", CollectionsKt.listOf("Gold")), TuplesKt.to("Balmond", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Saber", CollectionsKt.listOf(new String[]{"Jungle", "Roam"})), TuplesKt.to("Alice", CollectionsKt.listOf(new String[]{"Mid", "Exp"})), TuplesKt.to("Nana", CollectionsKt.listOf("Mid")), TuplesKt.to("Tigreal", CollectionsKt.listOf("Roam")), TuplesKt.to("Alucard", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Karina", CollectionsKt.listOf("Jungle")), TuplesKt.to("Akai", CollectionsKt.listOf(new String[]{"Jungle", "Roam"})), TuplesKt.to("Franco", CollectionsKt.listOf("Roam")), TuplesKt.to("Bane", CollectionsKt.listOf(new String[]{"Exp", "Jungle", "Mid"})), TuplesKt.to("Bruno", CollectionsKt.listOf("Gold")), TuplesKt.to("Clint", CollectionsKt.listOf("Gold")), TuplesKt.to("Rafaela", CollectionsKt.listOf("Roam")), TuplesKt.to("Eudora", CollectionsKt.listOf("Mid")), TuplesKt.to("Zilong", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Fanny", CollectionsKt.listOf("Jungle")), TuplesKt.to("Layla", CollectionsKt.listOf("Gold")), TuplesKt.to("Minotaur", CollectionsKt.listOf("Roam")), TuplesKt.to("Lolita", CollectionsKt.listOf("Roam")), TuplesKt.to("Hayabusa", CollectionsKt.listOf("Jungle")), TuplesKt.to("Freya", CollectionsKt.listOf("Exp")), TuplesKt.to("Gord", CollectionsKt.listOf("Mid")), TuplesKt.to("Natalia", CollectionsKt.listOf(new String[]{"Roam", "Jungle"})), TuplesKt.to("Kagura", CollectionsKt.listOf("Mid")), TuplesKt.to("Chou", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Sun", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Alpha", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Ruby", CollectionsKt.listOf(new String[]{"Exp", "Roam"})), TuplesKt.to("Yi Sun-shin", CollectionsKt.listOf("Jungle")), TuplesKt.to("Moskov", CollectionsKt.listOf("Gold")), TuplesKt.to("Johnson", CollectionsKt.listOf("Roam")), TuplesKt.to("Cyclops", CollectionsKt.listOf(new String[]{"Mid", "Jungle"})), TuplesKt.to("Estes", CollectionsKt.listOf("Roam")), TuplesKt.to("Hilda", CollectionsKt.listOf(new String[]{"Exp", "Roam"})), TuplesKt.to("Aurora", CollectionsKt.listOf("Mid")), TuplesKt.to("Lapu-Lapu", CollectionsKt.listOf("Exp")), TuplesKt.to("Vexana", CollectionsKt.listOf("Mid")), TuplesKt.to("Roger", CollectionsKt.listOf(new String[]{"Gold", "Jungle"})), TuplesKt.to("Karrie", CollectionsKt.listOf("Gold")), TuplesKt.to("Gatotkaca", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Harley", CollectionsKt.listOf(new String[]{"Jungle", "Mid"})), TuplesKt.to("Irithel", CollectionsKt.listOf("Gold")), TuplesKt.to("Grock", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Argus", CollectionsKt.listOf("Exp")), TuplesKt.to("Odette", CollectionsKt.listOf("Mid")), TuplesKt.to("Lancelot", CollectionsKt.listOf("Jungle")), TuplesKt.to("Diggie", CollectionsKt.listOf("Roam")), TuplesKt.to("Hylos", CollectionsKt.listOf("Roam")), TuplesKt.to("Zhask", CollectionsKt.listOf("Mid")), TuplesKt.to("Helcurt", CollectionsKt.listOf(new String[]{"Jungle", "Roam"})), TuplesKt.to("Pharsa", CollectionsKt.listOf("Mid")), TuplesKt.to("Lesley", CollectionsKt.listOf("Gold")), TuplesKt.to("Jawhead", CollectionsKt.listOf(new String[]{"Jungle", "Roam"})), TuplesKt.to("Angela", CollectionsKt.listOf(new String[]{"Roam", "Mid"})), TuplesKt.to("Gusion", CollectionsKt.listOf(new String[]{"Jungle", "Mid"})), TuplesKt.to("Valir", CollectionsKt.listOf("Mid")), TuplesKt.to("Martis", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Uranus", CollectionsKt.listOf("Exp")), TuplesKt.to("Hanabi", CollectionsKt.listOf("Gold")), TuplesKt.to("Chang'e", CollectionsKt.listOf("Mid")), TuplesKt.to("Selena", CollectionsKt.listOf(new String[]{"Roam", "Mid"})), TuplesKt.to("Aldous", CollectionsKt.listOf("Exp")), TuplesKt.to("Claude", CollectionsKt.listOf("Gold")), TuplesKt.to("Vale", CollectionsKt.listOf("Mid")), TuplesKt.to("Leomord", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Lunox", CollectionsKt.listOf(new String[]{"Mid", "Jungle"})), TuplesKt.to("Hanzo", CollectionsKt.listOf("Jungle")), TuplesKt.to("Belerick", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Minsitthar", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Kadita", CollectionsKt.listOf(new String[]{"Mid", "Roam"})), TuplesKt.to("Badang", CollectionsKt.listOf("Exp")), TuplesKt.to("Guinevere", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Khufra", CollectionsKt.listOf("Roam")), TuplesKt.to("Granger", CollectionsKt.listOf("Jungle")), TuplesKt.to("Faramis", CollectionsKt.listOf(new String[]{"Mid", "Roam"})), TuplesKt.to("Terizla", CollectionsKt.listOf("Exp")), TuplesKt.to("X.Borg", CollectionsKt.listOf("Exp")), TuplesKt.to("Lylia", CollectionsKt.listOf("Mid")), TuplesKt.to("Baxia", CollectionsKt.listOf(new String[]{"Jungle", "Roam"})), TuplesKt.to("Masha", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Wanwan", CollectionsKt.listOf("Gold")), TuplesKt.to("Silvanna", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Cecilion", CollectionsKt.listOf("Mid")), TuplesKt.to("Carmilla", CollectionsKt.listOf("Roam")), TuplesKt.to("Atlas", CollectionsKt.listOf("Roam")), TuplesKt.to("Popol and Kupa", CollectionsKt.listOf("Gold")), TuplesKt.to("Yu Zhong", CollectionsKt.listOf("Exp")), TuplesKt.to("Luo Yi", CollectionsKt.listOf("Mid")), TuplesKt.to("Benedetta", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Khaleed", CollectionsKt.listOf("Exp")), TuplesKt.to("Barats", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Brody", CollectionsKt.listOf("Gold")), TuplesKt.to("Yve", CollectionsKt.listOf("Mid")), TuplesKt.to("Paquito", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Beatrix", CollectionsKt.listOf("Gold")), TuplesKt.to("Phoveus", CollectionsKt.listOf("Exp")), TuplesKt.to("Gloo", CollectionsKt.listOf(new String[]{"Exp", "Roam"})), TuplesKt.to("Natan", CollectionsKt.listOf("Gold")), TuplesKt.to("Aulus", CollectionsKt.listOf("Jungle")), TuplesKt.to("Aamon", CollectionsKt.listOf("Jungle")), TuplesKt.to("Valentina", CollectionsKt.listOf("Mid")), TuplesKt.to("Edith", CollectionsKt.listOf(new String[]{"Roam", "Exp"})), TuplesKt.to("Floryn", CollectionsKt.listOf("Roam")), TuplesKt.to("Yin", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Melissa", CollectionsKt.listOf("Gold")), TuplesKt.to("Xavier", CollectionsKt.listOf("Mid")), TuplesKt.to("Julian", CollectionsKt.listOf(new String[]{"Jungle", "Mid"})), TuplesKt.to("Fredrinn", CollectionsKt.listOf(new String[]{"Jungle", "Roam", "Exp"})), TuplesKt.to("Joy", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Novaria", CollectionsKt.listOf("Mid")), TuplesKt.to("Arlott", CollectionsKt.listOf(new String[]{"Exp", "Roam"})), TuplesKt.to("Ixia", CollectionsKt.listOf("Gold")), TuplesKt.to("Nolan", CollectionsKt.listOf("Jungle")), TuplesKt.to("Cici", CollectionsKt.listOf("Exp")), TuplesKt.to("Chip", CollectionsKt.listOf("Roam")), TuplesKt.to("Zhuxin", CollectionsKt.listOf("Mid")), TuplesKt.to("Suyou", CollectionsKt.listOf(new String[]{"Jungle", "Exp"})), TuplesKt.to("Lukas", CollectionsKt.listOf("Exp")), TuplesKt.to("Kalea", CollectionsKt.listOf(new String[]{"Exp", "Roam"})), TuplesKt.to("Zetian", CollectionsKt.listOf("Mid")), TuplesKt.to("Obsidia", CollectionsKt.listOf("Roam")), TuplesKt.to("Sora", CollectionsKt.listOf("Jungle")), TuplesKt.to("Marcel", CollectionsKt.listOf("Exp")), TuplesKt.to("Mathilda", CollectionsKt.listOf("Roam")), TuplesKt.to("Esmeralda", CollectionsKt.listOf(new String[]{"Exp", "Mid"})), TuplesKt.to("Thamuz", CollectionsKt.listOf("Exp")), TuplesKt.to("Harith", CollectionsKt.listOf(new String[]{"Gold", "Mid"})), TuplesKt.to("Kimmy", CollectionsKt.listOf(new String[]{"Gold", "Jungle"})), TuplesKt.to("Ling", CollectionsKt.listOf("Jungle")), TuplesKt.to("Dyrroth", CollectionsKt.listOf(new String[]{"Exp", "Jungle"})), TuplesKt.to("Kaja", CollectionsKt.listOf("Roam")), TuplesKt.to("Hirara", CollectionsKt.listOf("Jungle")));
   /**
    * Extra lowercase spellings of roles, each mapped to its canonical name in roleNames.
    * resolveRole consults this map only after the canonical names fail, and it looks up the
    * lowercased input, so keys must stay lowercase.
    */
   public static final Map roleAliases = MapsKt.mapOf(TuplesKt.to("боец", "Fighter"), TuplesKt.to("маг", "Mage"), TuplesKt.to("стрелок", "Marksman"), TuplesKt.to("убийца", "Assassin"), TuplesKt.to("танк", "Tank"), TuplesKt.to("поддержка", "Support"), TuplesKt.to("ассасин", "Assassin"));
   /**
    * Canonical role spellings; resolveRole returns these exact strings, so callers get consistent
    * capitalization whatever case the input used.
    */
   public static final List roleNames = CollectionsKt.listOf(new String[]{"Fighter", "Mage", "Marksman", "Assassin", "Tank", "Support"});
   /**
    * Static catalog keyed by normalizeName output, in the insertion order of roles; built once in
    * the class initializer and not modified by the code here.
    */
   public static final LinkedHashMap heroes;
   /**
    * Latest map published by loadHeroes, using the same key scheme as heroes. It is volatile so
    * that a thread calling findHero sees the complete map once loadHeroes assigns it; the code
    * here replaces the whole map rather than editing it in place.
    */
   public static volatile Map heroCache;

   static {
      // Iterating the keys of roles means every hero listed there gets an entry, even when the
      // other tables lack it.
      Iterable names = roles.keySet();
      int capacity;
      // Sized with Kotlin's mapCapacity so that every name fits without rehashing, and never
      // smaller than 16.
      LinkedHashMap byName = new LinkedHashMap<>((capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(names, 10))) < 16 ? 16 : capacity);
      for (Object key : names) {
         String name = (String) key;
         String role = (String) roles.get(name);
         String damageType = (String) damageTypes.get(name);
         String phase = (String) phases.get(name);
         List heroLanes = (List) lanes.get(name);
         // Missing table values fall back to role Unknown, damage type Physical, phase Mid and a
         // lone Unknown lane. The featured flag is true only for the four names in the literal
         // set. That check runs before normalization, so those names must be spelled exactly as in
         // roles.
         byName.put(key, new HeroAlias(role == null ? "Unknown" : role, damageType == null ? "Physical" : damageType, phase == null ? "Mid" : phase, heroLanes == null ? CollectionsKt.listOf("Unknown") : heroLanes, SetsKt.setOf(new String[]{"Karrie", "Alpha", "Martis", "Lesley"}).contains(name)));
      }
      // Re-key the catalog by normalized hero name
      LinkedHashMap byKey = new LinkedHashMap<>(MapsKt.mapCapacity(byName.size()));
      // Normalized keys let lookups ignore case, spaces and punctuation; if two names normalize to
      // the same key, the later one in the order of roles replaces the earlier.
      for (Map.Entry entry : (Set<Map.Entry>) byName.entrySet()) {
         byKey.put(normalizeName((String) entry.getKey()), entry.getValue());
      }
      // Assigned only after the re-keyed map is fully built, so no reader sees a partly filled
      // catalog.
      heroes = byKey;
      // Starts empty so that findHero can read heroCache before any load and simply fall through
      // to heroes.
      heroCache = MapsKt.emptyMap();
   }

   /**
    * Canonical lane names, and also the order in which loadHeroes emits merged lanes. It is
    * declared after the static block, so Java initializes it later; code in that block that read
    * it would find null.
    */
   public static final List laneNames = CollectionsKt.listOf(new String[]{"Exp", "Gold", "Jungle", "Mid", "Roam"});

   /**
    * Produces the key used by heroes, heroCache and findHero: it lowercases the name, then drops
    * every character outside a-z and 0-9. For example "Yi Sun-shin" becomes "yisunshin" and
    * "X.Borg" becomes "xborg". A name made only of other characters, such as non-Latin letters,
    * becomes empty.
    */
   public static String normalizeName(String name) {
      Locale locale = Locale.US;
      String normalized = name.toLowerCase(locale);
      Pattern regex = Pattern.compile("[^a-z0-9]");
      // replaceAll removes every match, so spaces, hyphens, dots and apostrophes all vanish;
      // "Chang'e" becomes "change".
      return regex.matcher(normalized).replaceAll("");
   }

   /**
    * Builds a fresh overlay from the records in heroEntities, publishes it as heroCache, and
    * returns how many distinct keys it holds. An empty list returns 0 and leaves the previous
    * heroCache in place. A non-empty list replaces it entirely, so a hero absent from the new list
    * loses any earlier overlay entry and resolves through the static catalog again. Records that
    * share a normalized name overwrite each other, with the later one winning, so the count can be
    * smaller than the list.
    */
   public static int loadHeroes(List heroEntities) {
      // Shared empty list, used when a record has no parsed lanes or its hero has no catalog
      // entry.
      List noLanes = CollectionsKt.emptyList();
      if (heroEntities.isEmpty()) {
         return 0;
      }
      // A LinkedHashMap keeps the order of the incoming records.
      Map result = new LinkedHashMap<>();
      for (HeroEntity entity : (List<HeroEntity>) heroEntities) {
         String key = normalizeName(entity.getName());
         // A name that normalizes to nothing could never be found by findHero, so the record is
         // skipped.
         if (key.length() == 0) {
            continue;
         }
         // Catalog entry for the same key, or null for a hero the catalog lacks. It supplies the
         // damage type, phase and featured flag, plus the fallback role and lanes.
         HeroAlias base = (HeroAlias) heroes.get(key);
         String laneString = entity.getServerLanes();
         List serverLanes;
         // Null or blank lane text simply means there are no server lanes; it is not treated as an
         // error.
         if (laneString != null && !StringsKt.isBlank(laneString)) {
            // Lane text may separate lanes with either commas or slashes.
            Iterable parts = StringsKt.split(laneString, new char[]{',', '/'}, false, 0);
            ArrayList matched = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
               String lowered = StringsKt.trim((CharSequence) part).toString().toLowerCase(Locale.US);
               // Each part is trimmed, lowercased, stripped of a trailing "lane" and trimmed
               // again, then compared with laneNames. For example "Gold Lane / jungle" splits into
               // "Gold Lane " and " jungle", which become "gold" and "jungle" and match Gold and
               // Jungle. A part that matches no lane name is dropped.
               String laneKey = StringsKt.trim((CharSequence) StringsKt.removeSuffix(lowered, "lane")).toString();
               String matchedLane = null;
               for (Object candidate : laneNames) {
                  if (((String) candidate).toLowerCase(Locale.US).equals(laneKey)) {
                     matchedLane = (String) candidate;
                     break;
                  }
               }
               if (matchedLane != null) {
                  matched.add(matchedLane);
               }
            }
            // Passing the matches through Kotlin's toSet, which keeps insertion order, removes
            // repeats while keeping the order in which lanes were first seen.
            serverLanes = CollectionsKt.toList(CollectionsKt.toSet(matched));
         } else {
            serverLanes = noLanes;
         }

         // A role supplied by the record takes precedence over the catalog role; resolveRole
         // returns null for blank, unknown or unrecognized text.
         String role = resolveRole(entity.getRole());
         // A record with neither a usable lane nor a usable role would add nothing beyond the
         // catalog, so it is left out, and findHero then falls back to heroes for that name.
         if (serverLanes.isEmpty() && role == null) {
            continue;
         }

         List knownLanes;
         if (base != null) {
            ArrayList filtered = new ArrayList<>();
            // Placeholder Unknown lanes must not count as real lanes in the union below.
            for (Object lane : base.lanes) {
               if (!Intrinsics.areEqual((String) lane, "Unknown")) {
                  filtered.add(lane);
               }
            }
            knownLanes = filtered;
         } else {
            knownLanes = noLanes;
         }

         // A lane is kept when it matches a catalog lane or a server lane
         ArrayList resolvedLanes = new ArrayList<>();
         // heroLanes starts as an alias of resolvedLanes, so the usual case needs no copy; it is
         // reassigned only when the union turns out empty.
         List heroLanes = resolvedLanes;
         // Walking laneNames rather than the two inputs puts the result in the fixed order Exp,
         // Gold, Jungle, Mid, Roam and drops duplicates. For example, a catalog entry with Jungle
         // and Exp plus a server lane Roam gives Exp, Jungle, Roam.
         for (Object element : laneNames) {
            String lane = (String) element;
            boolean matches = false;
            for (Object known : knownLanes) {
               if (StringsKt.equals((String) known, lane, true)) {
                  matches = true;
                  break;
               }
            }
            if (!matches) {
               for (Object server : serverLanes) {
                  if (StringsKt.equals((String) server, lane, true)) {
                     matches = true;
                     break;
                  }
               }
            }
            if (matches) {
               resolvedLanes.add(lane);
            }
         }

         // Without a role from the record, the catalog role is kept, or Unknown for a hero outside
         // the catalog.
         if (role == null) {
            String baseRole = base != null ? base.role : null;
            role = baseRole == null ? "Unknown" : baseRole;
         }
         // Damage type and phase come only from the catalog, with the same defaults that the
         // static block uses.
         String damageType = base != null ? base.damageType : "Physical";
         String phase = base != null ? base.phase : "Mid";
         // The union is empty when neither source names a lane from laneNames. The catalog lanes
         // are then kept as they are, which may be the Unknown placeholder, and a hero outside the
         // catalog gets a lone Unknown.
         if (resolvedLanes.isEmpty()) {
            heroLanes = base != null ? base.lanes : CollectionsKt.listOf("Unknown");
         }
         // The featured flag comes only from the catalog, so a hero outside it is never featured.
         boolean featured = base != null ? base.featured : false;
         // Each stored entry has a non-null role, damage type and phase, and a non-empty lane
         // list, because every branch above ends in a value or a default.
         result.put(key, new HeroAlias(role, damageType, phase, heroLanes, featured));
      }
      // A single volatile write publishes the finished map, so concurrent findHero calls see
      // either the old overlay or the complete new one.
      heroCache = result;
      // Size of the new overlay; records skipped above, and duplicates overwritten, are not
      // counted.
      return result.size();
   }

   /**
    * Maps free role text to a canonical role name, or to null. The input is trimmed, and empty
    * text or "unknown" in any case gives null, so a placeholder never overrides a catalog role in
    * loadHeroes. Canonical names match regardless of case, so " mage " gives "Mage".
    */
   public static String resolveRole(String roleRaw) {
      if (roleRaw != null) {
         String roleText = StringsKt.trim((CharSequence) roleRaw).toString();
         if (roleText.length() > 0 && !roleText.equalsIgnoreCase("unknown")) {
            for (Object roleName : roleNames) {
               if (StringsKt.equals((String) roleName, roleText, true)) {
                  return (String) roleName;
               }
            }
            // Otherwise the lowercased text is looked up in roleAliases, whose keys are lowercase;
            // a miss there returns null.
            String lowered = roleText.toLowerCase(Locale.US);
            return (String) roleAliases.get(lowered);
         }
      }

      return null;
   }

   /**
    * Looks a hero up by any spelling that normalizes to the same key, so "x borg" and "X.Borg"
    * find the same entry. An entry from the loaded overlay wins over the catalog, and a name found
    * in neither gives null.
    */
   public static HeroAlias findHero(String name) {
      String key = normalizeName(name);
      // heroCache is read only once, so the null check and the returned value come from the same
      // map even if loadHeroes replaces it meanwhile.
      HeroAlias cached = (HeroAlias) heroCache.get(key);
      if (cached == null) {
         // A hero missing from the overlay, or every hero before any load, resolves through the
         // static catalog.
         return (HeroAlias) heroes.get(key);
      }
      return cached;
   }
}
