/*
 * Stand-in for the ad service's request builder (com.google.android.gms.ads.f): b(String)
 * records a test device, a() makes the request.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class f {
	private final List<String> testDevices = new ArrayList<String>();

	public f b(String testDevice) {
		testDevices.add(testDevice);
		return this;
	}

	public d_2 a() {
		return new d_2(new ArrayList<String>(testDevices));
	}
}
