/*
 * Wallpaper service that answers each engine request with a new StarEngine bound to itself; its
 * preference-change callback does nothing.
 */
package com.eltavio.livewallpaper;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

public class StarWallpaper extends BaseWallpaperService
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new StarEngine(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
