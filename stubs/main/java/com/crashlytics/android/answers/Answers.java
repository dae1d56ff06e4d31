// Stand-in for Crashlytics Answers (not served here): accepts custom events and drops them.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
