/*
 * RecyclerView adapter for the hero grid. Each bind sets the name, shows or hides the tier badge
 * and queues a Coil icon load. The tap handler is bound to the hero at that position. Rows are
 * read straight from the public items list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dewise.assistant.R;
import com.quaretro.assistant.data.local.HeroEntity;

import java.util.ArrayList;

import coil.Coil;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Heroes grid: icon, name and tier badge of each hero; a tap hands the hero to onClick. The
 * owner fills {@link #items} and calls notifyDataSetChanged.
 */
public final class HeroAdapter extends RecyclerView.Adapter<HeroAdapter.Holder> {
    /**
     * Adapter positions index this list directly. The owner must call notifyDataSetChanged after
     * changing it.
     */
    public final ArrayList<HeroItem> items = new ArrayList<>();
    /**
     * Receives the tapped hero; the returned Unit is ignored.
     */
    public final Function1<HeroEntity, Unit> onClick;

    public HeroAdapter(Function1<HeroEntity, Unit> onClick) {
        this.onClick = onClick;
    }

    /**
     * Holds the three child views found once per inflated row, so binds don't look them up again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView tier;

        public Holder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.ivHeroIcon);
            this.name = view.findViewById(R.id.tvHeroName);
            this.tier = view.findViewById(R.id.tvHeroTier);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Attaching here would
        // throw when the row is added again.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meta_hero, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        HeroItem item = this.items.get(position);
        HeroEntity hero = item.hero;
        holder.name.setText(hero.getDisplayName());
        // Both branches set the visibility because rows are reused. A row that last showed a tier
        // must be hidden explicitly for a hero without one.
        if (item.tier != null) {
            holder.tier.setText(item.tier);
            holder.tier.setVisibility(View.VISIBLE);
        } else {
            holder.tier.setVisibility(View.GONE);
        }
        // Cached icon file, then the URL, then the placeholder.
        Object icon = HeroMatchupMapper.resolveHeroIcon(holder.itemView.getContext(), hero.getId(), hero.getImageUrl());
        // The same placeholder is shown while loading and when the load fails.
        Coil.imageLoader(holder.itemView.getContext()).enqueue(new ImageRequest.Builder(holder.itemView.getContext())
                .data(icon).target(holder.icon).placeholder(R.drawable.hero_placeholder).error(R.drawable.hero_placeholder).build());
        // The listener is replaced on every bind, so a reused row always reports the hero it
        // currently shows.
        holder.itemView.setOnClickListener(v -> this.onClick.invoke(hero));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
