/*
 * Reads one string from the default shared preferences, giving null when the key was never stored.
 */
package helpers;

import android.content.Context;
import android.preference.PreferenceManager;

public class Shared
{
    /** Reads a string from the app's shared preferences. */
    public static String getString(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
