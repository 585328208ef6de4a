/*
 * Builds tile content through the graph's ContentFactory for raster, PDF and HTML tiles. It checks
 * the returned views: their layer count, the decoded picture, the loaded URL and whether the
 * JavaScript bridge is attached. Pictures and pages are written to a temporary folder, and
 * readiness is awaited with TestApp.waitFor. The last test calls WebViewClient callbacks by hand
 * to see when ContentReadyHandler shows and hides a group.
 */
package com.prinovan.moietcie.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.content.delegates.IContentLifecycle.ReadyState;
import com.prinovan.moietcie.foliomodel.HtmlAsset;
import com.prinovan.moietcie.foliomodel.PdfAsset;
import com.prinovan.moietcie.foliomodel.RasterAsset;
import com.prinovan.moietcie.foliomodel.Tile;
import com.prinovan.moietcie.jsapi.JsApiMediator;
import com.prinovan.moietcie.jsapi.ReadingApiMediator;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileContentTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();
	@Rule public TemporaryFolder _folder = new TemporaryFolder();

	private final ContentFactory _contentFactory = TestApp.get(ContentFactory.class);
	/**
	 * JUnit builds a new instance for each test, so each test sets up a fresh activity, which
	 * every contentForTile call receives.
	 */
	private final Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The HTML test changes this article's anchor and parsed content, and a new instance per test
	 * keeps those changes out of the other tests.
	 */
	private final Article _article = new Article("a", "A", "a/Article.xml", 0);

	private Uri png(String name, int colour) throws Exception {
		File file = new File(_folder.getRoot(), name);
		TestApp.writePng(file, colour);
		return Uri.fromFile(file);
	}

	private Uri html(String name) throws Exception {
		File file = new File(_folder.getRoot(), name);
		TestApp.write(file, "<html><body>" + name + "</body></html>");
		return Uri.fromFile(file);
	}

	/**
	 * Calls the view's WebViewClient directly. Passing true reports the page finished, and false
	 * reports a new load started, which the ready test uses to make a view fall back out of ready.
	 */
	private static void loaded(HtmlAssetView view, boolean finished) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		if (finished) {
			client.onPageFinished(view, "file:///page.html");
		} else {
			client.onPageStarted(view, "file:///page.html", null);
		}
	}

	@Test
	public void aRasterTileFadesToItsDecodedPictureOnceReady() throws Exception {
		// Runs once without a thumbnail and once with one. Each pass writes page.png again in the
		// same folder.
		for (boolean withThumbnail : new boolean[] { false, true }) {
			final IContent content = _contentFactory.contentForTile(_article,
					new Tile(new RasterAsset(png("page.png", 0xff0000)), withThumbnail ? new RasterAsset(png("thumbnail.png", 0x0000ff)) : null), _activity);
			TestApp.waitFor(() -> content.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY);

			CrossfadeView view = (CrossfadeView) content;
			assertEquals(withThumbnail ? 2 : 1, view.getChildCount());
			// The decoded page is the last child, so it sits at index 1 above a thumbnail and at
			// index 0 without one.
			AssetView foreground = (AssetView) view.getChildAt(view.getChildCount() - 1);
			Bitmap picture = ((BitmapDrawable) foreground.getDrawable()).getBitmap();
			assertEquals(30, picture.getWidth());
			// The file was written as RGB 0xff0000, and the bitmap reads it back with full alpha,
			// as 0xffff0000.
			assertEquals(0xffff0000, picture.getPixel(5, 5));
		}
	}

	@Test
	public void aPdfTileHasTwoLayersOverItsThumbnailIfAnyAndAnUnknownTileNone() throws Exception {
		PdfAsset pdf = new PdfAsset(Uri.fromFile(new File(_folder.getRoot(), "page.pdf")));
		assertEquals(2, ((CrossfadeView) _contentFactory.contentForTile(_article, new Tile(pdf, null), _activity)).getChildCount());
		CrossfadeView view = (CrossfadeView) _contentFactory.contentForTile(_article, new Tile(pdf, new RasterAsset(png("thumbnail.png", 0x0000ff))), _activity);
		// The PDF adds two layers, so there are 2 children without a thumbnail and 3 with one,
		// with the thumbnail at index 0.
		assertEquals(3, view.getChildCount());
		// PdfRenderer does not run under Robolectric: the PDF layers are not followed further.
		final AssetView thumbnail = (AssetView) view.getChildAt(0);
		TestApp.waitFor(() -> thumbnail.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY);
		assertEquals(0xff0000ff, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5));

		// A tile with no asset and a missing tile both give null rather than a view.
		assertNull(_contentFactory.contentForTile(_article, new Tile(null, null), _activity));
		assertNull(_contentFactory.contentForTile(_article, null, _activity));
	}

	@Test
	public void anHtmlTileLoadsItsPageAtTheAnchorAndOnlyTrustedContentGetsTheBridge() throws Exception {
		Uri page = html("page.html");
		_article.setNamedAnchor("part-2");
		HtmlAssetView untrusted = (HtmlAssetView) _contentFactory.contentForTile(_article, new Tile(new HtmlAsset(page), null), _activity);
		// The article is untrusted here, so the URL carries the named anchor and nothing is
		// registered under JAVASCRIPT_INTERFACE_NAME.
		assertEquals(page + "#part-2", shadowOf(untrusted).getLastLoadedUrl());
		assertNull(shadowOf(untrusted).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME));

		// Passing true is the only change before the next view, which gets the bridge and
		// JavaScript, and its expected URL has no anchor.
		_article.setParsedContent(Collections.<Tile>emptyList(), true);
		HtmlAssetView trusted = (HtmlAssetView) _contentFactory.contentForTile(_article, new Tile(new HtmlAsset(page), null), _activity);
		assertEquals(page.toString(), shadowOf(trusted).getLastLoadedUrl());
		assertTrue(shadowOf(trusted).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME) instanceof ReadingApiMediator);
		assertTrue(trusted.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void theReadyHandlerShowsOnceAllAreReadyAndHidesWhenOneFallsBack() throws Exception {
		HtmlAssetView first = (HtmlAssetView) _contentFactory.contentForTile(_article, new Tile(new HtmlAsset(html("first.html")), null), _activity);
		HtmlAssetView second = (HtmlAssetView) _contentFactory.contentForTile(_article, new Tile(new HtmlAsset(html("second.html")), null), _activity);
		final List<String> events = new ArrayList<String>();
		ContentReadyHandler handler = new ContentReadyHandler("article", Arrays.<IContent>asList(first, second), new ContentReadyHandler.ContentReadyListener() {
			@Override
			public void onShowContent(Object key) {
				events.add("show " + key);
			}

			@Override
			public void onHideContent(Object key) {
				events.add("hide " + key);
			}
		}, ReadyState.READY_TO_DISPLAY, TestApp.get(ThreadUtils.class));

		loaded(first, true);
		assertEquals(Collections.emptyList(), events);
		loaded(second, true);
		loaded(first, false);
		// The first page finishing alone gives nothing. The second finishing makes both ready and
		// gives show, and the first starting a new load gives hide.
		assertEquals(Arrays.asList("show article", "hide article"), events);

		// While the handler is disabled, the first page finishing again adds no event. Enabling it
		// with both pages ready sends show at once.
		handler.setEnabled(false);
		loaded(first, true);
		assertEquals(2, events.size());
		handler.setEnabled(true);
		assertEquals(Arrays.asList("show article", "hide article", "show article"), events);
	}
}
