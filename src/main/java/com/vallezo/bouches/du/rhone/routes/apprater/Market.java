package com.vallezo.bouches.du.rhone.routes.apprater;

import android.content.Context;
import android.net.Uri;

/**
 * Android platform.
 * 
 */
public interface Market {

    /**
     * Get the Intent URI that will open your app into Google Play Store.
     *
     * @param context A context.
     * @return the intent URI
     */
    Uri getMarketURI(Context context);
}
