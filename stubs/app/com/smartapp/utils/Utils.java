/*
 * Stand-in for the smartapp utility library, which can't be had here: a small working
 * replacement written from its callers in this app.
 */
package com.smartapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Saves a serializable object in the app's private files under the given name. */
	public static void save(Object object, String name, Context context) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/** Loads what save stored under the given name, or null when nothing was saved. */
	public static Object load(String name, Context context) throws IOException, ClassNotFoundException {
		File file = context.getFileStreamPath(name);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void openWebURL(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
