package com.vallezo.bouches.du.rhone.routes.imageLoader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Displays images from their URL through Universal Image Loader, which BellesRoutesApplication
 * sets up.
 */
public class ImageLoader {

	private com.nostra13.universalimageloader.core.ImageLoader loader;

	public ImageLoader(Context context) {
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public void displayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}
}
