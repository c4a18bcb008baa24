package com.caltetia.registeridadmob;

import android.content.DialogInterface;
import android.widget.Toast;

class RootCheckDismissListener implements DialogInterface.OnDismissListener 
{	
	private final RootCheckTask quitTask;
	public RootCheckDismissListener(RootCheckTask startRootCheck) {
		this.quitTask = startRootCheck;
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{		
		// backupId runs only when su reported uid 0. Otherwise the user sees only the not-rooted
		// message.
		if( quitTask.rooted)
			{
			quitTask.activity.backupId();
			}
		else
		{
			Toast.makeText(quitTask.activity.getApplicationContext(), quitTask.activity.getString(R.string.DEVICENOROOTED), Toast.LENGTH_LONG).show();
		}
	}	
}
