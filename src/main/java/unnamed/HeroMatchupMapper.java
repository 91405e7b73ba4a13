/*
 * Turns stored hero data into display values. resolveHeroIcon picks an icon source in a fixed
 * order: a cached PNG in the app cache, then a non-blank fallback URL, then a placeholder drawable
 * id. Callers therefore get a File, a String or an Integer. buildMatchups joins relation refs with
 * a hero map by id and builds one V1MatchupHero for each ref whose hero is found. On the way it
 * turns relative image paths into absolute URLs.
 */
package unnamed;

import android.content.Context;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.api.V1MatchupHero;
import com.quaretro.assistant.data.local.HeroEntity;
import com.quaretro.assistant.data.local.HeroRelationLists;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class HeroMatchupMapper {

	public static Object resolveHeroIcon(Context context, int heroId, String fallbackUrl) {
	    String heroName = HeroRegistry.getHeroName(heroId);
	    if (heroName == null) {
	        // An id with no known name still maps to a file name built from the id, so the cache
	        // lookup below runs anyway.
	        heroName = FileNames.appendNumber(heroId, "unknown_");
	    }

	    File iconDir = new File(context.getCacheDir(), "hero_icons");
	    File iconFile = new File(iconDir, heroName.concat(".png"));
	    
	    long fileLength = iconFile.length();
	    // Files of 100 bytes or less count as missing and fall through to the URL.
	    if (iconFile.exists() && fileLength > 100L) {
	        return iconFile;
	    }

	    if (fallbackUrl != null && !StringHelpers.isBlank(fallbackUrl)) {
	        return fallbackUrl;
	    }

	    // The resource id is returned boxed as an Integer.
	    return R.drawable.hero_placeholder;
	}

	public static ArrayList buildMatchups(List list, LinkedHashMap heroMap, boolean absolute) {
	    list.getClass();
	    ArrayList matchups = new ArrayList();

	    // Refs whose hero id is absent from heroMap are skipped, so the result can be shorter than
	    // list.
	    for (HeroRelationLists.Ref ref : (List<HeroRelationLists.Ref>) list) {
	        HeroEntity hero = (HeroEntity) heroMap.get(ref.getHeroId());
	        V1MatchupHero matchup = null;

	        if (hero != null) {
	        	float delta = ref.getDelta();

	        	// absolute forces the delta to be non-positive: 3.5 and -3.5 both become -3.5.
	        	if (absolute) {
	        	    delta = -Math.abs(delta);
	        	}
	            
	            int id = hero.getId();
	            String displayName = hero.getDisplayName();
	            String imageUrl = null;
	            
	            String url = hero.getImageUrl();
	            if (url != null && !StringHelpers.isBlank(url)) {
	                // The scheme check is case-sensitive. A relative path such as /img/a.png loses
	                // its leading slashes and is appended to the fixed base. Null or blank paths
	                // leave imageUrl null.
	                if (!StringsKt.startsWith(url, "http://", false) 
	                        && !StringsKt.startsWith(url, "https://", false)) {
	                    imageUrl = "https://api.heroes.example/".concat(
	                        StringHelpers.trimLeading(url, "/")
	                    );
	                } else {
	                    imageUrl = url;
	                }
	            }

	            // Only id, name, image and delta are filled. The fourth argument is null and the
	            // other floats are zero.
	            matchup = new V1MatchupHero(
	                id,
	                displayName,
	                imageUrl,
	                null,
	                0.0F,
	                delta,
	                0.0F,
	                0.0F,
	                0.0F,
	                0.0F
	            );
	        }

	        if (matchup != null) {
	            matchups.add(matchup);
	        }
	    }

	    return matchups;
	}

}
