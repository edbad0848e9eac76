/*
 * One static call that puts the activity into sticky immersive mode.
 */
package platform.ui.navigation;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system navigation bar for full-screen play.
 */
public class NavbarHelper {
    public static void hideNavbar(Activity activity) {
        // With IMMERSIVE_STICKY a swipe shows the bar only for a moment before it hides again.
        // LAYOUT_HIDE_NAVIGATION lets the layout take the bar's space, so content does not jump
        // when the bar appears.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
