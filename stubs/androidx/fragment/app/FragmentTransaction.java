/*
 * Stand-in for androidx.fragment's FragmentTransaction: commit attaches the added fragment to
 * the activity at once and puts the view the fragment makes into the given container.
 */
package androidx.fragment.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransaction {

    private static final String TAG = "FragmentTransaction";

    private final FragmentActivity activity;
    private int containerViewId;
    private Fragment fragment;
    private String tag;

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        this.containerViewId = containerViewId;
        this.fragment = fragment;
        this.tag = tag;
        return this;
    }

    public void commit() {
        Log.i(TAG, "add fragment " + tag + " to " + activity);
        fragment.activity = activity;
        ViewGroup container = activity.findViewById(containerViewId);
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
    }
}
