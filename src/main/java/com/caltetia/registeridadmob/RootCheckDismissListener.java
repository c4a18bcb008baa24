/*
 * Runs when RootCheckTask dismisses the root-check dialog. On a rooted device it calls backupId,
 * which builds the new list and starts the install. Otherwise it shows a toast saying the device
 * is not rooted.
 */
package com.caltetia.registeridadmob;

import android.content.DialogInterface;
import android.widget.Toast;

class RootCheckDismissListener implements DialogInterface.OnDismissListener 
{	
	private final RootCheckTask task;
	public RootCheckDismissListener(RootCheckTask task) {
		this.task = task;
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{		
		if( task.rooted)
			{
			task.activity.backupId();
			}
		else
		{
			Toast.makeText(task.activity.getApplicationContext(), task.activity.getString(R.string.DEVICENOROOTED), Toast.LENGTH_LONG).show();
		}
	}	
}
