/*
 * Lists the steps of one route and expands the selected step to show its action buttons. A
 * per-step "done" flag, parallel to the steps by index, is stored with Utils under the key "bool"
 * plus the route identifier, and it survives reopening. The next button marks steps as done or
 * clears later ones, saves the flags, and moves the selection down one row. The map button returns
 * the selected position as the activity result and closes the screen. The photos button opens
 * GalleryImage when the step has photos and a network is available.
 */
package com.vallezo.bouches.du.rhone.routes.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.routes.GalleryImage;
import com.vallezo.bouches.du.rhone.routes.R;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Point;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListOfStepsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Point> listSteps;
	private Itineraire itineraire;
	/**
	 * -1 means no step is expanded. A value equal to the step count also expands none.
	 */
	private int itemSelected;

	/**
	 * Must hold one flag per step, because getView and the click handler index it by row position.
	 */
	private ArrayList<Boolean> bools;
	private Context context;

	public int getItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(int itemSelected) {
		this.itemSelected=itemSelected;
		this.notifyDataSetChanged();
	}

	/**
	 * The context must be an Activity, because the map button casts it to one to set a result and
	 * finish.
	 */
	public ListOfStepsAdapter(Context context, Itineraire itineraire, int index){ 
		this.context=context;
		this.listSteps=itineraire.getPoints();
		this.itineraire=itineraire;
		//on inflate le layout que l'on a fait pour un item de la liste 	
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The step chosen is the one whose getIndexOfMap equals index+1; for example, index 2
		// selects the step with map index 3. If several steps match, the last one wins; if none
		// match, the selection stays -1.
		itemSelected=-1;
		for (int i = 0; i < itineraire.getPoints().size(); i++) {
			System.out.println(itineraire.getPoints().get(i).getIndexOfMap()+" "+index+"1");
			if(itineraire.getPoints().get(i).getIndexOfMap()==index+1)
				itemSelected=i;
		}

		try {
			// Reload the done flags saved for this route. If nothing was saved, or they can't be
			// read, start with one false flag per step.
			bools = (ArrayList) Utils.load("bool"+itineraire.getIdentifiant(), context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(bools==null){
			bools = new ArrayList<Boolean>();
			for (int i = 0; i < listSteps.size(); i++) {
				bools.add(false );
			}
		}
	}

	@Override
	public int getCount() {
		return listSteps.size(); 
	}

	@Override
	public Object getItem(int position) {
		return listSteps.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// on inflate la vue
			convertView = inflater.inflate(R.layout.item_list_of_steps, null);
			// on initialise le holder
			holder=new ViewHolder();
			holder.imageSteps=(ImageView) convertView.findViewById(R.id.imageViewMarker);
			holder.imageCheck=(ImageView) convertView.findViewById(R.id.imageViewCheck);
			holder.imageSuivant=(ImageView) convertView.findViewById(R.id.imageViewSuivant);
			holder.imageCarte=(ImageView) convertView.findViewById(R.id.imageViewSurLaCarte);
			holder.imageVoir=(ImageView) convertView.findViewById(R.id.imageViewVoir);
			holder.description=(TextView) convertView.findViewById(R.id.textViewDescription);
			holder.index=(TextView) convertView.findViewById(R.id.textViewIndex);
			holder.layoutButtons=(LinearLayout) convertView.findViewById(R.id.linearLayoutButtons);
			holder.layoutPrincipal=(RelativeLayout) convertView.findViewById(R.id.layoutPrincipalCell);

			// on l'associe a la vue
			convertView.setTag(holder);
		}
		else{
			// on recupere le holder associe, pas besoin de refaire un getXXXById !
			holder=(ViewHolder)convertView.getTag();
		}

		final Point point=(Point) getItem(position);
		holder.description.setText(point.getDescription());
		holder.index.setText(point.getIndexOfMap()+"");

		// Both branches set every property they touch, and the order block below sets the rest, so
		// a recycled row never keeps the look of another step.
		if(itemSelected==position){
			holder.layoutButtons.setVisibility(View.VISIBLE);
			holder.layoutPrincipal.setBackgroundColor(Color.parseColor("#582c83"));
			holder.description.setTextColor(Color.WHITE);

			holder.imageCheck.setVisibility(View.INVISIBLE); 
			// Raising the line limit shows the whole description on the expanded row; collapsed
			// rows go back to 2 lines.
			holder.description.setMaxLines(200);

			holder.imageSteps.setImageResource(R.drawable.marker_step_white);
			// For a step already done, the next button is shown at alpha 100 out of 255 on grey.
			if(bools.get(position)){
				holder.imageSuivant.setAlpha(100);
				holder.imageSuivant.setBackgroundColor(Color.GRAY);
			}
			else{
				holder.imageSuivant.setAlpha(255);
				holder.imageSuivant.setBackgroundColor(Color.WHITE);
			}
		}
		else{
			holder.imageSteps.setImageResource(R.drawable.marker_step);

			// A collapsed step that is done shows the check icon and muted colours; a step not yet
			// done is shown plainly.
			if(bools.get(position)){
				holder.imageCheck.setVisibility(View.VISIBLE);
				holder.layoutPrincipal.setBackgroundColor(Color.parseColor("#e2e0e0"));
				holder.description.setTextColor(Color.parseColor("#a49898"));
			}
			else{
				holder.imageCheck.setVisibility(View.INVISIBLE);
				holder.layoutPrincipal.setBackgroundColor(Color.WHITE);
				holder.description.setTextColor(Color.BLACK);
			}

			holder.layoutButtons.setVisibility(View.GONE);
			holder.description.setMaxLines(2); 

		}

		// An order of -1 means the step has no map position. Its number and marker are hidden and
		// the map button is dimmed, and the map click handler below ignores it.
		if(point.getOrder()==-1){
			holder.index.setVisibility(View.GONE);
			holder.imageSteps.setVisibility(View.INVISIBLE);
			holder.imageCarte.setAlpha(100);
			holder.imageCarte.setBackgroundColor(Color.GRAY);
		}
		else{
			holder.imageCarte.setAlpha(255);
			holder.imageCarte.setBackgroundColor(Color.WHITE);
			holder.index.setVisibility(View.VISIBLE);
			holder.imageSteps.setVisibility(View.VISIBLE);
		}


		// A new listener is attached on every bind, so it always captures the row's current
		// position and point.
		holder.imageSuivant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example with 5 steps, none done, and a click at position 2: flags 0 to 2 become
				// true. A second click at position 2, now done, clears flags 3 and 4 and leaves 0
				// to 2 set.
				if(bools.get(position)){
					for (int i = position+1; i < bools.size(); i++) {
						bools.set(i, false);
					}
				}
				else
					for (int i = 0; i <= position; i++) {
						bools.set(i, true);
					}

				try {
					// If saving fails, the error is only printed, and the in-memory flags still
					// hold the change.
					Utils.save(bools, "bool"+itineraire.getIdentifiant(), context);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This moves the selection to the next row. After the last step no row matches, so
				// none is expanded.
				itemSelected++; 
				notifyDataSetChanged();
			}
		});

		// The photos button is shown at full strength only when the step has photos and a network
		// is available.
		if(point.getPhotos().size()!=0 && Utils.isNetworkAvailable(context))
			holder.imageVoir.setAlpha(255);
		else
			holder.imageVoir.setAlpha(100);

		holder.imageVoir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both conditions are checked again on click, because network state can change
				// after the row was bound.
				if(point.getPhotos().size()!=0 && Utils.isNetworkAvailable(context)){
					Intent i=new Intent(context, GalleryImage.class);
					i.putExtra("photos", point.getPhotos());
					// The gallery opens at the first photo.
					i.putExtra("index", 0);
					context.startActivity(i);
				}
			}
		});

		holder.imageCarte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(point.getOrder()!=-1){
					Intent data = new Intent();
					// The result carries the selected row's index, read from getItemSelected(),
					// not the position captured for this row.
					data.putExtra("position", getItemSelected());
					// When this activity runs inside a parent activity, the result is set on the
					// parent, so it reaches whoever launched the parent.
					if(((Activity) context).getParent()==null)
						((Activity) context).setResult(Activity.RESULT_OK, data);
					else
						((Activity) context).getParent().setResult(Activity.RESULT_OK, data);
					((Activity) context).finish();
				}
			}
		});

		return convertView; 
	}

	//Cette classe nous permet de rapidement acceder à notre layout
	//sans avoir besoin de le redeclarer à chaque fois		
	private class ViewHolder{
		private ImageView imageSteps;
		private ImageView imageCheck;
		private ImageView imageCarte;
		private ImageView imageVoir;
		private ImageView imageSuivant;
		private TextView index;
		private LinearLayout layoutButtons;
		private RelativeLayout layoutPrincipal;
		private TextView description;
	}
}
