/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView). It loads no ad
 * from anywhere: a load completes later on the main thread, as a real one would, and then calls
 * the listener's a().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private a_2 listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	public void a(d_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.a();
			}
		});
	}
}
