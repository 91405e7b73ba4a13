/*
 * Each constant maps a pose to the drawable resource id drawn for it.
 */
package unnamed

import com.dewise.assistant.R

/** The mascot's poses and their pictures. */
enum class LaunchPose(val drawableRes: Int) {
    STAND(R.drawable.mascot_stand),
    SLEEP(R.drawable.mascot_sleep),
    POINT(R.drawable.mascot_point),
}
