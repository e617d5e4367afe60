/*
 * Sets up the shared Universal Image Loader singleton once, when the process starts and before any
 * screen asks it to show an image. Every later ImageLoader.getInstance() call therefore uses these
 * caches, this thread count and these display defaults.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BellesRoutesApplication extends Application{
	 @Override
	    public void onCreate() {
	        super.onCreate();
	        // The defaults are: cache images both in memory and on disk, decode them with
	        // power-of-two subsampling, and show blank_picture while an image is still loading.
	        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	                .cacheInMemory()
	                .cacheOnDisc()
	                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	                .showStubImage(R.drawable.blank_picture)
	                .build();
	        // The memory cache is a quarter of the heap limit, so a 64 MB maximum heap gives a 16
	        // MB memory cache.
	        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 4);
	        ImageLoaderConfiguration config  = new ImageLoaderConfiguration.Builder(this)
	                .defaultDisplayImageOptions(defaultOptions)
	                .threadPoolSize(Runtime.getRuntime().availableProcessors())
	                .memoryCacheSize(memoryCacheSize)
	                .build();
	        ImageLoader.getInstance().init(config);
	    }
}
