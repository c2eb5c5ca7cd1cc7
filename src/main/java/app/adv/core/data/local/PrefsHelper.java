/*
 * Wraps one private SharedPreferences file and picks the typed put or get from the runtime type of
 * the value or the default. put writes with apply. get falls back to a String read when the
 * default is none of the other four types.
 */
package app.adv.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by the value's type.
 */
public class PrefsHelper {
    public final SharedPreferences preferences;

    public PrefsHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only String, Integer, Boolean, Float and Long are written. Any other value, null included,
     * leaves the editor empty, and apply then changes nothing.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /** The stored value, read as the default's type, or the default. */
    public Object get(String key, Object defaultValue) {
        // The default's type picks the read: e.g. get("count", 0) reads an int, and get("count",
        // 0L) reads a long. Reading a key stored under another type throws ClassCastException.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // Reached by String and null defaults. A default of any other type, such as a Double,
        // fails the String cast.
        return preferences.getString(key, (String) defaultValue);
    }
}
