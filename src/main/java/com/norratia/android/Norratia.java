package com.norratia.android;

import android.app.Activity;
import android.util.Log;

public class Norratia
{
    private static Activity activity;

    public static void setActivity(Activity activity) {
        Norratia.activity = activity;
    }

    /**
     * Id of the app's resource of that type ("color", "id") and name, 0 when there is none.
     */
    public static int getResourceIdByName(String type, String name) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static class Logger
    {
        public static void log(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
