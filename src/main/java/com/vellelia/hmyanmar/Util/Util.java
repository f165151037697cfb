package com.vellelia.hmyanmar.Util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Locale;

public class Util {

    private Context context;

    public Util(Context context) {
        this.context = context;
    }

    /** The CMS language code: "mm" for a Myanmar ("my") device, "en" for any other. */
    public String getLang() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.toLowerCase().contains("my")) {
            return "mm";
        }
        return "en";
    }

    public static Typeface getZawgyione(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/zawgyione.ttf");
    }
}
