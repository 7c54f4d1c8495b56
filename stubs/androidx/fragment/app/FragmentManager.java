/*
 * Stand-in for androidx.fragment's FragmentManager: starts transactions on its activity.
 */
package androidx.fragment.app;

public class FragmentManager {

    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}
