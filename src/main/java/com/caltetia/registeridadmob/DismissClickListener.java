/*
 * Negative-button handler of the About dialog built in showAbout; it only closes the dialog it was
 * clicked in.
 */
package com.caltetia.registeridadmob;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{	
	private final MainActivity activity;

	public DismissClickListener (MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();

	}
}
