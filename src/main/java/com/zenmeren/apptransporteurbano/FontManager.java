/*
 * Loads eight font files from the app's assets into Typeface objects once and hands them out
 * through getters of a single, lazily created instance. The first getInstance call needs
 * AppTransporteUrbanoApplication.getInstance() to return the running application, because every
 * font is read in the constructor.
 */
package com.zenmeren.apptransporteurbano;

import android.graphics.Typeface;

public class FontManager {
    private static FontManager _INSTANCE;
    private Typeface slRobotoTypeface;
    private Typeface slRobotoTypefaceBold;
    private Typeface slRobotoTypefaceBoldCondensed;

    private Typeface openSansRegular;
    private Typeface openSansLight;
    private Typeface openSansBold;
    private Typeface openSansSemiBold;
    private Typeface openSansCondensedBold;

    private FontManager() {
        // Set before the fonts are loaded; getInstance then assigns the same object again.
        _INSTANCE = this;
        // createFromAsset throws when the path is not found in the assets, so a renamed or missing
        // font file makes the first getInstance call fail.
        slRobotoTypeface = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/Roboto-Regular.ttf");
        slRobotoTypefaceBold = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/Roboto-Bold.ttf");
        slRobotoTypefaceBoldCondensed = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/Roboto_Condensed-Bold.ttf");

        openSansRegular = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansLight = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/OpenSans-Bold.ttf");
        openSansSemiBold = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSansCondensedBold = Typeface.createFromAsset(AppTransporteUrbanoApplication.getInstance().getAssets(), "fonts/OpenSans-CondBold.ttf");
    }

    /**
     * Only the first call constructs the instance and loads the fonts.
     */
    public static final FontManager getInstance() {
        if (_INSTANCE == null)
            _INSTANCE = new FontManager();
        return _INSTANCE;
    }

    /**
     * Each getter returns the shared Typeface loaded at construction; none of them reloads.
     */
    public Typeface getRobotoTypeface() {
        return slRobotoTypeface;
    }

    public Typeface getRobotoTypefaceBold() {
        return slRobotoTypefaceBold;
    }

    public Typeface getRobotoTypefaceBoldCondensed() {
        return slRobotoTypefaceBoldCondensed;
    }

    public Typeface getOpenSansRegular() {
        return openSansRegular;
    }

    public Typeface getOpenSansLight() {
        return openSansLight;
    }

    public Typeface getOpenSansBold() {
        return openSansBold;
    }

    public Typeface getOpenSansSemibold() {
        return openSansSemiBold;
    }

    public Typeface getOpenSansCondensedBold() {
        return openSansCondensedBold;

    }
}
