/*
 * A single static method parses comma-separated integers into a caller-supplied int array,
 * overwriting every slot.
 */
package unnamed;

/** Reads a comma-separated list of counts into a pre-sized array. */
public final class CountParser {
    private CountParser() {
    }

    /**
     * Fills target from the start; entries past its length are ignored. Missing, unparsable or
     * negative entries count as zero. A null or blank text leaves target untouched.
     */
    public static void parseCounts(String packed, int[] target) {
        if (packed == null || packed.trim().isEmpty()) return;
        String[] parts = packed.split(",");
        for (int i = 0; i < target.length; i++) {
            int value = 0;
            if (i < parts.length) {
                try {
                    // Example: "3, x,-2" into a 5-slot array gives 3, 0, 0, 0, 0. A number beyond
                    // int range throws NumberFormatException and also becomes 0.
                    value = Math.max(0, Integer.parseInt(parts[i].trim()));
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            target[i] = value;
        }
    }
}
