/*
 * Lists five fixed point-of-interest categories. Each position maps to one list from the
 * POIIndexByCategoy (getItem) and to a French label (getView). The row whose position equals
 * itemSelected shows a check icon specific to its category, and the other rows hide theirs.
 * Calling setItemSelected changes the marked row and redraws the list. The index given to the
 * constructor is the first selection; a value outside 0 to 4 leaves every row unchecked.
 */
package com.vallezo.bouches.du.rhone.routes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.routes.R;
import com.vallezo.bouches.du.rhone.routes.model.POIIndex;
import com.vallezo.bouches.du.rhone.routes.model.POIIndexByCategoy;

import java.util.ArrayList;

public class ListOfPoisAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private POIIndexByCategoy listPois;
	/**
	 * Holds a position from 0 to 4 for the checked row. Any other value marks no row.
	 */
	private int itemSelected;

	public int getItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(int itemSelected) {
		this.itemSelected=itemSelected;
		// Redrawing makes getView move the check icon to the new row.
		this.notifyDataSetChanged();
	}

	public ListOfPoisAdapter(Context context, POIIndexByCategoy listPois, int index){ 
		this.listPois=listPois;
		//on inflate le layout que l'on a fait pour un item de la liste 	
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemSelected = index;
	}

	@Override
	public int getCount() {
		// The count is always five, even when a category's list is empty, because the rows are
		// categories and not single points of interest.
		return 5; 
	}

	@Override
	public Object getItem(int position) {
		// Positions 0 to 4 follow the same order as the labels in getView, so row 2 ("Artisan")
		// returns getArtisans().
		ArrayList<POIIndex> pois = null;
		switch (position) {
		case 0:
			pois = listPois.getRestaurants();
			break;
		case 1:
			pois = listPois.getProducteursDuTerroir();
			break;
		case 2:
			pois = listPois.getArtisans();
			break;
		case 3:
			pois = listPois.getOfficesDuTourisme();
			break;
		case 4:
			pois = listPois.getSitesCulturels();
			break;
		default:
			// An out-of-range position returns an empty list instead of null.
			pois = new ArrayList<POIIndex>();
			break;
		}
		return pois; 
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
			convertView = inflater.inflate(R.layout.item_list_of_pois, null);
			// on initialise le holder
			holder=new ViewHolder();

			holder.imageCheck=(ImageView) convertView.findViewById(R.id.imageViewCheck);
			holder.type=(TextView) convertView.findViewById(R.id.textViewType);

			// on l'associe a la vue
			convertView.setTag(holder);
		}
		else{
			// on recupere le holder associe, pas besoin de refaire un getXXXById !
			holder=(ViewHolder)convertView.getTag();
		}
		// Each position has its own label, so a recycled row always gets the text for its new
		// position.
		switch (position) {
		case 0:
			holder.type.setText("Restaurant");
			break;
		case 1:
			holder.type.setText("Producteur du terroir");
			break;
		case 2:
			holder.type.setText("Artisan");
			break;
		case 3:
			holder.type.setText("Office du tourisme");
			break;
		case 4:
			holder.type.setText("Site culturel");
			break;
		default:
			break;
		}

		if(position==itemSelected){
			switch (itemSelected) {
			case 0:
				// Each category has its own check drawable, chosen by the selected index.
				holder.imageCheck.setImageResource(R.drawable.check_rest);
				break;
			case 1:
				holder.imageCheck.setImageResource(R.drawable.check_produit);
				break;
			case 2:
				holder.imageCheck.setImageResource(R.drawable.check_artisan);
				break;
			case 3:
				holder.imageCheck.setImageResource(R.drawable.check_office);
				break;
			case 4:
				holder.imageCheck.setImageResource(R.drawable.check_cult);
				break;
			default:
				break;
			}
			holder.imageCheck.setVisibility(View.VISIBLE);
		}
		else
			holder.imageCheck.setVisibility(View.INVISIBLE);


		return convertView; 
	}

	//Cette classe nous permet de rapidement acceder à notre layout
	//sans avoir besoin de le redeclarer à chaque fois		
	private class ViewHolder{
		private ImageView imageCheck;
		private TextView type;
	}
}
