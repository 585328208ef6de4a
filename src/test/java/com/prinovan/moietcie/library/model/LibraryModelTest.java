/*
 * Tests LibraryModel's rules for loading, changing and saving folios and subscriptions. Changes
 * need the ModificationKey of a TestApp.KeyHolder, which becomes the model's single state-changing
 * operation; running the holder ends that operation and revokes the key. Rows are written straight
 * to the database before the model is first read, to check what the load keeps and deletes, and
 * TestApp.restartedModel checks that persist writes what a new model loads.
 */
package com.prinovan.moietcie.library.model;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.model.Subscription;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.ModificationKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	private final LibraryModel _model = TestApp.get(LibraryModel.class);
	private final FolioFactory _folioFactory = TestApp.get(FolioFactory.class);

	/**
	 * Folios differ only by id; every other field is derived from it.
	 */
	private Folio folio(String id) {
		return _folioFactory.createFolio(id, "Title " + id, 1, "http://cover/" + id, "http://archive/" + id);
	}

	@Test
	public void loadsOnceFromTheDatabaseAndDeletesFoliosThatShouldNotPersist() throws Exception {
		// All three rows are written before the model's first read, including the folio marked not
		// to persist, so the load has something to delete.
		folio("kept").persist();
		Folio dropped = folio("dropped");
		dropped.setShouldPersist(false);
		dropped.persist();
		new Subscription("product", new Date()).persist();

		// The first getFolios performs the load: only the kept folio appears, and the dropped one
		// is deleted from its table.
		assertEquals(Collections.singleton("kept"), _model.getFolios().keySet());
		assertEquals(1, _model.getSubscriptions().size());
		assertNull(Folio.getDao().queryForId("dropped"));

		folio("later").persist();
		// Written after the load, this folio is never picked up because the model loads only once.
		assertFalse(_model.getFolios().containsKey("later"));
	}

	@Test
	public void changesOnlyWithTheCurrentKeyOfItsOneStateChangingOperation() throws Exception {
		final List<String> changes = new ArrayList<String>();
		_model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
			@Override
			public void onDispatch(List<PropertyChange<LibraryModel>> data) {
				// Records each change as name:value, from the first entry of each dispatch.
				changes.add(data.get(0).getPropertyName() + ":" + data.get(0).getNewValue());
			}
		});
		TestApp.KeyHolder operation = new TestApp.KeyHolder(_model);
		ModificationKey key = operation.key();
		// Creating the holder registers it as the current operation, and a second holder while it
		// is current throws IllegalArgumentException.
		assertSame(operation, _model.getCurrentStateChangingOperation());
		try {
			new TestApp.KeyHolder(_model);
			fail("a second state-changing operation");
		} catch (IllegalArgumentException expected) {
		}

		Subscription subscription = new Subscription("product", new Date());
		_model.addFolios(key, Arrays.asList(folio("a"), folio("b")));
		_model.addSubscriptions(key, Collections.singletonList(subscription));
		_model.removeFolios(key, Collections.singletonList(_model.getFolios().get("a")));
		_model.setServerLastModifiedDate(key, "yesterday");
		// Changes with the valid key apply at once: a and b are added, then a removed, leaving b.
		assertEquals(Collections.singleton("b"), _model.getFolios().keySet());
		assertEquals("yesterday", _model.getServerLastModifiedDate());

		// A fresh key that was never issued and a null key are both rejected.
		for (ModificationKey wrong : Arrays.asList(new ModificationKey(), null)) {
			try {
				_model.addFolios(wrong, Collections.singletonList(folio("c")));
				fail("added with a wrong key");
			} catch (IllegalArgumentException expected) {
			}
		}

		// Running the holder clears the current operation and revokes its key, so later calls with
		// that key throw.
		operation.run();
		assertNull(_model.getCurrentStateChangingOperation());
		assertFalse(_model.validateKey(key));
		try {
			_model.removeSubscriptions(key, Collections.singletonList(subscription));
			fail("removed with a revoked key");
		} catch (IllegalArgumentException expected) {
		}
		try {
			_model.setServerLastModifiedDate(key, "today");
			fail("dated with a revoked key");
		} catch (IllegalArgumentException expected) {
		}
		// Folio and date changes raise no events here: only the operation starting, the
		// subscription making isCurrentlySubscribed true, and the operation ending are recorded,
		// in that order.
		assertEquals(Arrays.asList("currentStateChangingOperation:" + operation, "isCurrentlySubscribed:true", "currentStateChangingOperation:null"), changes);
	}

	@Test
	public void theActiveSubscriptionIsTheFirstWithNoEndDate() throws Exception {
		TestApp.KeyHolder operation = new TestApp.KeyHolder(_model);
		// A subscription with an end date counts as ended; one without counts as active.
		Subscription ended = new Subscription("old", new Date(0));
		ended.setEndDate(new Date(1000));
		Subscription active = new Subscription("new", new Date());
		_model.addSubscriptions(operation.key(), Collections.singletonList(ended));
		assertFalse(_model.isCurrentlySubscribed());

		_model.addSubscriptions(operation.key(), Collections.singletonList(active));
		assertTrue(_model.isCurrentlySubscribed());

		// isCurrentlySubscribed reflects an end date set after the subscription was added.
		active.setEndDate(new Date());
		assertFalse(_model.isCurrentlySubscribed());
	}

	@Test
	public void persistWritesWhatANewModelLoads() throws Exception {
		TestApp.KeyHolder operation = new TestApp.KeyHolder(_model);
		_model.addFolios(operation.key(), Collections.singletonList(folio("saved")));
		_model.addSubscriptions(operation.key(), Collections.singletonList(new Subscription("product", new Date())));
		// persist runs while the key's operation is still current; the restarted model then loads
		// from the database.
		_model.persist();

		LibraryModel restarted = TestApp.restartedModel();
		assertEquals("Title saved", restarted.getFolios().get("saved").getTitle());
		assertTrue(restarted.isCurrentlySubscribed());
	}
}
