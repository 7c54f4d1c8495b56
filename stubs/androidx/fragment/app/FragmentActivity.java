/*
 * Stand-in for androidx.fragment's FragmentActivity (the real one comes only as an AAR with a
 * chain of further AARs): a plain Activity that hands out its fragment manager.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
