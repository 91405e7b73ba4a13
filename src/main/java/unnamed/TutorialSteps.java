/*
 * Holds six tutorial steps in a fixed order. Each is built from a view id (0 in four of them),
 * title and text string resources, and a flag set only on the style step.
 */
package unnamed;

import com.dewise.assistant.R;

import java.util.Arrays;
import java.util.List;

public abstract class TutorialSteps {
  /**
   * Arrays.asList gives a fixed-size list, so add or remove throws UnsupportedOperationException.
   */
  public static final List STEPS = Arrays.asList(new TutorialStep[]{
      new TutorialStep(0, R.string.dew_tour_hello_title, R.string.dew_tour_hello_text, false),
      new TutorialStep(R.id.btnStartAssistant, R.string.dew_tour_start_title, R.string.dew_tour_start_text, false),
      new TutorialStep(0, R.string.dew_tour_permission_title, R.string.dew_tour_permission_text, false),
      new TutorialStep(0, R.string.dew_tour_style_title, R.string.dew_tour_style_text, true),
      new TutorialStep(R.id.cardMeta, R.string.dew_tour_meta_title, R.string.dew_tour_meta_text, false),
      new TutorialStep(0, R.string.dew_tour_done_title, R.string.dew_tour_done_text, false)
  });
}
