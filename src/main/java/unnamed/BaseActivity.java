/*
 * Gives each screen setActiveNav, which walks the four bottom navigation ids and marks only the
 * requested one as selected at full opacity.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dewise.assistant.R;

/**
 * Base of the app's screens: an AppCompatActivity plus the bottom navigation highlight that the
 * tab screens set on resume.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int[] NAV_ITEMS = {R.id.navHeroes, R.id.navPet, R.id.navProfile, R.id.navSettings};

    /**
     * Marks navId as the current tab and the other entries as not current. Entries the layout
     * lacks are skipped.
     */
    public void setActiveNav(int navId) {
        for (int id : NAV_ITEMS) {
            View item = findViewById(id);
            if (item != null) {
                item.setSelected(id == navId);
                // The other entries drop to 0.6 alpha. An id not in NAV_ITEMS leaves all four
                // dimmed and unselected.
                item.setAlpha(id == navId ? 1.0f : 0.6f);
            }
        }
    }
}
