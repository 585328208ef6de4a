package com.prinovan.moietcie;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ModificationKey;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

import dagger.ObjectGraph;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's graph, folio folders, waiting, and an operation that holds its
 * owner's key until it is let run.
 */
public class TestApp {
	public static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	/**
	 * The library model of a new graph, as after a restart: it loads from the database.
	 */
	public static LibraryModel restartedModel() {
		LibraryModel model = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication())).get(LibraryModel.class);
		// The new graph took the process-wide database helper once more; the rule releases it once.
		OpenHelperManager.releaseHelper();
		return model;
	}

	public static void pointAt(String serverUrl) {
		PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putString("server_url", serverUrl).commit();
	}

	/**
	 * Waits for the condition, running the UI thread's posted work meanwhile.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * A folio folder: Folio.xml and, for each article, an Article.xml with one raster tile, its
	 * picture in the given colour, and cover.png.
	 */
	public static File writeFolio(File parent, String id, String orientation, String binding, int... colours) throws IOException {
		File folder = new File(parent, id);
		StringBuilder folioXml = new StringBuilder("<folio id=\"" + id + "\" title=\"Title of " + id + "\" version=\"2\" orientation=\""
				+ orientation + "\" binding=\"" + binding + "\">");
		for (int i = 0; i < colours.length; i++) {
			folioXml.append("<article id=\"a").append(i).append("\" title=\"Article ").append(i).append("\" source=\"a").append(i).append("/Article.xml\"/>");
			write(new File(folder, "a" + i + "/Article.xml"), "<article trusted=\"false\"><tile type=\"raster\" source=\"page.png\"/></article>");
			writePng(new File(folder, "a" + i + "/page.png"), colours[i]);
		}
		write(new File(folder, "Folio.xml"), folioXml + "</folio>");
		writePng(new File(folder, "cover.png"), colours.length > 0 ? colours[0] : 0);
		return folder;
	}

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void deleteFolder(File folder) {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				file.delete();
			}
		}
		folder.delete();
	}

	public static void writePng(File file, int colour) throws IOException {
		BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, colour);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	/**
	 * A state-changing operation that keeps its owner's key until run() lets it work and end.
	 */
	public static class KeyHolder extends Operation<Void> {
		private final List<Runnable> _pending = new ArrayList<Runnable>();

		public KeyHolder(com.prinovan.moietcie.library.operation.OperationOwner owner) throws DoubleStartException {
			super(owner, true, get(SignalFactory.class));
			start(new Executor() {
				@Override
				public void execute(Runnable runnable) {
					_pending.add(runnable);
				}
			});
		}

		public ModificationKey key() {
			return _modificationKey;
		}

		public void run() {
			_pending.remove(0).run();
		}

		@Override
		protected void work() {
		}
	}
}
