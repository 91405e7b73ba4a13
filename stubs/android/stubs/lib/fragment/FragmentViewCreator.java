package stubs.lib.fragment;

/**
 * Stand-in: androidx.fragment.app.FragmentLayoutInflaterFactory (package-private in the fragment
 * library), as unnamed.TransitionAttachListener uses it: its fragment manager's special-effects
 * controller factory (package-private in FragmentManager).
 */
public class FragmentViewCreator {
    public final Manager fragmentManager = new Manager();

    /** Stand-in: the FragmentManager's package-private getSpecialEffectsControllerFactory. */
    public static class Manager {
        /**
         * Null here; the library falls back to a default and never returns null.
         */
        public Object getEffectsFactory() {
            return null;
        }
    }
}
