/*
 * Shows a list of routes supplied by the caller, one row per route with a thumbnail, an
 * upper-cased name and a duration. The adapter keeps the caller's list itself rather than a copy,
 * so changes the caller makes appear after notifyDataSetChanged. A thumbnail is fetched through
 * ImageLoader when the route has a non-empty thumb value; otherwise the row shows a bundled blank
 * image.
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
import com.vallezo.bouches.du.rhone.routes.imageLoader.ImageLoader;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;

import java.util.List;

public class ListItineraireAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<Itineraire> itineraires;
	private ImageLoader loader;
	private Context context;
	
	public ListItineraireAdapter(Context context, List<Itineraire> listItineraires){ 
		this.context=context;
		// Counts, lookups and binds all read this list directly, so it must not be null.
		this.itineraires=listItineraires;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// There is one loader per adapter, and every row shares it for remote thumbnails.
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return this.itineraires.size(); 
	}

	@Override
	public Object getItem(int position) {
		return this.itineraires.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
        	
            convertView = inflater.inflate(R.layout.item_list_itineraire, null);
            holder=new ViewHolder();
            // The route's thumbnail goes into the view with this id.
            holder.imageItineraire=(ImageView)convertView.findViewById(R.id.imageRestaurant);
            holder.name=(TextView)convertView.findViewById(R.id.name); 
            holder.duration=(TextView)convertView.findViewById(R.id.textViewDuration);
            convertView.setTag(holder);
        }
        else
            holder=(ViewHolder)convertView.getTag();
        
        Itineraire itineraire = (Itineraire) getItem(position);
        // A null or empty thumb goes to the blank drawable. Setting an image in both branches
        // stops a recycled row from keeping the previous route's picture.
        if(itineraire.getThumb()!=null &&  !itineraire.getThumb().equals(""))
        	loader.displayImage(itineraire.getThumb(), holder.imageItineraire);
        else
        	holder.imageItineraire.setImageBitmap(BitmapFactory.decodeResource(inflater.getContext().getResources(), R.drawable.blank_thumb));
        // The font asset is opened again each time a row is bound.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF"); 
		holder.name.setTypeface(type); 
        holder.name.setText(itineraire.getName().toUpperCase()); 
        // The duration text is shown exactly as the model returns it.
        holder.duration.setText(itineraire.getDuration());
       return convertView; 
	}
	private class ViewHolder{
		private ImageView imageItineraire;
		private TextView name; 
		private TextView duration;
	}
}
