/*
 * Writes changes to the "optionOne" and "optionTwo" preferences into the settings activity's
 * "prefs" file, which StarEngine reads for the background name and star style when it loads
 * resources.
 */
package com.eltavio.livewallpaper;

import android.content.SharedPreferences;
import android.preference.Preference;

class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener
{
    final SettingsActivity activity;

    PreferenceChangeHandler(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean foundPreference = false;

        if ("optionOne".equals(preference.getKey()) || "optionTwo".equals(preference.getKey())) {
            String value = (String) newValue;
            // Store the new value in the shared preferences
            SharedPreferences.Editor editor = this.activity.prefs.edit();

            if ("optionOne".equals(preference.getKey())) {
                editor.putString("optionOne", value);
            } else if ("optionTwo".equals(preference.getKey())) {
                editor.putString("optionTwo", value);
            }

            editor.commit();
            editor.apply();

            foundPreference = true;
        }

        // Returning true also lets the preference framework store the value; for any other key
        // this returns false and the change is rejected.
        return foundPreference;
    }
}
