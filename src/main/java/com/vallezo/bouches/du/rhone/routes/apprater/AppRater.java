package com.vallezo.bouches.du.rhone.routes.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the app's launches and the days since the first one. Once both reach the set numbers,
 * it asks the user to rate the app: "Noter" opens the market, "Plus tard" starts the count again,
 * "Non merci" stops asking.
 */
public class AppRater {

	private static final String PREFS = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DATE_FIRST_LAUNCH = "date_firstlaunch";
	private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

	private static Market market = new GoogleMarket();
	private static int numDaysForRemindLater = 3;
	private static int numLaunchesForRemindLater = 7;

	public static void setMarket(Market market) {
		AppRater.market = market;
	}

	public static void setNumDaysForRemindLater(int days) {
		numDaysForRemindLater = days;
	}

	public static void setNumLaunchesForRemindLater(int launches) {
		numLaunchesForRemindLater = launches;
	}

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(DATE_FIRST_LAUNCH, firstLaunch).commit();
		if (launches >= numLaunchesForRemindLater
				&& System.currentTimeMillis() >= firstLaunch + numDaysForRemindLater * DAY_IN_MILLIS) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle("Noter l'application")
				.setMessage("Vous aimez cette application ? Prenez un moment pour la noter. Merci !")
				.setPositiveButton("Noter", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(context)));
					}
				})
				.setNeutralButton("Plus tard", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putLong(LAUNCH_COUNT, 0).putLong(DATE_FIRST_LAUNCH, System.currentTimeMillis()).commit();
					}
				})
				.setNegativeButton("Non merci", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
					}
				})
				.show();
	}
}
