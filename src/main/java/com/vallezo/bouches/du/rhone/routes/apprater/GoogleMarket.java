package com.vallezo.bouches.du.rhone.routes.apprater;

import android.content.Context;
import android.net.Uri;

/**
 * Google Play.
 */
public class GoogleMarket implements Market {

	@Override
	public Uri getMarketURI(Context context) {
		return Uri.parse("market://details?id=" + context.getPackageName());
	}
}
