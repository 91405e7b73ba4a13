/*
 * One coroutine body class serving seven blocking tasks, each selected by taskId and each with its
 * own owner type: a chain owner reconnect and flush, two hero list loads, dashboard matchup
 * building, a reload of recognition references, a rebuild of the recommendation indexes and
 * request disposal. invoke builds a fresh copy through create with the caller's continuation and
 * runs invokeSuspend on it. No branch suspends, so each runs to completion in one call. Every
 * branch rethrows a failed incoming result before its work.
 */
package unnamed;

import android.util.Log;

import com.quaretro.assistant.HeroDashboardActivity;
import com.quaretro.assistant.data.local.AppDatabase;
import com.quaretro.assistant.data.local.HeroDao;
import com.quaretro.assistant.data.local.HeroEntity;
import com.quaretro.assistant.data.local.HeroRelationLists;
import com.quaretro.assistant.data.local.RelationDao;
import com.quaretro.assistant.data.local.RelationEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okio.Okio;
import stubs.lib.ChainOwner;
import stubs.lib.coil.RequestHandle;
import stubs.lib.coil.RequestManager;

public final class SuspendTaskRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Branch selector shared by create, invoke and invokeSuspend; it never changes after
     * construction.
     */
    public final int taskId;
    /**
     * Target of the branch; held as Object and cast to the branch's type at each use.
     */
    public final Object owner;

    /**
     * Arity 2 matches Function2, which takes the scope and the continuation.
     */
    public SuspendTaskRunner(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.taskId = i;
        this.owner = obj;
    }

    /**
     * Casts owner to the branch's type, so an owner of the wrong type fails here with
     * ClassCastException before any work.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy must keep the same taskId so it runs the same branch. Any taskId above 5 falls
        // into the default, which casts the owner to RequestManager.
        switch (this.taskId) {
            case 0:
                return new SuspendTaskRunner((ChainOwner) this.owner, continuation, 0);
            case 1:
                return new SuspendTaskRunner((HeroDao) this.owner, continuation, 1);
            case 2:
                return new SuspendTaskRunner((HeroDashboardActivity) this.owner, continuation, 2);
            case 3:
                return new SuspendTaskRunner((HeroRoleClassifier) this.owner, continuation, 3);
            case 4:
                return new SuspendTaskRunner((AppDatabase) this.owner, continuation, 4);
            case 5:
                return new SuspendTaskRunner((RecommendationEngine) this.owner, continuation, 5);
            default:
                return new SuspendTaskRunner((RequestManager) this.owner, continuation, 6);
        }
    }

    /**
     * Casts the arguments to a scope and a continuation. Ids 3, 5 and anything above 5 return Unit
     * whatever invokeSuspend gives, while the rest return its result, such as the hero list or the
     * matchups.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.taskId) {
            case 0:
                return ((SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                SuspendTaskRunner suspendTaskRunner = (SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                suspendTaskRunner.invokeSuspend(unit);
                return unit;
            case 4:
                return ((SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                SuspendTaskRunner suspendTaskRunner2 = (SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                suspendTaskRunner2.invokeSuspend(unit2);
                return unit2;
            default:
                SuspendTaskRunner suspendTaskRunner3 = (SuspendTaskRunner) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                suspendTaskRunner3.invokeSuspend(unit3);
                return unit3;
        }
    }

    /**
     * Has no suspension points, so each branch runs as blocking code on the calling thread and
     * returns its value directly.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.taskId) {
            // Reconnects the chain owner and may flush it, all under the owner's lock.
            case 0: {
                ResultKt.throwOnFailure(obj);
                ChainOwner chainOwner = (ChainOwner) this.owner;
                // Holding the owner's monitor keeps the state check, reconnect, flush and writer
                // swap from interleaving with other code synchronized on the same owner.
                synchronized (chainOwner) {
                    // A stopped or closed owner gets no reconnect and no flush.
                    if (!chainOwner.running || chainOwner.closed) {
                        return Unit.INSTANCE;
                    }
                    try {
                        // the callees declare no checked exceptions; this keeps the IOException catch legal
                        if (false) {
                            throw (IOException) null;
                        }
                        chainOwner.reconnect();
                    } catch (IOException e) {
                        // A failed reconnect only records ioFailed; the flush step still runs.
                        chainOwner.ioFailed = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // Flush runs only when pollIntervalMs is 2000 or more: 1999 skips it, and
                        // 2000 flushes.
                        if (chainOwner.pollIntervalMs >= 2000) {
                            chainOwner.flush();
                        }
                    } catch (IOException e2) {
                        // After a failed flush the writer is replaced by one over a new
                        // blackhole sink, so later writes do not go to the failed writer.
                        chainOwner.flushFailed = true;
                        chainOwner.writer = Okio.buffer(Okio.blackhole());
                    }
                }
                return Unit.INSTANCE;
            }
            // Returns the full hero list, which invoke passes back to the caller.
            case 1:
                ResultKt.throwOnFailure(obj);
                return ((HeroDao) this.owner).getAllHeroes();
            // The activity supplies only its heroId and the context for
            // AppDatabase.Companion.getInstance.
            case 2: {
                ResultKt.throwOnFailure(obj);
                HeroMatchups matchups = null;
                HeroDashboardActivity heroDashboardActivity = (HeroDashboardActivity) this.owner;
                HeroDashboardState heroDashboardState = HeroDashboardActivity.countersSection;
                heroDashboardActivity.getClass();
                AppDatabase database = AppDatabase.Companion.getInstance(heroDashboardActivity);
                // Only relations involving the dashboard's heroId are loaded; with none, the
                // branch returns null rather than empty matchups.
                List<RelationEntity> relationsTouchingHero = database.relationDao().getRelationsTouchingHero(heroDashboardActivity.heroId);
                if (!relationsTouchingHero.isEmpty()) {
                    Iterable<HeroEntity> allHeroes = database.heroDao().getAllHeroes();
                    // A capacity derived from the hero count (10 when the Iterable is not a
                    // Collection) is raised to at least 16; 5 heroes, for example, yield a value
                    // under 16, so 16 is used.
                    int iA0 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allHeroes, 10));
                    if (iA0 < 16) {
                        iA0 = 16;
                    }
                    LinkedHashMap linkedHashMap6 = new LinkedHashMap(iA0);
                    // Keyed by hero id; duplicate ids keep the last entity.
                    for (HeroEntity heroEntity : allHeroes) {
                        linkedHashMap6.put(heroEntity.getId(), heroEntity);
                    }
                    HeroDashboardState heroDashboardState2 = HeroDashboardActivity.countersSection;
                    HeroRelationLists heroRelationLists = HeroRelationLists.INSTANCE;
                    // All four lists are built from the same relations and the same id map; only
                    // the anti-synergy call passes true.
                    ArrayList arrayListBuildMatchups = HeroMatchupMapper.buildMatchups(heroRelationLists.counters(heroDashboardActivity.heroId, relationsTouchingHero), linkedHashMap6, false);
                    ArrayList arrayListBuildMatchups2 = HeroMatchupMapper.buildMatchups(heroRelationLists.mostCountered(heroDashboardActivity.heroId, relationsTouchingHero), linkedHashMap6, false);
                    ArrayList arrayListBuildMatchups3 = HeroMatchupMapper.buildMatchups(heroRelationLists.synergies(heroDashboardActivity.heroId, relationsTouchingHero), linkedHashMap6, false);
                    ArrayList arrayListBuildMatchups4 = HeroMatchupMapper.buildMatchups(heroRelationLists.antiSynergies(heroDashboardActivity.heroId, relationsTouchingHero), linkedHashMap6, true);
                    matchups = new HeroMatchups(arrayListBuildMatchups, arrayListBuildMatchups2, arrayListBuildMatchups3, arrayListBuildMatchups4);
                }
                return matchups;
            }
            // Reloads the classifier's recognition references from scratch.
            case 3:
                ResultKt.throwOnFailure(obj);
                // Any exception is logged and swallowed, so the branch still returns Unit, and the
                // cleared collections keep only what was refilled before the failure.
                try {
                    HeroRoleClassifier heroRoleClassifier = (HeroRoleClassifier) this.owner;
                    // Clearing all five collections before re-adding keeps references from before
                    // the sync from staying beside the new ones.
                    heroRoleClassifier.embeddings.clear();
                    heroRoleClassifier.grayscaleFingerprints.clear();
                    heroRoleClassifier.paletteHistograms.clear();
                    heroRoleClassifier.vectorLabels.clear();
                    heroRoleClassifier.slotHistory.clear();
                    // The static asset references (role placeholders) are not files in hero_icons: they
                    // go back in first, as the constructor adds them before the runtime icons.
                    for (Pair reference : (List<Pair>) heroRoleClassifier.staticSamples) {
                        heroRoleClassifier.addSample((String) reference.getFirst(), (HeroSample) reference.getSecond());
                    }
                    heroRoleClassifier.loadRuntimeIcons();
                    Log.d("OverlayService", "Эталоны распознавания перечитаны после синхронизации");
                } catch (Exception e3) {
                    Log.e("OverlayService", "Не удалось перечитать эталоны", e3);
                }
                return Unit.INSTANCE;
            // Same result as task 1, but the DAO comes from the database owner.
            case 4:
                ResultKt.throwOnFailure(obj);
                return ((AppDatabase) this.owner).heroDao().getAllHeroes();
            // Rebuilds the engine's in-memory hero and relation indexes from the DAOs unless the
            // cached ones still match the database.
            case 5: {
                Unit unit = Unit.INSTANCE;
                ResultKt.throwOnFailure(obj);
                RecommendationEngine recommendationEngine = (RecommendationEngine) this.owner;
                LinkedHashMap linkedHashMap7 = recommendationEngine.heroEntries;
                HeroDao heroDao = recommendationEngine.heroDao;
                LinkedHashMap linkedHashMap = recommendationEngine.relationsByHero;
                LinkedHashMap linkedHashMap2 = recommendationEngine.counterMap;
                RelationDao relationDao = recommendationEngine.relationDao;
                // An empty relation table gives a null max row id, which is stored as -1.
                Long lMaxRowId = relationDao.maxRowId();
                long jLongValue = lMaxRowId != null ? lMaxRowId.longValue() : -1L;
                int size2 = heroDao.count();
                // The rebuild is skipped only when pendingHeroId is set, counterMap has one entry
                // per hero and that count is above zero, relations are indexed, and the max
                // relation row id equals lastIndex. For example, 120 heroes, 120 counterMap
                // entries and a max row id of 5000 equal to lastIndex return at once.
                if (recommendationEngine.pendingHeroId != null && linkedHashMap2.size() == size2 && size2 > 0 && !linkedHashMap.isEmpty() && jLongValue == recommendationEngine.lastIndex) {
                    return unit;
                }
                // lastIndex is updated before the load, even when the hero list turns out empty.
                recommendationEngine.lastIndex = jLongValue;
                List listAllHeroes = heroDao.getAllHeroes();
                if (listAllHeroes.isEmpty()) {
                    // Clearing pendingHeroId makes the next call fail the cache check and try
                    // again.
                    recommendationEngine.pendingHeroId = null;
                    return unit;
                }
                Log.d("RecEngine", "Initializing RecommendationEngine with " + listAllHeroes.size() + " heroes");
                // All four caches are cleared together so that none keeps entries from an older
                // build.
                linkedHashMap7.clear();
                linkedHashMap2.clear();
                linkedHashMap.clear();
                recommendationEngine.pairCache.clear();
                int i4 = 0;
                // Heroes [id 7, id 3] give heroEntries {7: 0, 3: 1} and counterMap {0: hero 7, 1:
                // hero 3}; a repeated id keeps its last position in heroEntries but both positions
                // in counterMap.
                for (Object obj9 : listAllHeroes) {
                    int i5 = i4 + 1;
                    // Guards the position counter against wrapping past Integer.MAX_VALUE.
                    if (i4 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    HeroEntity heroEntity2 = (HeroEntity) obj9;
                    Integer numValueOf2 = Integer.valueOf(heroEntity2.getId());
                    Integer numValueOf3 = Integer.valueOf(i4);
                    linkedHashMap7.put(numValueOf2, numValueOf3);
                    // Keyed by position, counterMap ends with one entry per loaded hero, which the
                    // cache test compares with heroDao.count().
                    linkedHashMap2.put(numValueOf3, heroEntity2);
                    i4 = i5;
                }
                List<RelationEntity> allRelations = relationDao.getAllRelations();
                // Builds heroId to targetId to relations, in load order; several relations between
                // one pair all go into the same list.
                for (RelationEntity relationEntity : allRelations) {
                    Integer heroKey = Integer.valueOf(relationEntity.getHeroId());
                    Object obj10 = linkedHashMap.get(heroKey);
                    if (obj10 == null) {
                        obj10 = new LinkedHashMap();
                        linkedHashMap.put(heroKey, obj10);
                    }
                    Map map = (Map) obj10;
                    Integer targetKey = Integer.valueOf(relationEntity.getTargetId());
                    Object obj11 = map.get(targetKey);
                    if (obj11 == null) {
                        obj11 = new ArrayList();
                        map.put(targetKey, obj11);
                    }
                    ((List) obj11).add(relationEntity);
                }
                int size3 = listAllHeroes.size();
                int size4 = allRelations.size();
                int i;
                // Counts match the exact type string, so a null or differently spelled type is
                // counted in none of the three, and the counts can sum to less than the relation
                // total.
                if (allRelations.isEmpty()) {
                    i = 0;
                } else {
                    Iterator<RelationEntity> it = allRelations.iterator();
                    i = 0;
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(it.next().getType(), "counter")) {
                            i++;
                            if (i < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                int i2;
                if (allRelations.isEmpty()) {
                    i2 = 0;
                } else {
                    Iterator<RelationEntity> it2 = allRelations.iterator();
                    i2 = 0;
                    while (it2.hasNext()) {
                        if (Intrinsics.areEqual(it2.next().getType(), "synergy")) {
                            i2++;
                            if (i2 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                int size = 0;
                if (!allRelations.isEmpty()) {
                    Iterator<RelationEntity> it3 = allRelations.iterator();
                    while (it3.hasNext()) {
                        if (Intrinsics.areEqual(it3.next().getType(), "anti_synergy")) {
                            size++;
                            if (size < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("\n            --- ЗАГРУЗКА ДАННЫХ ---\n            Всего героев в базе: ");
                sb.append(size3);
                sb.append("\n            Связей в БД: ");
                sb.append(size4);
                sb.append("\n            Контрпиков: ");
                sb.append(i);
                sb.append("\n            Синергий: ");
                sb.append(i2);
                sb.append("\n            Анти-синергий: ");
                sb.append(size);
                sb.append("\n        ");
                // trimIndent drops the blank first and last lines and the common indentation of
                // the template before logging.
                Log.d("RecEngine", StringsKt.trimIndent(sb.toString()));
                int size5 = listAllHeroes.size();
                // Storing the hero count makes pendingHeroId non-null, which the cache check needs
                // in order to skip later rebuilds.
                recommendationEngine.pendingHeroId = Integer.valueOf(size5);
                return unit;
            }
            // Detaches the current request from the manager; a second run finds activeRequest null
            // and only clears it again.
            default: {
                ResultKt.throwOnFailure(obj);
                RequestManager requestTracker = (RequestManager) this.owner;
                RequestHandle requestHandle = requestTracker.activeRequest;
                // The active job is cancelled, and the request and any observing target stop
                // observing the request's lifecycle. activeRequest is cleared even when nothing was
                // active.
                if (requestHandle != null) {
                    Lifecycle lifecycle = requestHandle.disposables;
                    // cancel(null) cancels the job with the default cancellation cause.
                    requestHandle.job.cancel(null);
                    LifecycleObserver pending = requestHandle.pending;
                    if (pending != null) {
                        lifecycle.removeObserver(pending);
                    }
                    lifecycle.removeObserver(requestHandle);
                }
                requestTracker.activeRequest = null;
                return Unit.INSTANCE;
            }
        }
    }
}
