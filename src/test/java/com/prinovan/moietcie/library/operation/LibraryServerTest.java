/*
 * Runs the library model against folios written to a temporary folder and checks what an update
 * and a download leave behind. update() starts the model's update and blocks until the model has
 * no state-changing operation, so each assertion after it sees the finished result. download()
 * does the same for one folio's download, run on the app's background executor. The tests cover a
 * first update and an unchanged second one, a download that outlives a restart and its catalog
 * entry, and an unreachable server.
 */
package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.StandInServer;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryServerTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();
	@Rule public TemporaryFolder _folder = new TemporaryFolder();

	private final LibraryModel _model = TestApp.get(LibraryModel.class);

	/**
	 * Returns the operation itself so a test can read its throwable; polling for a null current
	 * operation is what makes this call synchronous.
	 */
	private LibraryUpdate update() throws Exception {
		LibraryUpdate update = _model.update();
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return _model.getCurrentStateChangingOperation() == null;
			}
		});
		return update;
	}

	private void download(final Folio folio) throws Exception {
		TestApp.get(OperationFactory.class).createFolioDownload(folio).start(TestApp.get(BackgroundExecutor.class));
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return folio.getCurrentStateChangingOperation() == null;
			}
		});
	}

	@Test
	public void updateAddsTheServedFoliosAndAnUnchangedCatalogChangesNothing() throws Exception {
		TestApp.writeFolio(_folder.getRoot(), "issue-1", "both", "left", 0xff0000);
		File issue2 = TestApp.writeFolio(_folder.getRoot(), "issue-2", "both", "left", 0x0000ff);
		// Replaces issue-2's Folio.xml so its title carries an escaped ampersand; the assertion
		// below expects the model to hold the decoded "Cinder & Ash".
		TestApp.write(new File(issue2, "Folio.xml"), "<folio id=\"issue-2\" title=\"Cinder &amp; Ash\" version=\"1\" orientation=\"both\" binding=\"left\"/>");
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			assertNull(update().getThrowable());
			assertEquals(new HashSet<String>(Arrays.asList("issue-1", "issue-2")), _model.getFolios().keySet());
			assertEquals("Cinder & Ash", _model.getFolios().get("issue-2").getTitle());
			assertEquals(server.url + "folios/issue-1/cover.png", _model.getFolios().get("issue-1").getCoverUrl());
			String date = _model.getServerLastModifiedDate();
			assertNotNull(date);

			// Collects every batch the folio map's add and remove signals send, so an update that
			// changes nothing leaves this list empty.
			final List<List<Folio>> changes = new ArrayList<List<Folio>>();
			Signal.Handler<List<Folio>> handler = new Signal.Handler<List<Folio>>() {
				@Override
				public void onDispatch(List<Folio> folios) {
					changes.add(folios);
				}
			};
			_model.getFolios().getAddSignal().add(handler);
			_model.getFolios().getRemoveSignal().add(handler);
			// A folio added with older dates leaves the catalog's date as it was: with the kept date
			// sent, the server answers that nothing changed.
			long rootDate = _folder.getRoot().lastModified();
			File older = TestApp.writeFolio(_folder.getRoot(), "issue-3", "both", "left", 0x00ff00);
			// The root, the new folder and its Folio.xml all go back to the root's time from
			// before issue-3 was written, since writing it can move those times forward.
			for (File file : new File[] { new File(older, "Folio.xml"), older, _folder.getRoot() }) {
				file.setLastModified(rootDate);
			}
			assertNull(update().getThrowable());
			// Neither signal fired: issue-3 was not added and nothing was removed.
			assertEquals(0, changes.size());
			assertEquals(date, _model.getServerLastModifiedDate());
		}
	}

	@Test
	public void aDownloadedFolioIsViewableAfterARestartAndStaysWhenNoLongerServed() throws Exception {
		File served = TestApp.writeFolio(_folder.getRoot(), "issue-1", "landscape", "right", 0xff0000, 0x00ff00);
		File dropped = TestApp.writeFolio(_folder.getRoot(), "issue-2", "both", "left", 0x0000ff);
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			update();
			Folio folio = _model.getFolios().get("issue-1");
			download(folio);
			assertTrue(folio.isInstalled() && folio.isViewable());
			assertEquals("internal", folio.getVolumeId());
			assertEquals(2, folio.getInstalledVersion());
			assertEquals(Arrays.asList("Article 0", "Article 1"), Arrays.asList(folio.getArticles().get(0).getTitle(), folio.getArticles().get(1).getTitle()));

			// Reading the folio back from a restarted model checks that its viewable state,
			// binding and article sources outlive the restart.
			Folio restarted = TestApp.restartedModel().getFolios().get("issue-1");
			assertTrue(restarted.isViewable());
			assertTrue(restarted.isRightBinding());
			assertEquals("a1/Article.xml", restarted.getArticles().get(1).getSource());

			TestApp.deleteFolder(served);
			TestApp.deleteFolder(dropped);
			// Last-Modified dates carry whole seconds only, and deleting the folders may leave the
			// root within the second already sent; moving it five seconds ahead makes the catalog
			// newer, so the update fetches the emptied list instead of being told nothing changed.
			_folder.getRoot().setLastModified(System.currentTimeMillis() + 5000);
			assertNull(update().getThrowable());
			// issue-1 stays because it was downloaded; issue-2, never downloaded, is dropped.
			assertEquals(new HashSet<String>(Arrays.asList("issue-1")), _model.getFolios().keySet());
			assertFalse(folio.shouldPersist());
		}
	}

	@Test
	public void anUnreachableServerEndsTheUpdateWithAnErrorAndChangesNothing() throws Exception {
		// Port 0 takes any free port; leaving the block closes the socket, so nothing is listening
		// there when the update connects.
		try (ServerSocket closed = new ServerSocket(0)) {
			TestApp.pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		assertNotNull(update().getThrowable());
		assertTrue(_model.getFolios().isEmpty());
		assertNull(_model.getServerLastModifiedDate());
	}
}
