package com.vallezo.bouches.du.rhone.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.routes.data.Controller;
import com.vallezo.bouches.du.rhone.routes.model.Listes;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.WebServiceStandIn;

/**
 * Runs the app under Robolectric as a user would: from its launcher, following the activities
 * that it starts. The app's static state is reset before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected WebServiceStandIn webService;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Controller.GO_HOME = false;
		Controller.NUMBER_ITINERARIES = -1;
		for (Field field : Listes.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	@After
	public void stopWebService() {
		if (webService != null) {
			webService.stop();
		}
	}

	protected void startWebService() throws Exception {
		webService = WebServiceStandIn.startAsProxy(new File(System.getProperty("user.dir")));
	}

	/** Runs the main looper, letting the app's threads work, until the condition holds. */
	protected void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	protected void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Starts the app from the activity that the manifest marks MAIN/LAUNCHER, up to Accueil. */
	protected Accueil startApp() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		idleUntil(() -> launcher.isFinishing());
		next(Interstitiel.class);
		idleFor(3);
		return next(Accueil.class);
	}

	/** Opens a route's detail as the app does, and waits until it shows the route or closes. */
	protected DetailItineraire openDetail(String id) throws Exception {
		Intent intent = new Intent(app, DetailItineraire.class).putExtra("itineraire", id);
		final DetailItineraire detail = Robolectric.buildActivity(DetailItineraire.class, intent).setup().get();
		idleUntil(() -> detail.isFinishing() || text(detail, R.id.textViewTitle).length() > 0);
		return detail;
	}

	/** Taps the middle of the word that a control shows, as a finger would, through the views from root down. */
	protected static void tapWord(View root, String word) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (word.equals(((TextView) view).getText().toString()) && view.getWidth() > 0) {
				float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
				for (View v = view; v != root; v = (View) v.getParent()) {
					x += v.getLeft();
					y += v.getTop();
				}
				long now = SystemClock.uptimeMillis();
				root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no word " + word + " shown");
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the activity that the app started last, as Android would. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
