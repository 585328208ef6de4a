/*
 * A grid of folio covers that pulls its own dependencies from the application graph in its
 * constructor. It keeps a private snapshot of the library's folios sorted by id; every add or
 * remove on the library posts a rebuild of that snapshot to the UI thread, and the adapter serves
 * covers from it. A tap hands the tapped folio to FolioOpenController, and scroll events go to a
 * listener made by PreviewCachingStrategyFactory. The handlers subscribe in the constructor and
 * unsubscribe when the grid leaves the window.
 */
package com.prinovan.moietcie.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * The covers of the library's folios, by folio id, kept current as folios come and go. A tap
 * opens or downloads the folio.
 */
public class CoverGridView extends GridView {
	/**
	 * Converted to pixels by density, so 160 at density 2 gives 320; AUTO_FIT then fits as many
	 * columns as the width allows.
	 */
	private static final int COLUMN_WIDTH_DP = 160;

	@Inject LibraryModel _libraryModel;
	@Inject PreviewCachingStrategyFactory _previewCachingStrategyFactory;
	@Inject FolioOpenController _folioOpenController;
	@Inject ThreadUtils _threadUtils;

	/**
	 * Only ever replaced as a whole in refresh, so adapter positions stay consistent until
	 * notifyDataSetChanged.
	 */
	private List<Folio> _folios = new ArrayList<Folio>();

	private final BaseAdapter _adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return _folios.size();
		}

		@Override
		public Object getItem(int position) {
			return _folios.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not stay with a folio when the sorted order shifts.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled CoverView when the grid offers one and rebinds it to the folio at
			// this position.
			CoverView coverView = convertView instanceof CoverView ? (CoverView) convertView : new CoverView(getContext());
			coverView.setFolio(_folios.get(position));
			return coverView;
		}
	};

	private final Signal.Handler<List<Folio>> _foliosChangedHandler = new Signal.Handler<List<Folio>>() {
		@Override
		public void onDispatch(List<Folio> folios) {
			// The folios passed in are ignored; refresh is posted to the UI thread because it
			// swaps the adapter's list and notifies the grid.
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	};

	public CoverGridView(Context context) {
		super(context);
		// Injection must come first, as the lines below use the injected fields.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		setNumColumns(AUTO_FIT);
		setColumnWidth((int) (COLUMN_WIDTH_DP * context.getResources().getDisplayMetrics().density));
		setAdapter(_adapter);
		setOnScrollListener(_previewCachingStrategyFactory.create(this));
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				_folioOpenController.open(_folios.get(position));
			}
		});

		_libraryModel.getFolios().getAddSignal().add(_foliosChangedHandler);
		_libraryModel.getFolios().getRemoveSignal().add(_foliosChangedHandler);
		// The initial fill; later fills come only from the signals.
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Mirrors the two adds made in the constructor.
		_libraryModel.getFolios().getAddSignal().remove(_foliosChangedHandler);
		_libraryModel.getFolios().getRemoveSignal().remove(_foliosChangedHandler);
	}

	private void refresh() {
		// The sort works on a new ArrayList, so the library's own collection is not reordered.
		List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().clone().values());
		Collections.sort(folios, new Comparator<Folio>() {
			@Override
			public int compare(Folio first, Folio second) {
				// Plain string order, so an id of 10 sorts before an id of 9.
				return first.getId().compareTo(second.getId());
			}
		});
		_folios = folios;
		_adapter.notifyDataSetChanged();
	}
}
