/*
 * Scales dp by the display density and rounds: 50dp at density 2.75 gives 138.
 */
package app.util.common;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
