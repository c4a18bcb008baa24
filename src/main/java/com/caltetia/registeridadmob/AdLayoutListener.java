/*
 * Reacts to events on the banner ad, where onCreate registers it as the listener: in a(), it sets
 * the activity's ad container to wrap its content, then runs the superclass's a().
 */
package com.caltetia.registeridadmob;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.a_2;

class AdLayoutListener extends a_2 {
	  final MainActivity activity;

	  AdLayoutListener(MainActivity activity) {
	    this.activity = activity;
	  }
	  
	  @Override
	  public void a() {
		  // Let the ad container wrap its content.		  
	   activity.contenedor.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	    super.a();
	    
	 }
	}
