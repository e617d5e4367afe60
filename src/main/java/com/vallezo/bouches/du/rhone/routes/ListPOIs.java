/*
 * Lists the points of interest of a route under an "À VOIR" banner, with the route name and
 * category logo in the title. The point index, the route and a preselected position come from
 * intent extras. When a row is tapped, the screen marks it in the adapter, returns that row's
 * position to the calling screen as its result and closes. The action bar menu offers info,
 * favourites and home. Home sets a static flag that this screen checks on resume to finish itself.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.vallezo.bouches.du.rhone.routes.adapter.ListOfPoisAdapter;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.POIIndexByCategoy;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class ListPOIs extends SherlockListActivity {

    private Context context;
    private POIIndexByCategoy listPois;
    private Itineraire itineraire;
    private TextView textTitre;
    private ImageView imageTitle;
    private TextView textBanneer;
    /**
     * Position received under "position"; the adapter uses it to mark the preselected point.
     */
    private int indexPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_pois);
        context = this;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
        imageTitle = (ImageView) findViewById(R.id.imageViewTitle);
        textBanneer = (TextView) findViewById(R.id.textViewBanneer);
        textTitre = (TextView) findViewById(R.id.textViewTitle);

        Bundle extras = getIntent().getExtras();

        // All three extras are expected; the route is used below without a null check.
        listPois = (POIIndexByCategoy) extras.get("pois");
        itineraire = (Itineraire) extras.get("itineraire");
        indexPoi = extras.getInt("position");

        Typeface type = Typeface.createFromAsset(context.getAssets(), "MOSTRAONEBOLD.TTF");

            textTitre.setTypeface(type);

        textTitre.setText(itineraire.getName());
        textBanneer.setText("À VOIR");
        textBanneer.setTypeface(type);

        // Only the first category chooses the logo, and the comparison is case-sensitive. An
        // unmatched value keeps the layout's default image.
        if(itineraire.getCategories().get(0).equals("Rando")){
            imageTitle.setImageResource(R.drawable.logo_rando);
        }else if(itineraire.getCategories().get(0).equals("Cyclo")){
            imageTitle.setImageResource(R.drawable.logo_cyclo);
        }else if(itineraire.getCategories().get(0).equals("VTT")){
            imageTitle.setImageResource(R.drawable.logo_vtt);
        }else if(itineraire.getCategories().get(0).equals("Transports publics")){
            imageTitle.setImageResource(R.drawable.logo_tec);
        }else if(itineraire.getCategories().get(0).equals("CHEVAL")){
            imageTitle.setImageResource(R.drawable.logo_cheval);
        }else if(itineraire.getCategories().get(0).equals("Auto-moto")){
            imageTitle.setImageResource(R.drawable.logo_auto);
        }else if(itineraire.getCategories().get(0).equals("Promenade")){
            imageTitle.setImageResource(R.drawable.logo_promenade);
        }
        // No header is added here, so list positions equal adapter indexes and the adapter is not
        // wrapped.
        getListView().setAdapter(new ListOfPoisAdapter(context, listPois, indexPoi));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If another screen asked to go home, this one closes as soon as it returns to the front.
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
                // Raising the flag before finishing makes the screens below close in turn through
                // their own onResume checks.
                Controller.GO_HOME = true;
                finish();
                break;
            case R.id.menu_fav:
                Intent intent = new Intent(context, ListItineraire.class);
                try {
                    intent.putExtra("source", ListItineraire.Source.favoris);
                    // If reading the stored favourites throws, the stack trace is printed and the
                    // screen still starts without this extra.
                    intent.putExtra("currentItineraires", (ArrayList) Utils.load("favoris", context));

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The direct cast holds only while the list has no header or footer. Adding one would wrap
        // the adapter and shift positions by one.
        ListOfPoisAdapter adapter = (ListOfPoisAdapter) l.getAdapter();
        adapter.setItemSelected(position);

        Intent data = new Intent();
        // The caller receives the tapped row index with RESULT_OK. Leaving through back or the
        // menu sets no result here.
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_iti, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
