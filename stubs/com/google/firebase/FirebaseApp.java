/*
 * Stand-in for Firebase's app.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    /**
     * Always a new app here, unlike Firebase, which gives null when it finds no options and reuses
     * the default app once made.
     */
    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initialized");
        return new FirebaseApp();
    }
}
