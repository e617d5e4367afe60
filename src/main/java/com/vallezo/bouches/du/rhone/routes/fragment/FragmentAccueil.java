/*
 * Shows one itinerary as a card with its selection image, name and categories, and opens the
 * detail screen when the image is tapped. onCreateView inflates the layout, then onActivityCreated
 * finds the views, reads the Itineraire passed in the arguments under "restaurant" and fills the
 * views. With no such argument the views keep whatever the layout defines.
 */
package com.vallezo.bouches.du.rhone.routes.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.vallezo.bouches.du.rhone.routes.DetailItineraire;
import com.vallezo.bouches.du.rhone.routes.R;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentAccueil extends SherlockFragment {

	private Itineraire itineraire = null;
	private ImageView image;
	private TextView title;
	private TextView subtitle;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_accueil, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The lookups happen here rather than in onCreateView because getView() returns the
		// inflated layout only after onCreateView has returned.
		image = (ImageView) getView().findViewById(R.id.imageView);
		title = (TextView) getView().findViewById(R.id.textViewTitle);
		subtitle = (TextView) getView().findViewById(R.id.textViewSubtitle);
		Bundle extras = getArguments();
		if (extras != null)
			itineraire = (Itineraire) extras.getSerializable("restaurant");
		if (itineraire != null) {
			Typeface type = Typeface.createFromAsset(context.getAssets(), "MOSTRAONEBOLD.TTF");
			title.setTypeface(type);
			subtitle.setTypeface(type);
			ImageLoader.getInstance().displayImage(itineraire.getSelectionImage(), image);
			title.setText(itineraire.getName());
			// Puts " & " between items only, so ["A", "B", "C"] gives "A & B & C" and a single
			// category gives just its name; getCategories() must be non-null whenever an itinerary
			// is present.
			String categories = "";
			for (int i = 0; i < itineraire.getCategories().size(); i++) {
				categories += itineraire.getCategories().get(i);
				if (i < itineraire.getCategories().size() - 1)
					categories += " & ";
			}
			subtitle.setText(categories);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen receives only the identifier, not the whole itinerary
					// object.
					Intent i = new Intent(context, DetailItineraire.class);
					i.putExtra("itineraire", itineraire.getIdentifiant());
					context.startActivity(i);
				}
			});
		}
	}
}
