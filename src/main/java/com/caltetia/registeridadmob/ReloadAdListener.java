/*
 * Registered on interstitialAd in onCreate; its c() asks the activity to load a new interstitial
 * request, then runs the superclass's c().
 */
package com.caltetia.registeridadmob;

import com.google.android.gms.ads.a_2;

// Loads a new interstitial ad request.
class ReloadAdListener extends a_2 {
  final MainActivity activity;

  ReloadAdListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void c() {
  activity.loadInterstitialAd();
    super.c();
  }
}
