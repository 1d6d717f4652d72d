/*
 * Builds intents that open a URL in a browser or go to the sign-in screen.
 */
package helpers;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a web page in the browser.
 */
public final class BrowserIntents {

    private BrowserIntents() {
    }

    public static Intent createViewIntent(String url) {
        // Uri.parse does not validate the text; the handler for ACTION_VIEW is chosen only when
        // the intent is started.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The sign-in screen, for screens that find no signed-in user. */
    public static Intent buildLoginIntent(android.content.Context context) {
        return com.jalnonix.core.ui.activities.WelcomeActivity.newIntent(context);
    }
}
