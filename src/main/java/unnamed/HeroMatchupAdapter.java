/*
 * RecyclerView adapter for one matchup row. Each bind shows the name and a signed percentage score
 * and queues a Coil icon load. Taps pass both the hero and the tapped view to onClick.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.api.V1MatchupHero;

import java.util.ArrayList;
import java.util.Locale;

import coil.Coil;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One horizontal matchup list of the hero dashboard: icon, name and the signed score of each
 * hero. The owner fills {@link #items} and calls notifyDataSetChanged.
 */
public final class HeroMatchupAdapter extends RecyclerView.Adapter<HeroMatchupAdapter.Holder> {
    /**
     * Adapter positions index this list directly. The owner must call notifyDataSetChanged after
     * changing it.
     */
    public final ArrayList<V1MatchupHero> items = new ArrayList<>();
    public final Function2<V1MatchupHero, View, Unit> onClick;

    public HeroMatchupAdapter(Function2<V1MatchupHero, View, Unit> onClick) {
        this.onClick = onClick;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView score;

        public Holder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.ivMatchupHeroIcon);
            this.name = view.findViewById(R.id.tvMatchupHeroName);
            this.score = view.findViewById(R.id.tvMatchupScore);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_matchup, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        V1MatchupHero hero = this.items.get(position);
        holder.name.setText(hero.getName());
        // Scores are win-rate gains in percentage points (as the matrix values the engine weighs).
        holder.score.setText(String.format(Locale.US, "%+.1f%%", hero.getScore()));
        // Same order as the portrait: cached icon file, then the URL, then the placeholder.
        Object icon = HeroMatchupMapper.resolveHeroIcon(holder.itemView.getContext(), hero.getId(), hero.getIcon());
        Coil.imageLoader(holder.itemView.getContext()).enqueue(new ImageRequest.Builder(holder.itemView.getContext())
                .data(icon).target(holder.icon).placeholder(R.drawable.hero_placeholder).error(R.drawable.hero_placeholder).build());
        // The listener is replaced on every bind, so a reused row reports its current hero and
        // view.
        holder.itemView.setOnClickListener(v -> this.onClick.invoke(hero, v));
    }

    @Override
    public final int getItemCount() {
        // The count comes from items, so it changes only when the owner edits that list.
        return this.items.size();
    }
}
