/*
 * Checks that the signaling list and hash map send one list of what changed per changing call, and
 * send nothing when a call changes nothing. Each test records both signals, runs a fixed series of
 * calls, then compares the records.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignalingCollectionsTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	/**
	 * Builds a handler that appends each dispatched list to the given record, in dispatch order.
	 */
	private static <E> Signal.Handler<List<E>> recordInto(final List<List<E>> record) {
		return new Signal.Handler<List<E>>() {
			@Override
			public void onDispatch(List<E> data) {
				record.add(data);
			}
		};
	}

	@Test
	public void theListSignalsWhatIsAddedAndRemovedOnlyWhenItChanges() {
		SignalingArrayList<String> list = new SignalingArrayList<String>();
		List<List<String>> added = new ArrayList<List<String>>();
		List<List<String>> removed = new ArrayList<List<String>>();
		list.getAddSignal().add(SignalingCollectionsTest.<String>recordInto(added));
		list.getRemoveSignal().add(SignalingCollectionsTest.<String>recordInto(removed));

		list.add("a");
		list.addAll(Arrays.asList("b", "c"));
		list.addAll(Collections.<String>emptyList());
		list.remove("b");
		list.remove("missing");
		// The list is [a, c] here; adding a again gives [a, c, a], so the removeAll below removes
		// both copies in one batch, [a, a], and skips missing.
		list.add("a");
		list.removeAll(Arrays.asList("a", "missing"));
		// The first clear removes the remaining c and signals it; the second finds the list empty
		// and sends nothing.
		list.clear();
		list.clear();

		assertEquals(Arrays.asList(Arrays.asList("a"), Arrays.asList("b", "c"), Arrays.asList("a")), added);
		assertEquals(Arrays.asList(Arrays.asList("b"), Arrays.asList("a", "a"), Arrays.asList("c")), removed);
	}

	@Test
	public void theMapSignalsValuesInBatchesAndSkipsMissingKeys() {
		SignalingHashMap<String, String> map = new SignalingHashMap<String, String>();
		List<List<String>> added = new ArrayList<List<String>>();
		List<List<String>> removed = new ArrayList<List<String>>();
		map.getAddSignal().add(SignalingCollectionsTest.<String>recordInto(added));
		map.getRemoveSignal().add(SignalingCollectionsTest.<String>recordInto(removed));

		Map<String, String> batch = new HashMap<String, String>();
		batch.put("1", "one");
		batch.put("2", "two");
		// HashMap order is not fixed, so this batch of two values is compared after sorting.
		map.putAll(batch);
		// Replacing one with uno sends uno as an addition but no removal of one, as the removed
		// record shows.
		map.put("1", "uno");
		map.removeAll(Arrays.asList("2", "missing"));
		map.removeAll(Collections.singletonList("missing"));
		map.remove("missing");

		assertEquals(2, added.size());
		assertEquals(Arrays.asList("one", "two"), sorted(added.get(0)));
		assertEquals(Arrays.asList("uno"), added.get(1));
		assertEquals(Arrays.asList(Arrays.asList("two")), removed);
		assertEquals(Collections.singletonMap("1", "uno"), map.clone());
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}
}
