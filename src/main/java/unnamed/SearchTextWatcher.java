/*
 * Acts only after each edit: it normalises the text, stores it on the activity, toggles the clear
 * button and reruns the filter. The two earlier callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quaretro.assistant.MetaActivity;

import java.util.Locale;

/**
 * The hero search field (kind 2). The query is stored trimmed and lower-cased, since applyFilters
 * compares it as stored against lower-cased names; the clear button shows only with a query.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final MetaActivity activity;
    public final int kind;

    public SearchTextWatcher(MetaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Null text counts as an empty query; lower-casing uses the device locale, so "  Ab " is
        // stored as "ab".
        String query = s == null ? "" : s.toString().trim().toLowerCase(Locale.getDefault());
        this.activity.searchQuery = query;
        // GONE rather than INVISIBLE also frees the button's space while the query is empty.
        this.activity.btnClearSearch.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        this.activity.applyFilters();
    }
}
