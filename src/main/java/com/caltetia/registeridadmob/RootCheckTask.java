/*
 * Worker for startRootCheck: it stores isRooted's answer in rooted, then attaches a
 * RootCheckDismissListener to the static busyDialog and dismisses it, so the listener acts on that
 * answer.
 */
package com.caltetia.registeridadmob;

class RootCheckTask implements Runnable {
	final MainActivity activity;
	public boolean rooted;
	
	public RootCheckTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		rooted = activity.isRooted();
		// Attached only after rooted is assigned, so the listener reads the final answer.
		MainActivity.busyDialog.setOnDismissListener(new RootCheckDismissListener(this));
		
		MainActivity.busyDialog.dismiss();				
		
		
	}
}
