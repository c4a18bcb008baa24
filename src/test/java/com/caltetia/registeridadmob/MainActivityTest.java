/*
 * Robolectric tests that drive MainActivity through its buttons, list rows, options menu and ad
 * stubs, then check the screen, clipboard, started intents and the file in a temporary bin folder.
 * Before each test the device gets a fixed ANDROID_ID, and start() redirects the activity's system
 * paths into that folder before onCreate runs. Click-driven tests read state back through
 * listed(), assertScreen() and clipboard(). Backup tests use clickAndWait() because the backup
 * work runs on worker threads and hands its results to the main looper.
 */
package com.caltetia.registeridadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Its MD5 starts with a zero byte, so the id keeps its leading zeros. */
	static final String ANDROID_ID = "9774d56d682e014f";
	/**
	 * The id the activity shows for ANDROID_ID; backup tests expect exactly these 32 characters in
	 * the system file.
	 */
	static final String ID = "009A6BFB9A677E05BA1C23D1C6019220";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File systemDir;
	File systemFile;
	MainActivity activity;

	@Before
	public void device() throws IOException {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, ANDROID_ID);
		// The field is static, so each test sets it again instead of inheriting whatever an
		// earlier test left.
		MainActivity.notBackedUp = true;
		systemDir = folder.newFolder("bin");
		// Only a path here: tests that need an existing system file write it themselves before
		// start().
		systemFile = new File(systemDir, "idPHONE");
	}

	void start() {
		// get() builds the activity without running onCreate, so the path fields below are
		// replaced before setup() runs the lifecycle and reads them.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		// The trailing slash is needed because systemPath is built by plain concatenation of the
		// folder and the file name.
		activity.systemBinDir = systemDir + "/";
		activity.systemPath = activity.systemBinDir + activity.phoneFileName;
		activity.systemFile = new File(activity.systemPath);
		controller.setup();
	}

	static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Clicks one of the screen's buttons by its word, so that its android:onClick runs. */
	void click(int word) {
		// Every action button is taken to share the parent of R.id.button, and the match is made
		// on the label text.
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.button).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(activity.getString(word))) {
				child.performClick();
				return;
			}
		}
		// A label that matches no button fails the test here instead of silently doing nothing.
		throw new AssertionError("no button " + activity.getString(word));
	}

	/** Waits, bounded, for the workers that a click started, and runs what they handed the main thread. */
	void clickAndWait(int word) throws InterruptedException {
		// A snapshot of the live threads, so that only threads started by this click are waited
		// for.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		click(word);
		long end = System.currentTimeMillis() + 30000;
		boolean busy = true;
		// The loop repeats because tasks run on the main looper may start more workers; it ends
		// after a pass that finds none alive, or after 30 seconds.
		while (busy && System.currentTimeMillis() < end) {
			busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Only new threads with the default "Thread-" name count, so threads started by
				// the test framework are not joined.
				if (!before.contains(t) && t.getName().startsWith("Thread-") && t.isAlive()) {
					// The wait is at least 1 ms, because join(0) would wait with no limit once the
					// deadline has passed.
					t.join(Math.max(1, end - System.currentTimeMillis()));
					busy = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String listed() {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, and every row's text must be
			// white.
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.pass);
			assertEquals(Color.WHITE, row.getCurrentTextColor());
			// Each row is followed by ';', so an empty list yields "" and three rows yield
			// "AAA;ID;BBB;".
			rows.append(row.getText()).append(';');
		}
		return rows.toString();
	}

	void assertScreen(int color, int image) {
		assertEquals(color, ((ColorDrawable) activity.findViewById(R.id.pantalla).getBackground()).getColor());
		ImageView imagen = (ImageView) activity.findViewById(R.id.imagen);
		// The image is matched by the drawable resource it was created from, not by pixels.
		assertEquals(image, shadowOf(imagen.getDrawable()).getCreatedFromResId());
	}

	String clipboard() {
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// If nothing was ever copied, getPrimaryClip() gives null and the test fails with an
		// exception here.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void startShowsTheIdAndDisablesCheckWithoutSystemFile() {
		start();
		assertEquals(ID, ((TextView) activity.findViewById(R.id.texview)).getText().toString());
		assertFalse(activity.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void checkWithoutMarkerListsEveryLineOnceAndTurnsRedWhenTheIdIsListed() throws IOException {
		write(systemFile, "AAA\n" + ID + "\nBBB");
		start();
		assertTrue(activity.findViewById(R.id.button).isEnabled());
		click(R.string.check);
		// A second check must not add the lines again: each one is expected exactly once.
		click(R.string.check);
		assertEquals("AAA;" + ID + ";BBB;", listed());
		assertScreen(Color.RED, R.drawable.imagenook);
	}

	@Test
	public void checkWithMarkerLeavesOutTheLastLineAndEmptiesWithoutSystemFile() throws IOException {
		write(systemFile, "AAA\nBBB\n" + ID);
		start();
		// The res file is written after start(), so the check below is the first to see it; with
		// it present the last line, this id, is left out.
		write(activity.resFile, "res");
		click(R.string.check);
		assertEquals("AAA;BBB;", listed());
		assertScreen(Color.GREEN, R.drawable.imageok);

		// After the system file is gone, another check must clear the earlier rows.
		assertTrue(systemFile.delete());
		click(R.string.check);
		assertEquals("", listed());
	}

	@Test
	public void tappingARowCopiesItsText() throws IOException {
		write(systemFile, "AAA\nBBB");
		start();
		click(R.string.check);
		// Runs what the check click posted to the main thread before the row is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(1);
		assertEquals("BBB", clipboard());
		assertEquals("ID COPIED TO CLIPBOARD", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsThisIdOnTheClipboard() {
		start();
		click(R.string.copy);
		assertEquals(ID, clipboard());
		assertEquals("ID COPIED TO CLIPBOARD", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheIdInAChooser() {
		start();
		click(R.string.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("SHARE ID", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(ID + "\nBy Register ID", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheVersionAndCloses() {
		start();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.ABOUT)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Register ID", shadowOf(dialog).getTitle().toString());
		TextView text = (TextView) dialog.findViewById(R.id.aboutText);
		assertEquals("Version 1.0\n\n" + activity.getString(R.string.abaoutText), text.getText().toString());
		Button close = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.salir), close.getText().toString());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void adsWrapTheBannerAndReloadTheInterstitialAfterItShows() {
		start();
		ViewGroup.LayoutParams params = activity.findViewById(R.id.publicidad).getLayoutParams();
		assertTrue(params instanceof RelativeLayout.LayoutParams);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
		// The stub interstitial's load completes on a looper turn that setup() already ran, so it
		// is loaded here.
		assertTrue(activity.interstitialAd.a());
		click(R.string.check);
		// Showing it calls the stub's b(), which clears loaded at once; the new load the listener
		// starts completes only after the idle below.
		assertFalse(activity.interstitialAd.a());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.interstitialAd.a());
	}

	@Test
	public void backupWithoutRootOnlyTellsSo() {
		start();
		RootCheckTask task = new RootCheckTask(activity);
		// The flag is set directly, so no root test runs on the device.
		task.rooted = false;
		// The listener is handed no dialog, so this path must not touch its argument.
		new RootCheckDismissListener(task).onDismiss(null);
		assertEquals(activity.getString(R.string.DEVICENOROOTED), ShadowToast.getTextOfLatestToast());
		assertFalse(systemFile.exists());
	}

	@Test
	public void firstBackupInstallsThisIdAndEnablesCheck() throws Exception {
		start();
		clickAndWait(R.string.backup);
		assertEquals(ID, read(systemFile));
		assertTrue(activity.resFile.exists());
		assertFalse(activity.internalFile.exists());
		assertTrue(activity.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void backupWithoutMarkerAppendsThisIdToTheOldLines() throws Exception {
		write(systemFile, "AAA\nBBB\n");
		start();
		clickAndWait(R.string.backup);
		assertEquals("AAA\nBBB\n" + ID, read(systemFile));
		assertTrue(activity.resFile.exists());
		assertFalse(activity.internalFile.exists());
	}

	@Test
	public void backupWithMarkerSkipsAnIdAlreadyInTheFile() throws Exception {
		write(systemFile, "AAA\n" + ID);
		start();
		write(activity.resFile, "res");
		clickAndWait(R.string.backup);
		assertEquals("AAA\n" + ID, read(systemFile));
		assertFalse(activity.internalFile.exists());
	}

	void assertBusyBoxPageOpened() {
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The opened link must name the BusyBox app id.
		assertTrue(store.getDataString().endsWith("id=stericson.busybox"));
	}

	@Test
	public void failedInstallOpensTheBusyBoxPageAndARetryInstallsOnlyThisId() throws Exception {
		// The folder does not exist, so the first install fails; the later mkdir lets the retry
		// succeed.
		systemDir = new File(folder.getRoot(), "missing");
		start();
		clickAndWait(R.string.backup);
		assertBusyBoxPageOpened();
		assertTrue(systemDir.mkdir());
		clickAndWait(R.string.backup);
		// Read through the activity's own file because systemFile from device() still points into
		// the "bin" folder.
		assertEquals(ID, read(activity.systemFile));
	}

	@Test
	public void failedCopyOverTheOldFileOpensTheBusyBoxPage() throws Exception {
		write(systemFile, "AAA\n");
		start();
		// A private copy path inside a folder that was never created, so copying over the existing
		// system file fails.
		activity.internalPath = new File(folder.getRoot(), "no-private-copy").getPath();
		clickAndWait(R.string.backup);
		assertBusyBoxPageOpened();
	}
}
