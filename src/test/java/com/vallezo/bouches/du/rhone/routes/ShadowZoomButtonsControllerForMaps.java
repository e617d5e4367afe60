package com.vallezo.bouches.du.rhone.routes;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's shadow skips the real constructor, so osmdroid's zoom calls on it would meet null
 * fields: they do nothing here.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsControllerForMaps extends ShadowZoomButtonsController {

	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
	}
}
