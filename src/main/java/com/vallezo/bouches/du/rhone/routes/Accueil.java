/*
 * Runs the home screen. It shows a swipeable pager with one FragmentAccueil page per entry of
 * Listes.getSelections(), opens AdsActivity two seconds after creation, and offers three image
 * buttons: the map (only with a network connection), the route categories and the saved
 * favourites. On a launch where the offline map archive is missing from external storage, a
 * background thread copies it from the assets while a progress dialog is shown. When the copy
 * ends, the thread sends message 0 to a main-thread Handler, which dismisses the dialog. Each time
 * the screen resumes, it clears Controller.GO_HOME and reports, once, any count left in
 * Controller.NUMBER_ITINERARIES.
 */
package com.vallezo.bouches.du.rhone.routes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.routes.adapter.AccueilAdapter;
import com.vallezo.bouches.du.rhone.routes.apprater.AppRater;
import com.vallezo.bouches.du.rhone.routes.apprater.GoogleMarket;
import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.fragment.FragmentAccueil;
import com.vallezo.bouches.du.rhone.routes.model.Itineraire;
import com.vallezo.bouches.du.rhone.routes.model.Listes;
import com.smartapp.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Accueil extends SherlockFragmentActivity {
	
	/**
	 * Pager adapter over the fragment list built in onCreate; page order follows the order in
	 * which addFragment was called.
	 */
	private AccueilAdapter adapter;
	private ImageView circuits;
	private ImageView carte;
	private ImageView favoris;
	private Handler mHandler;
	private Context context;
	/**
	 * Only assigned when the archive copy starts; on other launches it stays null, which is why
	 * the handler checks it before dismissing.
	 */
	private ProgressDialog progress;
	/**
	 * Created on the main thread in onCreate and before the copy thread starts, so the thread can
	 * send to it and handleMessage runs on the UI thread, where dismissing a dialog is allowed.
	 */
	private Handler handler;
	
    private Runnable mAdsUpdate = new Runnable() {
        public void run() {
        	
        	// nextInt(3) yields 0, 1 or 2, so choice is 1 to 3; for example 1 picks AdsActivity's
        	// first layout.
        	Integer choice = new Random().nextInt(3) + 1;
        	Intent i = new Intent();
        	i.setClass(getApplicationContext(), AdsActivity.class);
        	i.putExtra("choice", choice);
        	startActivity(i);
        	
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_accueil);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		context = this;
		
		circuits = (ImageView)findViewById(R.id.imageViewAutour);
		carte = (ImageView)findViewById(R.id.imageViewRestaurants);
		favoris = (ImageView)findViewById(R.id.imageViewEvenement);
		
        mHandler = new Handler();
        try {
        	// The runnable runs on the main thread 2000 ms after this call and starts AdsActivity
        	// over the home screen.
        	mHandler.postDelayed(mAdsUpdate, 2000);
        } catch(NullPointerException e) {
        	Log.v(" Handler NullPointerException : ",e.toString());
        }
		
		final List<Fragment> fragments = new ArrayList<Fragment>();
		// One page per selection key, in the map's iteration order; an empty map gives a pager
		// with no pages.
		for (String key : Listes.getSelections().keySet()) {
				addFragment(Listes.getSelections().get(key), fragments);
		}
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 0, sent by the copy thread, is handled; any other message is
				// ignored.
				switch (msg.what) {
					case 0:
						if(progress != null) {
							if(progress.isShowing()) {
								progress.dismiss();
							}
						}
	                   break;
				}
			}
		};

		this.adapter = new AccueilAdapter(getSupportFragmentManager(), fragments);
		ViewPager pager = (ViewPager) super.findViewById(R.id.viewpager);
		pager.setAdapter(this.adapter);
		// Keeps up to four pages on each side of the visible one alive, so their fragments are not
		// rebuilt while swiping nearby.
		pager.setOffscreenPageLimit(4);
		
		CirclePageIndicator titleIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		titleIndicator.setViewPager(pager);
		
		// Copy the offline map archive to external storage on first launch
		File f = new File(Environment.getExternalStorageDirectory() + "/osmdroid/atlas.zip");
		// Only the file's existence is tested, not its size; if it exists, no dialog and no thread
		// are created.
		if(!f.exists()) {
			progress = ProgressDialog.show(context,"Veuillez patienter ...","Initialisation en cours ...");
			new Thread() {
				public void run() {
					super.run();
					copyAssets("atlas.zip","/osmdroid/");
					// Sent after copyAssets returns, whether the copy succeeded or ended in a
					// logged IOException, so the dialog is dismissed in both cases.
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
		carte.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The map screen is opened only when a connection is available; otherwise the user
				// gets a long toast and stays here.
				if(Utils.isNetworkAvailable(context)) {
					Intent i = new Intent(context, AroundMeV2.class);
					context.startActivity(i);
				} else {
					Toast.makeText(context,"Veuillez vérifier votre connexion internet",Toast.LENGTH_LONG).show();
				}
			}
		});
		carte.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Shows the pressed image on ACTION_DOWN and restores the normal one on ACTION_UP.
				// Returning false leaves the event unconsumed, so the click listener set below
				// still receives the tap.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					carte.setImageResource(R.drawable.tab_carte_selected);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					carte.setImageResource(R.drawable.tab_carte);
				}
				return false;
			}
		});
		// Same pressed-image swap as for the map button, for the circuits button.
		circuits.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					circuits.setImageResource(R.drawable.tab_circuits_selected);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					circuits.setImageResource(R.drawable.tab_circuits);
				}
				return false;
			}
		});
		// Same pressed-image swap, for the favourites button.
		favoris.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					favoris.setImageResource(R.drawable.tab_fav_selected);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					favoris.setImageResource(R.drawable.tab_fav);
				}
				return false;
			}
		});
		circuits.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, ListCategorieItineraire.class);
				context.startActivity(i);
			}
		});
		favoris.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ListItineraire.class);
				try {
					intent.putExtra("source", ListItineraire.Source.favoris);
					// The favourites list is read from storage under the key "favoris". If reading
					// throws, only the source extra is set and ListItineraire still starts.
					intent.putExtra("currentItineraires", (ArrayList<Itineraire>)Utils.load("favoris",context));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	
		AppRater.setMarket(new GoogleMarket());
		
		// The remind-later settings are set before app_launched is called with this activity, so
		// they apply to this launch: zero days and five launches.
		AppRater.setNumDaysForRemindLater(0);
		AppRater.setNumLaunchesForRemindLater(5);
		AppRater.app_launched(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag here stops the chain of screens that finish on resume while it is set,
		// such as AroundMeV2, once the home screen is back in front.
		Controller.GO_HOME = false;
		// -1 means there is nothing to report. For example, 1 gives "1 nouvel itinéraire a été
		// ajouté." and 3 gives "3 nouveaux itinéraires ont été ajoutés.".
		if(Controller.NUMBER_ITINERARIES != -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("");
			if(Controller.NUMBER_ITINERARIES == 1) {
				builder.setMessage(Controller.NUMBER_ITINERARIES + " nouvel itinéraire a été ajouté.");
			} else {
				builder.setMessage(Controller.NUMBER_ITINERARIES + " nouveaux itinéraires ont été ajoutés.");
			}
			builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			// Reset to -1 so that the same count is shown only once, and not again on the next
			// resume.
			Controller.NUMBER_ITINERARIES = -1;
		}
	}
	
	/**
	 * Copies asset fileName to the external storage directory plus path plus fileName, creating
	 * the directories first. path must start and end with "/". For example, "/osmdroid/" and
	 * "atlas.zip" give <storage>/osmdroid/atlas.zip. IOException is logged and the partial copy is
	 * deleted, so a later launch copies the file again.
	 */
	private void copyAssets(String fileName, String path) {
	    AssetManager assets = getAssets();
	    InputStream in = null;
	    OutputStream out = null;
        try {
            in = assets.open(fileName);
            File folder = new File(Environment.getExternalStorageDirectory() + path);
            if(!folder.exists()) {
            	folder.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory() + path + fileName);
            file.createNewFile();
            out = new FileOutputStream(Environment.getExternalStorageDirectory() + path + fileName);
            copyFile(in, out);
            // On success, the input is closed and the output is flushed, then closed. The catch
            // block below closes whichever stream was opened when a step fails.
            in.close();
            out.flush();
            out.close();
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + fileName, e);
            try {
                if(in != null) in.close();
                if(out != null) out.close();
            } catch(IOException ignored) {
            }
            new File(Environment.getExternalStorageDirectory() + path + fileName).delete();
        }
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes actually
	 * read. For example, 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here;
	 * the caller closes them.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Each itinerary is passed to its page through the arguments Bundle under the key
	 * "restaurant"; the new fragment is appended to the list that becomes the pager's pages.
	 */
	private void addFragment(Itineraire r, List<Fragment> fragments) {
		Bundle extras = new Bundle();
		extras.putSerializable("restaurant", r);
		fragments.add(SherlockFragment.instantiate(context,FragmentAccueil.class.getName(),extras));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The info item opens a web view on the URL from Controller; every item still falls
            // through to the superclass.
            case R.id.menu_info:
            	Intent i = new Intent(context,InformationWebView.class);
    			i.putExtra("url", Controller.getUrlInformation());
    			startActivity(i);
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics activity tracking; it is paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
	}
    
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
}
