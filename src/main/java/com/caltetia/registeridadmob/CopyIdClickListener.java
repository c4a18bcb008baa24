/*
 * Handles taps on rows of the ID list. It reads the tapped row's pass TextView, puts that text on
 * the clipboard as plain text and shows a toast. It then calls interstitialAd.b() when
 * interstitialAd.a() returns true.
 */
package com.caltetia.registeridadmob;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class CopyIdClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	public CopyIdClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String copiar;
		TextView passText;
		// The text comes from the row view, so the copied value is exactly what EntryAdapter
		// displayed.
		passText = v.findViewById(R.id.pass);
		 
		copiar = passText.getText().toString();
		 
		 ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		 android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label",copiar);
		 clipboard.setPrimaryClip(clip);
		 
		 Toast.makeText(activity.getApplicationContext(), "ID COPIED TO CLIPBOARD", Toast.LENGTH_LONG).show();	
		if (activity.interstitialAd.a())
			activity.interstitialAd.b();    		 
	}
}
