/*
 * Worker thread started by startCleanup. It writes the pending list text to the private file,
 * waits for that file to appear, and has installFile copy it into the system directory through su.
 * If the copy is confirmed, it deletes the private copy as root. It records the result in
 * succeeded, sets a BusyboxDismissListener on the activity's progress dialog and then dismisses
 * the dialog, so that listener acts on the result.
 */
package com.caltetia.registeridadmob;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

class BusyboxTask implements Runnable {
	final MainActivity activity;
	/**
	 * Read by BusyboxDismissListener after the dialog closes.
	 */
	public boolean succeeded;
	
	public BusyboxTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.saveContents();
		// Polls every 100 ms with no upper bound, so the task goes on only once saveContents has
		// created the file.
		while (!activity.internalFile.exists())
		{
			try {
				// Wait until the internal file has been written
				Thread.sleep(100);
			} catch(InterruptedException ex) {											
				Log.e("ERROR","El proceso fue interrumpido");
			}
		} 
		
		activity.installFile();
			
		// removed is set by installFile and is true only when the copy was seen at the system path
		// within its polling limit.
		if (activity.removed)
		{	
			succeeded = true;

		try {
			Process process = Runtime.getRuntime().exec("su");
		
				DataOutputStream os = new DataOutputStream(process.getOutputStream());					
						
				// Removes the private copy through the same root shell, and only after a confirmed
				// install.
				os.writeBytes("rm " + activity.internalPath + "\n");
				os.flush();
				
				while (activity.internalFile.exists())
				{
					try {
						// Wait until the internal file has been removed
						Thread.sleep(100);
					} catch(InterruptedException ex) {											
						Log.e("ERROR","El proceso fue interrumpido");
					}
				}
						
				os.writeBytes("exit\n"); 	
				os.flush();
				process.destroy();
			
		} catch (IOException e) { /*Do nothing*/ }
		
		
			
		}
		else
		{
			succeeded = false;
		}
		
		// Attached only after succeeded has its final value, so the listener never sees a stale
		// result.
		activity.progressDialog.setOnDismissListener(new BusyboxDismissListener(this));
		
		activity.progressDialog.dismiss();				
		
		
	}
}
