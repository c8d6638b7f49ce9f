/*
 * Empty abstract wallpaper service that AnimationEngine takes as its owning service.
 */
package com.eltavio.livewallpaper;

import android.service.wallpaper.WallpaperService;

public abstract class BaseWallpaperService extends WallpaperService {
}
