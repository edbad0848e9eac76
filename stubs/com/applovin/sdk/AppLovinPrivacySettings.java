/*
 * Stand-in for the AppLovin MAX SDK's privacy settings: logs the flag it is given.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    /**
     * Only logs here, while MAX stores the flag.
     */
    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
        Log.i("AppLovinSdk", "age restricted " + ageRestricted);
    }
}
