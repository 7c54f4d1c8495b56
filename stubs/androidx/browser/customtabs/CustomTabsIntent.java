/*
 * Stand-in for androidx.browser's CustomTabsIntent (the real one comes only as an AAR): opens the
 * url with a plain ACTION_VIEW intent, which a browser answers.
 */
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {

    public void launchUrl(Context context, Uri url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    public static final class Builder {

        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
