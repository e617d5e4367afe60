/*
 * Shows the steps of one route as a list below a banner header, with the route name and a category
 * logo in the title area. The caller passes the route and a starting step index as intent extras.
 * The adapter uses the index to mark a step, and the list scrolls to that step when the screen
 * opens. Tapping a row moves the mark. The action bar menu sets a static go-home flag that this
 * screen also checks on resume, so a home request closes the screens one after another.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.vallezo.bouches.du.rhone.routes.adapter.ListOfStepsAdapter;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class ListOfSteps extends SherlockListActivity{

    private Context context;
    private Itineraire itineraire;
    private TextView textViewTitle;
    private ImageView imageCategory;
    private TextView textBanneer;
    /**
     * Step index received under "index" and handed to the adapter, which decides the highlighted
     * step.
     */
    private int indexSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_steps);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
        this.context = this;
        imageCategory = (ImageView) findViewById(R.id.imageViewTitle);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);

        Bundle extra = getIntent().getExtras();
        // The route extra is required: getName and getCategories are called on it below without a
        // null check.
        itineraire = (Itineraire) extra.get("itineraire");
        indexSelected = extra.getInt("index");
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MOSTRAONEBOLD.TTF");

            textViewTitle.setTypeface(type);

        textViewTitle.setText(itineraire.getName());

        // Only the first category picks the logo, so the route needs at least one. A value
        // matching none of these case-sensitive strings leaves the image as the layout defines it.
        if(itineraire.getCategories().get(0).equals("Rando")){
            imageCategory.setImageResource(R.drawable.logo_rando);
        }else if(itineraire.getCategories().get(0).equals("Cyclo")){
            imageCategory.setImageResource(R.drawable.logo_cyclo);
        }else if(itineraire.getCategories().get(0).equals("VTT")){
            imageCategory.setImageResource(R.drawable.logo_vtt);
        }else if(itineraire.getCategories().get(0).equals("Transports publics")){
            imageCategory.setImageResource(R.drawable.logo_tec);
        }else if(itineraire.getCategories().get(0).equals("CHEVAL")){
            imageCategory.setImageResource(R.drawable.logo_cheval);
        }else if(itineraire.getCategories().get(0).equals("Auto-moto")){
            imageCategory.setImageResource(R.drawable.logo_auto);
        }else if(itineraire.getCategories().get(0).equals("Promenade")){
            imageCategory.setImageResource(R.drawable.logo_promenade);
        }

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent so that it can become a list header. It is added
        // before setListAdapter, which older Android versions require for addHeaderView.
        View item = inflater.inflate(R.layout.header_list_steps, null);

        textBanneer = (TextView) item.findViewById(R.id.textViewBanneer);
        textBanneer.setTypeface(type);
        textBanneer.setText("ITINÉRAIRE");
        getListView().addHeaderView(item);

        setListAdapter(new ListOfStepsAdapter(context, itineraire, indexSelected));

        // The header occupies list position 0, so the adapter's step index is shifted by one: step
        // 2 scrolls to row 3.
        getListView().setSelection(((ListOfStepsAdapter) getListAdapter()).getItemSelected() + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the home menu item. Each screen that checks it finishes when it comes
        // back to the front, so the back stack unwinds.
        if(Controller.GO_HOME){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_info:

                Intent i = new Intent(context, InformationWebView.class);
                i.putExtra("url", Controller.getUrlInformation());
                startActivity(i);
                break;
            case R.id.menu_home:
                // The flag is raised before finishing so that the screens below close in turn
                // through their onResume checks.
                Controller.GO_HOME = true;
                finish();
                break;
            case R.id.menu_fav:
                Intent intent = new Intent(context, ListItineraire.class);
                try {
                    intent.putExtra("source", ListItineraire.Source.favoris);
                    // If loading the stored favourites throws, the error is only printed and the
                    // list screen still starts, without the "currentItineraires" extra.
                    intent.putExtra("currentItineraires", (ArrayList) Utils.load("favoris", context));

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
        }
        // Every branch, including the items handled above, also reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The list has a header view, so the adapter is wrapped and positions are shifted by one
        ListOfStepsAdapter adapter = (ListOfStepsAdapter)((HeaderViewListAdapter)l.getAdapter()).getWrappedAdapter();
        // Converts the list position back to a step index; tapping the header row itself gives -1.
        adapter.setItemSelected(position-1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_iti, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
