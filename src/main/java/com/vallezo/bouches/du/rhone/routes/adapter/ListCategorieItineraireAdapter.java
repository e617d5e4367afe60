/*
 * Rows are inflated once and then reused: the first call for a row looks up its image and text
 * views and tags the row with them, and later calls for a recycled row read that tag back. Each
 * bind decodes the category's drawable into a bitmap and shows its name upper-cased, in a font
 * loaded from the app's assets.
 */
package com.vallezo.bouches.du.rhone.routes.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.routes.R;
import com.vallezo.bouches.du.rhone.routes.model.CategorieItineraire;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed list of seven route categories. The position is both the row index and the item id.
 */
public class ListCategorieItineraireAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * The order of the additions in the constructor sets each category's position, so getItem(3)
	 * returns the VTT entry.
	 */
	private List<CategorieItineraire> categories;
	private Context context;
	
	public ListCategorieItineraireAdapter(Context context){ 
		this.context=context;
		categories = new ArrayList<CategorieItineraire>();
		categories.add(new CategorieItineraire("RANDO",R.drawable.logo_rando));
		categories.add(new CategorieItineraire("CYCLO",R.drawable.logo_cyclo));
		categories.add(new CategorieItineraire("PROMENADE",R.drawable.logo_promenade));
		categories.add(new CategorieItineraire("VTT",R.drawable.logo_vtt));
		categories.add(new CategorieItineraire("TRANSPORT PUBLIC",R.drawable.logo_tec));
		categories.add(new CategorieItineraire("CHEVAL",R.drawable.logo_cheval));
		categories.add(new CategorieItineraire("AUTO - MOTO",R.drawable.logo_auto));
		// getView inflates every new row with this inflater, so it must be set before the adapter
		// is attached to a list.
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categories.size(); 
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
        	
            // With a null parent, the layout parameters declared on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_list_categorie_itineraire, null);
            holder=new ViewHolder();
            holder.imageItineraire=(ImageView)convertView.findViewById(R.id.imageCategorieItineraire);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            // Storing the holder on the row lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();
        
        CategorieItineraire categorieItineraire = (CategorieItineraire) getItem(position);
        // The drawable id stored in the category is decoded again on every bind, including when a
        // row is recycled.
        holder.imageItineraire.setImageBitmap(BitmapFactory.decodeResource(inflater.getContext().getResources(), categorieItineraire.getImage()));
        Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF"); 
		holder.name.setTypeface(type);
        // toUpperCase() with no argument uses the device's default locale.
        holder.name.setText(categorieItineraire.getName().toUpperCase());
       return convertView; 
	}
	private class ViewHolder{
		private ImageView imageItineraire;
		private TextView name;
	}
}
