package com.caltetia.registeridadmob;

import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host would: README's start command runs it (it is not among the tests).
 * The host gives the device an ANDROID_ID and a system bin dir of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		File systemDir = Files.createTempDirectory("system-bin").toFile();

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.get();
		activity.systemBinDir = systemDir + "/";
		activity.systemPath = activity.systemBinDir + activity.phoneFileName;
		activity.systemFile = new File(activity.systemPath);
		controller.setup();

		System.out.println("ID: " + activity.textoID.getText());
		System.out.println("Check button enabled: " + activity.checkButton.isEnabled());
	}
}
