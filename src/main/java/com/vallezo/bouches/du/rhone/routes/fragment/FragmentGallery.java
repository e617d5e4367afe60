/*
 * Displays one photo in a zoomable view fitted to the screen, using the string passed in the
 * arguments under "photo".
 */
package com.vallezo.bouches.du.rhone.routes.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallezo.bouches.du.rhone.routes.R;
import com.vallezo.bouches.du.rhone.routes.imageLoader.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class FragmentGallery extends Fragment {

	private ImageViewTouch image;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gallery, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		image = (ImageViewTouch) getView().findViewById(R.id.imageView);
		image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		// Missing arguments and a missing key both leave the empty string, and then nothing is
		// loaded into the view.
		Bundle extras = getArguments();
		String photo = "";
		if (extras != null)
			photo = extras.getString("photo", "");

		if (!photo.equals("")) {
			// A new instance of the app's own ImageLoader class is made for each fragment;
			// FragmentAccueil uses the universal image loader singleton instead.
			ImageLoader imageloader = new ImageLoader(context);
			imageloader.displayImage(photo, image);
		}
	}
}
