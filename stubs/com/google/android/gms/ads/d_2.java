/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.d_2), built by f. It only
 * carries the test devices that were registered; nothing is sent anywhere.
 */
package com.google.android.gms.ads;

import java.util.List;

public final class d_2 {
	final List<String> testDevices;

	d_2(List<String> testDevices) {
		this.testDevices = testDevices;
	}
}
