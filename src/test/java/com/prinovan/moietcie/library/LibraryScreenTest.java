/*
 * Checks the library launcher end to end: folios served by a StandInServer from a temporary folder
 * appear in a CoverGridView, their covers load through the image loader, tapping downloads and
 * then opens them, a metered network asks first, nearby previews are cached on disk, and a bundled
 * HTML library replaces the grid. Native graphics mode makes Robolectric decode real bitmaps, so
 * cover pixels can be checked. Helpers read cells by position, expecting each cell to hold the
 * cover image at child 0, the title at child 1 and the state label at child 2.
 */
package com.prinovan.moietcie.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.StandInServer;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.folioview.FolioActivity;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.utils.AlertUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryScreenTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();
	@Rule public TemporaryFolder _folder = new TemporaryFolder();

	private final LibraryModel _model = TestApp.get(LibraryModel.class);

	/**
	 * The launcher's grid, once it shows the given number of folios.
	 */
	private CoverGridView launch(final int folioCount) throws Exception {
		final CoverGridView grid = (CoverGridView) launcherScreen();
		// Child views exist only for laid-out positions, so the wait also needs at least one cell,
		// not just the adapter count.
		TestApp.waitFor(() -> grid.getCount() == folioCount && grid.getChildCount() > 0);
		return grid;
	}

	private static View launcherScreen() {
		// Builds a fresh LibraryActivity on each call and returns the first child of its content
		// frame.
		return ((ViewGroup) Robolectric.buildActivity(LibraryActivity.class).setup().get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String state(CoverGridView grid, int position) {
		return ((TextView) ((ViewGroup) grid.getChildAt(position)).getChildAt(2)).getText().toString();
	}

	private static void tap(CoverGridView grid, int position) {
		// The position doubles as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void useWifi() {
		// A connected Wi-Fi network lets the first test's taps download without the metered
		// warning that the second test, which skips this call, receives.
		ConnectivityManager manager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void theCoversOfTheServedFoliosDownloadThenOpen() throws Exception {
		useWifi();
		// Each folio's cover is one solid colour given as 0xRRGGBB.
		TestApp.writeFolio(_folder.getRoot(), "issue-1", "both", "left", 0xff0000);
		TestApp.writeFolio(_folder.getRoot(), "issue-2", "both", "left", 0x0000ff);
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			final CoverGridView grid = launch(2);
			final ViewGroup cover = (ViewGroup) grid.getChildAt(1);
			assertEquals("Title of issue-2", ((TextView) cover.getChildAt(1)).getText().toString());
			assertEquals("Download", state(grid, 1));
			TestApp.waitFor(() -> ((ImageView) cover.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
			// The 0x0000ff written for issue-2 reads back as the opaque ARGB pixel 0xff0000ff,
			// confirming position 1 shows issue-2's cover.
			assertEquals(0xff0000ff, ((BitmapDrawable) ((ImageView) cover.getChildAt(0)).getDrawable()).getBitmap().getPixel(3, 3));

			// The first tap starts the download; once the label reads View, a second tap opens
			// FolioActivity with the folio's id as the folioId extra.
			tap(grid, 0);
			TestApp.waitFor(() -> "View".equals(state(grid, 0)));
			tap(grid, 0);
			Intent opened = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
			assertEquals(FolioActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("issue-1", opened.getStringExtra("folioId"));
		}
	}

	@Test
	public void onAMeteredNetworkTheWarningComesFirst() throws Exception {
		final boolean[] declined = { false };
		// The warning is called after the only activity has been destroyed and with a null first
		// argument, and still ends by invoking the decline callback.
		Robolectric.buildActivity(Activity.class).setup().destroy();
		TestApp.get(AlertUtils.class).warnUserIfMeteredConnectionBeforeDownload(null, () -> declined[0] = true);
		TestApp.waitFor(() -> declined[0]);

		TestApp.writeFolio(_folder.getRoot(), "issue-1", "both", "left", 0xff0000);
		TestApp.writeFolio(_folder.getRoot(), "issue-2", "both", "left", 0x0000ff);
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			final CoverGridView grid = launch(2);
			tap(grid, 0);
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Metered connection", shadowOf(warning).getTitle().toString());
			warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// The pause gives any download started after the decline time to show before the folio
			// is checked to be neither viewable nor busy.
			Thread.sleep(500);
			TestApp.waitFor(() -> true);
			Folio folio = _model.getFolios().get("issue-1");
			assertFalse(folio.isViewable() || folio.getCurrentStateChangingOperation() != null);

			tap(grid, 0);
			// After the neutral choice, the first folio downloads and the second then downloads
			// with no further warning.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			TestApp.waitFor(() -> "View".equals(state(grid, 0)));
			ShadowAlertDialog.reset();
			tap(grid, 1);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			TestApp.waitFor(() -> "View".equals(state(grid, 1)));
		}
	}

	@Test
	public void scrollingCachesThePreviewsNearView() throws Exception {
		for (int i = 10; i < 30; i++) {
			TestApp.writeFolio(_folder.getRoot(), "issue-" + i, "both", "left", i * 1000);
		}
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			final CoverGridView grid = launch(20);
			// First position just past the visible cells; it must be below 10 so it stays far from
			// position 19.
			final int beyondView = grid.getLastVisiblePosition() + 1;
			assertTrue(beyondView < 10);
			// Previews just beyond view get cached, while the last item, far out of view, does
			// not.
			TestApp.waitFor(() -> cached(grid, beyondView));
			assertFalse(cached(grid, 19));

			grid.setSelection(19);
			// After jumping to the end, the cell just above the new first visible one gets cached
			// as well.
			TestApp.waitFor(() -> grid.getFirstVisiblePosition() > beyondView && cached(grid, grid.getFirstVisiblePosition() - 1));
		}
	}

	@Test
	public void theLauncherShowsABundledHtmlLibraryInsteadOfTheGrid() throws Exception {
		// With no library in the assets, the launcher shows the grid.
		assertTrue(launcherScreen() instanceof CoverGridView);
		// The build's assets folder holds no library: the test bundles one.
		File bundle = _folder.newFile("bundle.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bundle))) {
			out.putNextEntry(new ZipEntry("assets/library/index.html"));
			out.write("<html></html>".getBytes(StandardCharsets.UTF_8));
		}
		// addAssetPath is invoked reflectively to add the zip as an extra asset source, so the
		// next launcher finds assets/library/index.html.
		ReflectionHelpers.callInstanceMethod(MainApplication.getAppContext().getAssets(), "addAssetPath",
				ReflectionHelpers.ClassParameter.from(String.class, bundle.getPath()));
		assertTrue(launcherScreen() instanceof HtmlLibraryView);
	}

	private static boolean cached(CoverGridView grid, int position) {
		// A position counts as cached when the image loader's disc cache holds a file for that
		// folio's cover URL.
		return ImageLoader.getInstance().getDiscCache().get(((Folio) grid.getItemAtPosition(position)).getCoverUrl()).exists();
	}
}
