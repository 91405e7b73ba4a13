package unnamed

import com.quaretro.assistant.data.api.V1MatchupHero

/** The four matchup lists of the hero dashboard, built from the local relations. */
data class HeroMatchups(
    val counters: List<V1MatchupHero>,
    val mostCountered: List<V1MatchupHero>,
    val synergies: List<V1MatchupHero>,
    val antiSynergies: List<V1MatchupHero>,
)
