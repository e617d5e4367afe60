package com.vallezo.bouches.du.rhone.routes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager adapter over the gallery's photo fragments.
 */
public class GalleryAdapter extends AccueilAdapter {

	public GalleryAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
