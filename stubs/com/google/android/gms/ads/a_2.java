/*
 * Stand-in for the ad service's listener base (com.google.android.gms.ads.a_2). The ad service is
 * not rebuilt: a() is called when an ad has loaded, c() when a shown interstitial has closed.
 */
package com.google.android.gms.ads;

public abstract class a_2 {

	public void a() {
	}

	public void c() {
	}
}
