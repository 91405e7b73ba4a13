/*
 * Immutable value type for one step, with field-wise equality, a matching hash and a readable
 * string form.
 */
package unnamed;

/**
 * One tutorial step: the target view id, title and text values, and whether
 * the step opens the strategy picker.
 */
public final class TutorialStep {
    public final int targetId;
    public final int title;
    public final int text;
    public final boolean strategyPicker;

    public TutorialStep(int targetId, int title, int text, boolean strategyPicker) {
        this.targetId = targetId;
        this.title = title;
        this.text = text;
        this.strategyPicker = strategyPicker;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TutorialStep) {
                TutorialStep that = (TutorialStep) other;
                // Equal only when all four fields match; anything that is not a TutorialStep,
                // including null, is unequal.
                if (this.targetId == that.targetId && this.title == that.title && this.text == that.text && this.strategyPicker == that.strategyPicker) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For targetId 1, title 2, text 3 and strategyPicker false, ((1*31 + 2)*31 + 3)*31 =
        // 31806, and adding Boolean.hashCode(false) = 1237 gives 33043.
        int result = Integer.hashCode(this.targetId) * 31;
        result = (result + Integer.hashCode(this.title)) * 31;
        result = (result + Integer.hashCode(this.text)) * 31;
        return (Boolean.hashCode(this.strategyPicker) + result);
    }

    @Override
    public final String toString() {
        // Prints as "Step(targetId=1, title=2, text=3, strategyPicker=false)".
        StringBuilder sb = new StringBuilder("Step(targetId=").append(this.targetId).append(", title=").append(this.title).append(", text=");
        sb.append(this.text);
        sb.append(", strategyPicker=");
        sb.append(this.strategyPicker);
        sb.append(")");
        return sb.toString();
    }
}
