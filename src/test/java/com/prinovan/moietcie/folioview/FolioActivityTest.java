/*
 * Drives FolioActivity on folio folders whose articles are flat-coloured pictures, so the article
 * on screen is read back as a colour. A folio opens by folder through the folio_dir extra, or from
 * the library by folioId after StandInServer serves it and the model downloads it. Touches are
 * dispatched as MotionEvents, and the UI looper is idled so that posted work settles.
 */
package com.prinovan.moietcie.folioview;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toolbar;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.R;
import com.prinovan.moietcie.StandInServer;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.content.AssetView;
import com.prinovan.moietcie.content.HtmlAssetView;
import com.prinovan.moietcie.folioview.view.FolioDrawerLayout;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolioActivityTest {
	/**
	 * These are 24-bit RGB values, as written into the pictures; shownColour strips alpha so its
	 * result compares with these.
	 */
	private static final int RED = 0xff0000;
	private static final int GREEN = 0x00ff00;
	private static final int BLUE = 0x0000ff;

	@Rule public AppTestRule _appTestRule = new AppTestRule();
	@Rule public TemporaryFolder _folder = new TemporaryFolder();

	private static ActivityController<FolioActivity> open(Intent intent) {
		return Robolectric.buildActivity(FolioActivity.class, intent).setup();
	}

	private static Intent folder(File folder) {
		return new Intent().putExtra("folio_dir", folder.getAbsolutePath());
	}

	/**
	 * The colour of the picture the reader shows, once it shows one.
	 */
	private static int shownColour(final FolioActivity activity) throws Exception {
		// The article view is the first child of the drawer's content view, and the picture is its
		// first child's first child.
		final ViewGroup article = (ViewGroup) ((ViewGroup) drawer(activity).getContentView()).getChildAt(0);
		TestApp.waitFor(() -> article.getChildCount() > 0 && article.isShown());
		AssetView picture = (AssetView) ((ViewGroup) article.getChildAt(0)).getChildAt(0);
		// For example, the pixel 0xffff0000 masked with 0xffffff gives 0xff0000, which is RED.
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) & 0xffffff;
	}

	private static FolioDrawerLayout drawer(FolioActivity activity) {
		return (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Sends one gesture at y 200 with 10 ms between steps. The first x is DOWN, the last is UP and
	 * any between are MOVE, so (100, 100) is a tap and (300, …, 50) a leftward swipe. It then lets
	 * 500 ms of UI time pass.
	 */
	private static void touch(FolioActivity activity, float... xs) {
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			activity.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, xs[i], 200, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static Menu optionsMenu(FolioActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// The action bar here is a Toolbar found by the platform's action_bar id, and its menu is
		// the options menu.
		int actionBar = activity.getResources().getIdentifier("action_bar", "id", "android");
		return ((Toolbar) activity.getWindow().getDecorView().findViewById(actionBar)).getMenu();
	}

	@Test
	public void opensAFolioFolderAtItsFirstArticleWithItsTableOfContentsAndLeavesItOutOfTheLibrary() throws Exception {
		ActivityController<FolioActivity> controller = open(folder(TestApp.writeFolio(new File(_folder.getRoot(), "my folios"), "left", "both", "left", RED, GREEN)));
		assertEquals(RED, shownColour(controller.get()));
		ListView toc = (ListView) drawer(controller.get()).getChildAt(1);
		// Position 1 of the table of contents holds the second article's title.
		assertEquals("Article 1", toc.getAdapter().getItem(1));
		assertTrue(controller.get().getPackageManager().getActivityInfo(controller.get().getComponentName(), 0).exported);
		controller.pause();
		// After the pause the folio is in the database, yet a model loaded afresh does not list
		// it. Opening by folder therefore keeps the folio out of the library.
		TestApp.waitFor(() -> Folio.getDao().idExists("left"));
		assertFalse(TestApp.restartedModel().getFolios().containsKey("left"));

		FolioActivity rightBound = open(folder(TestApp.writeFolio(_folder.getRoot(), "right", "both", "right", RED, GREEN))).get();
		assertEquals(GREEN, shownColour(rightBound));
		// With right binding the reader starts on GREEN here, and a swipe with x rising from 50 to
		// 300 brings RED.
		touch(rightBound, 50, 100, 200, 250, 300);
		assertEquals(RED, shownColour(rightBound));
	}

	@Test
	public void aTouchOnAnHtmlTileReachesItsPage() throws Exception {
		File folio = TestApp.writeFolio(_folder.getRoot(), "html", "both", "left", RED);
		// The article is rewritten as one trusted HTML tile, so the article view's first child is
		// an HtmlAssetView.
		TestApp.write(new File(folio, "a0/Article.xml"), "<article trusted=\"true\"><tile type=\"html\" source=\"page.html\"/></article>");
		FolioActivity activity = open(folder(folio)).get();
		ViewGroup article = (ViewGroup) ((ViewGroup) drawer(activity).getContentView()).getChildAt(0);
		TestApp.waitFor(() -> article.getChildCount() > 0);
		HtmlAssetView page = (HtmlAssetView) article.getChildAt(0);
		final List<Integer> touches = new ArrayList<Integer>();
		page.setOnTouchListener((view, event) -> touches.add(event.getActionMasked()));
		// No real page loads, so the finish is reported by hand before waiting for the article to
		// show.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///page.html");
		TestApp.waitFor(() -> article.isShown());
		// A WebView takes no size under Robolectric: the page is given one.
		ReflectionHelpers.setField(page, "mRight", article.getWidth());
		ReflectionHelpers.setField(page, "mBottom", 1000);
		article.layout(0, 0, article.getWidth(), 1000);

		touch(activity, 100, 100);
		// The tap reaches the page as DOWN then UP, and the action bar stays hidden, unlike a tap
		// on a picture tile.
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches);
		assertFalse(activity.getActionBar().isShowing());
	}

	@Test
	public void aFolioItCannotOpenShowsTheToastAndFinishes() throws Exception {
		// A folder that does not exist leaves the activity finishing after create() alone.
		FolioActivity missing = Robolectric.buildActivity(FolioActivity.class, folder(new File(_folder.getRoot(), "missing"))).create().get();
		assertTrue(missing.isFinishing());

		FolioActivity sideways = Robolectric.buildActivity(FolioActivity.class,
				folder(TestApp.writeFolio(_folder.getRoot(), "sideways", "sideways", "left", RED))).create().get();
		assertTrue(sideways.isFinishing());
		TestApp.waitFor(() -> "The folio could not be opened.".equals(ShadowToast.getTextOfLatestToast()));

		// The reset lets each wait see the toast of the folio just opened, not an earlier one.
		ShadowToast.reset();
		File unreadable = TestApp.writeFolio(_folder.getRoot(), "unreadable", "both", "left", RED);
		// Folio.xml still parses and only the article's own XML is cut off, so the failure comes
		// after setup and the test waits for it.
		TestApp.write(new File(unreadable, "a0/Article.xml"), "<article><tile");
		final FolioActivity activity = open(folder(unreadable)).get();
		TestApp.waitFor(() -> activity.isFinishing() && "The folio could not be opened.".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		// A PDF tile with no thumbnail also makes a folio that cannot be opened.
		File pdfWithoutThumbnail = TestApp.writeFolio(_folder.getRoot(), "pdf", "both", "left", RED);
		TestApp.write(new File(pdfWithoutThumbnail, "a0/Article.xml"), "<article><tile type=\"pdf\" source=\"page.pdf\"/></article>");
		final FolioActivity pdf = open(folder(pdfWithoutThumbnail)).get();
		TestApp.waitFor(() -> pdf.isFinishing() && "The folio could not be opened.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tapsTheMenuAndTheTableOfContentsDriveTheReader() throws Exception {
		FolioActivity activity = open(folder(TestApp.writeFolio(_folder.getRoot(), "f", "both", "left", RED, GREEN, BLUE))).get();
		assertEquals(RED, shownColour(activity));
		Menu menu = optionsMenu(activity);
		// The back item and the action bar both start hidden, and each tap then toggles the bar.
		assertFalse(menu.findItem(R.id.folioBackMenuItem).isVisible());
		assertFalse(activity.getActionBar().isShowing());
		touch(activity, 100, 100);
		assertTrue(activity.getActionBar().isShowing());
		touch(activity, 100, 100);
		assertFalse(activity.getActionBar().isShowing());

		FolioDrawerLayout drawer = drawer(activity);
		// The menu key opens the drawer, and the table-of-contents item then toggles it.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		shadowOf(activity).clickMenuItem(R.id.tocMenuItem);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		shadowOf(activity).clickMenuItem(R.id.tocMenuItem);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		ListView toc = (ListView) drawer.getChildAt(1);
		// Picking position 2 closes the drawer, jumps to the third article, BLUE, and shows the
		// back item. The back item then returns to RED and hides again.
		toc.performItemClick(null, 2, 2);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals(BLUE, shownColour(activity));
		assertTrue(menu.findItem(R.id.folioBackMenuItem).isVisible());

		shadowOf(activity).clickMenuItem(R.id.folioBackMenuItem);
		assertEquals(RED, shownColour(activity));
		assertFalse(menu.findItem(R.id.folioBackMenuItem).isVisible());

		// A leftward swipe from the first article moves to the next one, GREEN.
		touch(activity, 300, 250, 200, 100, 50);
		assertEquals(GREEN, shownColour(activity));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(LibraryActivity.class.getName(), shadowOf(MainApplication.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLibraryFolioResumesWhereItWasLeftAndClosesWithItsStorage() throws Exception {
		TestApp.writeFolio(_folder.getRoot(), "issue-1", "both", "left", RED, GREEN);
		final LibraryModel model = TestApp.get(LibraryModel.class);
		final Folio folio;
		// The model updates its library from the server over the temporary folder and then
		// downloads the folio. Each step is waited out until no state-changing operation remains,
		// and the server stops once the folio is viewable.
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			model.update();
			TestApp.waitFor(() -> model.getCurrentStateChangingOperation() == null);
			folio = model.getFolios().get("issue-1");
			TestApp.get(OperationFactory.class).createFolioDownload(folio).start(TestApp.get(BackgroundExecutor.class));
			TestApp.waitFor(() -> folio.isViewable() && folio.getCurrentStateChangingOperation() == null);
		}

		ActivityController<FolioActivity> controller = open(new Intent().putExtra("folioId", "issue-1"));
		assertEquals(RED, shownColour(controller.get()));
		touch(controller.get(), 300, 250, 200, 100, 50);
		assertEquals(GREEN, shownColour(controller.get()));
		controller.pause();
		// The pause saves the scroll position, and a model loaded afresh must see focus index 1,
		// the GREEN article.
		TestApp.waitFor(() -> TestApp.restartedModel().getFolios().get("issue-1").getScrollPosition().getFocusIndex() == 1);
		controller.stop().destroy();

		FolioActivity reopened = open(new Intent().putExtra("folioId", "issue-1")).get();
		assertEquals(GREEN, shownColour(reopened));

		// KeyHolder holds the folio's modification key, which setVolumeId requires. run() then
		// lets that operation work and end.
		TestApp.KeyHolder operation = new TestApp.KeyHolder(folio);
		folio.setVolumeId(operation.key(), "external");
		operation.run();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The unmount broadcast on a file URI matches the filter StorageUtils registers, which
		// dispatches the storage-changed signal. With external storage removed,
		// getLocation("external") returns null, and the reader on that volume is expected to
		// finish.
		MainApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		TestApp.waitFor(() -> reopened.isFinishing());
	}
}
