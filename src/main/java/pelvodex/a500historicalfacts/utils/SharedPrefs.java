/*
 * Static helpers that read and write boolean and int values in the preferences private to the
 * given activity, through Activity.getPreferences. A value is seen only when read through the same
 * activity class that wrote it. Getters return the supplied default when the key is absent. Writes
 * use commit, which saves synchronously before returning.
 */
package pelvodex.a500historicalfacts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static void saveSharedBoolean(Activity activity,boolean value, String key) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // The boolean returned by commit is ignored, so a failed write goes unreported.
        editor.commit();
    }

    public static boolean getSharedBool(Activity activity,boolean defaultBoolean, String key) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);

        return sharedPref.getBoolean(key, defaultBoolean);
    }


    public static void saveSharedInt(Activity activity,int value, String key) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    /**
     * The stored value must have been saved as an int; other stored types are not converted.
     */
    public static int getSharedInt(Activity activity,int defaultValue, String key) {

        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

}
