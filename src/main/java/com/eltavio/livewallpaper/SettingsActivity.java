/*
 * Preference screen for choosing the wallpaper background and star style, backed by the "prefs"
 * file that StarEngine and DailyNotification also use. On creation it restores the last ad time,
 * sets up an interstitial ad whose listener shows it once loaded, and fills the background list
 * with names chosen by the notification counter. Each resume requests a new ad only when more than
 * a minute has passed since one last opened. The last ad time is kept across recreation through
 * the saved instance state.
 */
package com.eltavio.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.eltavio.livewallpaper.tokyoNightLWP.R;

public class SettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener
{
    private ListPreference optionOnePreference;
    private Preference optionTwoPreference;
    private Preference.OnPreferenceChangeListener preferenceListener = new PreferenceChangeHandler(this);
    InterstitialAd interstitial;
    SharedPreferences prefs;
    long lastAdTime;

    private void requestAd() {
        AdRequest adReq = new AdRequest.Builder().build();

        interstitial.loadAd(adReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the time keeps a rotation or recreation from getting round the one-minute gap;
        // 0 on a fresh start means the first resume always requests an ad.
        if(savedInstanceState != null) {
            this.lastAdTime = savedInstanceState.getLong("adTime");
        } else {
            this.lastAdTime = 0;
        }

        this.interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));

        interstitial.setAdListener(new InterstitialListener(this));

        prefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        PreferenceManager manager = this.getPreferenceManager();
        // Set before addPreferencesFromResource so that the preference screen reads and writes the
        // same "prefs" file as the prefs field above.
        manager.setSharedPreferencesName("prefs");
        addPreferencesFromResource(R.xml.prefs);
        manager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        this.optionOnePreference = (ListPreference)this.findPreference("optionOne");
        optionOnePreference.setOnPreferenceChangeListener(preferenceListener);

        // Load the background names for the current background counter, clamped to 5..10
        int count = prefs.getInt("bgCounter", 5);

        // Keeps the array name's suffix within 5 to 10, e.g. a stored counter of 12 selects
        // "optionOne_names10" and 3 selects "optionOne_names5".
        if(count < 5) {
            count = 5;
        } else if(count > 10) {
            count = 10;
        }

        String optionOne_names = "optionOne_names" + Integer.toString(count);

        int namesId = getResources().getIdentifier(optionOne_names, "array", getPackageName());
        String[] names = getResources().getStringArray(namesId);

        this.optionOnePreference.setEntries(names);

        this.optionTwoPreference = this.findPreference("optionTwo");
        optionTwoPreference.setOnPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only request a new ad if more than a minute has passed since the last one
        if(System.currentTimeMillis() - this.lastAdTime > 60000) {
            this.requestAd();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("adTime", this.lastAdTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
    }
}
