/*
 * Runs when BusyboxTask dismisses the cleanup progress dialog. After a failed install it opens a
 * store page through openUrl. After a successful one it re-enables the check button.
 */
package com.caltetia.registeridadmob;

import android.content.DialogInterface;

class BusyboxDismissListener implements DialogInterface.OnDismissListener 
{	
	private final BusyboxTask task;
	public BusyboxDismissListener(BusyboxTask task) {
		this.task = task;
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{		
		if( !task.succeeded)
			{
			task.activity.openUrl("https://play.google.com/store/apps/details?id=stericson.busybox");
			}
		else
		{
			// onCreate disables this button when the system file is missing, so a successful
			// install is what makes checking possible.
			task.activity.checkButton.setEnabled(true);
		}
	}	
}
