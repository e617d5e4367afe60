/*
 * Shows photos one per page in a swipeable pager. The starting intent supplies a "photos" list of
 * image URLs and an "index" for the page to open on. onCreate builds one FragmentGallery per URL,
 * each receiving its URL under the "photo" argument, and hands them to a GalleryAdapter behind the
 * ViewPager. A circle indicator is tied to the same pager so its dots follow the current page.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.vallezo.bouches.du.rhone.routes.adapter.GalleryAdapter;
import com.vallezo.bouches.du.rhone.routes.fragment.FragmentGallery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryImage extends FragmentActivity {
	private GalleryAdapter		adapter;
	private Context				context;
	private Button				buttonClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_image);

		this.context = this;
		List<String> photos = null;
		// A value of -1 means no starting page was given, and the pager then stays on its first
		// page.
		int index = -1;

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			photos = (ArrayList) bundle.get("photos");
			// getInt returns 0 when "index" is absent, so a bundle holding only photos opens on
			// the first photo.
			index = bundle.getInt("index");
		}
		buttonClose = (Button)findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<Fragment> fragments = new ArrayList<Fragment>();
		if (photos != null && !photos.equals("")) {
			for (String url : photos) {
				this.addFragment(url, fragments);
			}
		}

		this.adapter = new GalleryAdapter(this.getSupportFragmentManager(), fragments);

		ViewPager pager = (ViewPager) super.findViewById(R.id.viewpager);
		pager.setAdapter(this.adapter);

		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		titleIndicator.setViewPager(pager);

		// The pager and the indicator are both moved, so the highlighted dot matches the shown
		// photo. InformationWebView passes the clicked picture number minus one here.
		if (index != -1) {
			pager.setCurrentItem(index);
			titleIndicator.setCurrentItem(index);
		}
	}

	private void addFragment(String url, List<Fragment> fragments) {
		Bundle args = new Bundle();
		args.putString("photo", url);
		// Fragment.instantiate creates the fragment by class name with its arguments attached, so
		// the fragment manager can rebuild it with the same URL.
		fragments.add(Fragment.instantiate(this.context, FragmentGallery.class.getName(), args));
	}
}
