package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's settings ("app_settings"): draft strategy, hero pools, overlay and diagnostics switches. */
fun appPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
