/*
 * Tests SettingsActivity by building it with Robolectric, finding preferences by key and changing
 * them through their change listeners, then reading the "prefs" file. The tests check that the
 * list of background names grows with bgCounter but stays within five to ten, and that
 * PreferenceChangeHandler refuses keys other than the two options. They also check the lastAdTime
 * field, which limits interstitials to one a minute across pause, resume and recreation.
 */
package com.eltavio.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

import com.eltavio.livewallpaper.tokyoNightLWP.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);

    /** Picks a value as the user would: through the preference's change listener. */
    static boolean choose(Preference preference, String value) {
        // A direct call to the listener does not persist anything on the framework side, so any
        // value later found in prefs must have been written by the listener.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void settingsShowAvailableBackgroundsAndStoreChoices() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference background = (ListPreference) activity.findPreference("optionOne");
        // With no counter stored, the entries must equal the five-name array.
        assertArrayEquals(activity.getResources().getStringArray(R.array.optionOne_names5), background.getEntries());

        assertTrue(choose(background, "bg3"));
        assertTrue(choose(activity.findPreference("optionTwo"), "2"));
        assertEquals("bg3", prefs.getString("optionOne", null));
        assertEquals("2", prefs.getString("optionTwo", null));
    }

    @Test
    public void backgroundNamesFollowTheCounterWithinFiveToTen() {
        // Pairs of {stored counter, expected entry count}: 3 is raised to 5, 7 is kept as is, and
        // 12 is capped at 10.
        int[][] counterAndNames = {{3, 5}, {7, 7}, {12, 10}};
        for (int[] c : counterAndNames) {
            prefs.edit().putInt("bgCounter", c[0]).commit();
            // A new activity on each pass, so each one sees the counter just committed.
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals(c[1], ((ListPreference) activity.findPreference("optionOne")).getEntries().length);
        }
    }

    @Test
    public void otherKeysAreRefused() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference other = new Preference(activity);
        other.setKey("bgCounter");
        // A preference keyed "bgCounter" is refused, and nothing may be stored under that key.
        assertFalse(new PreferenceChangeHandler(activity).onPreferenceChange(other, "9"));
        assertNull(prefs.getAll().get("bgCounter"));
    }

    @Test
    public void interstitialAtMostOnceAMinute() {
        // Captured before setup so that the ad time stamped during setup can be shown to be fresh.
        long start = System.currentTimeMillis();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue("a fresh start shows an ad and records its time", controller.get().lastAdTime >= start);

        // Thirty seconds ago is inside the one-minute window, so a resume must leave the time
        // untouched.
        long halfAMinuteAgo = System.currentTimeMillis() - 30000;
        controller.get().lastAdTime = halfAMinuteAgo;
        controller.pause().resume();
        assertEquals(halfAMinuteAgo, controller.get().lastAdTime);

        // The rebuilt activity instance must get back the old time rather than a new stamp.
        controller.recreate();
        assertEquals("the time survives recreation", halfAMinuteAgo, controller.get().lastAdTime);

        // Sixty-one seconds is past the window, so the next resume must show an ad and stamp a
        // time no earlier than resumed.
        controller.get().lastAdTime = System.currentTimeMillis() - 61000;
        long resumed = System.currentTimeMillis();
        controller.pause().resume();
        assertTrue(controller.get().lastAdTime >= resumed);
    }
}
