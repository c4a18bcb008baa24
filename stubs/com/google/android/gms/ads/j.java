/*
 * Stand-in for the ad service's interstitial (com.google.android.gms.ads.j). It loads no ad from
 * anywhere: a load completes later on the main thread and calls the listener's a(); a shown one
 * closes at once, is no longer loaded, and calls the listener's c().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class j {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private a_2 listener;
	private boolean loaded;

	public j(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(d_2 request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null)
					listener.a();
			}
		});
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		loaded = false;
		if (listener != null)
			listener.c();
	}
}
