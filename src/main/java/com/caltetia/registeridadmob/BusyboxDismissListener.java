package com.caltetia.registeridadmob;

import android.content.DialogInterface;

class BusyboxDismissListener implements DialogInterface.OnDismissListener 
{	
	private final BusyboxTask quitTask;
	public BusyboxDismissListener(BusyboxTask startRootCheck) {
		this.quitTask = startRootCheck;
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{		
		// On failure the user is sent to the BusyBox store page. On success the check button is
		// enabled.
		if( !quitTask.succeeded)
			{
			quitTask.activity.openUrl("https://play.google.com/store/apps/details?id=stericson.busybox");
			}
		else
		{
			quitTask.activity.btnHaziWork.setEnabled(true);
		}
	}	
}
