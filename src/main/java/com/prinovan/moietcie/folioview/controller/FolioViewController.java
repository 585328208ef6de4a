/*
 * Builds and drives the reading screen for one folio: a scrolling vertical column for the focused
 * article's tiles, and a drawer listing article titles whose taps jump through
 * NavigationController. It listens to the folio for scroll-position changes and to every article
 * for tile changes, and each relevant change reruns showArticleInFocus on the UI thread. That
 * method swaps in views for the focused article's tiles and keeps the column invisible until its
 * ContentReadyHandler calls onShowContent. onDestroy detaches the handlers the constructor adds.
 */
package com.prinovan.moietcie.folioview.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.prinovan.moietcie.content.ContentFactory;
import com.prinovan.moietcie.content.ContentReadyHandler;
import com.prinovan.moietcie.content.IContent;
import com.prinovan.moietcie.content.delegates.IContentLifecycle;
import com.prinovan.moietcie.foliomodel.Tile;
import com.prinovan.moietcie.folioview.view.FolioDrawerLayout;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.model.ScrollPosition;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the article in focus, following the folio's scroll position, with the table of contents
 * in the drawer. An article's tiles show once all of them are ready; an article not parsed yet
 * shows when its parse has read it.
 */
public class FolioViewController {
	private final Activity _activity;
	private final Folio _folio;
	private final ContentFactory _contentFactory;
	private final ThreadUtils _threadUtils;
	private final ScrollView _articleScrollView;
	private final LinearLayout _articleView;
	private final FolioDrawerLayout _view;
	/**
	 * Null until an article with parsed tiles is shown; each refresh disables and drops the
	 * previous handler before making a new one.
	 */
	private ContentReadyHandler _contentReadyHandler = null;
	/**
	 * Lets the article handler ignore tile changes of articles that are not on screen.
	 */
	private Article _shownArticle = null;

	private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Folio>> changes) {
			// Only the first change of each batch decides whether to refresh.
			if (changes.get(0).getPropertyName().equals("scrollPosition")) {
				showArticleInFocus();
			}
		}
	};

	private final Signal.Handler<List<PropertyChange<Article>>> _articleChangedHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Article>> changes) {
			// Compares by identity with the shown article, so tile updates to any other article
			// are ignored.
			if (changes.get(0).getPropertyName().equals("tiles") && changes.get(0).getSource() == _shownArticle) {
				showArticleInFocus();
			}
		}
	};

	/**
	 * The key is the article given to ContentReadyHandler; both callbacks ignore it and toggle the
	 * whole column.
	 */
	private final ContentReadyHandler.ContentReadyListener _contentReadyListener = new ContentReadyHandler.ContentReadyListener() {
		@Override
		public void onShowContent(Object key) {
			_articleView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideContent(Object key) {
			_articleView.setVisibility(View.INVISIBLE);
		}
	};

	FolioViewController(Activity activity, Folio folio, ContentFactory contentFactory, ThreadUtils threadUtils,
			final NavigationController navigationController) {
		_activity = activity;
		_folio = folio;
		_contentFactory = contentFactory;
		_threadUtils = threadUtils;

		// One view per tile, stacked top to bottom, inside a ScrollView for vertical scrolling.
		_articleView = new LinearLayout(activity);
		_articleView.setOrientation(LinearLayout.VERTICAL);
		_articleScrollView = new ScrollView(activity);
		_articleScrollView.addView(_articleView);

		List<String> titles = new ArrayList<String>();
		// Every article is subscribed, not only the shown one, since focus can move to any of
		// them.
		for (Article article : folio.getArticles()) {
			titles.add(article.getTitle());
			article.getChangedSignal().add(_articleChangedHandler);
		}
		ListView toc = new ListView(activity);
		toc.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
		toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing the drawer first lets FolioDrawerLayout intercept content touches again.
				_view.closeDrawer(Gravity.LEFT);
				// The list position serves as the article index, which holds because titles were
				// added in getArticles order.
				navigationController.goToArticle(position);
			}
		});
		_view = new FolioDrawerLayout(activity, _articleScrollView, toc);

		// Added before the position is set, so a scrollPosition change made by setScrollPosition
		// below reaches this handler.
		folio.getChangedSignal().add(_folioChangedHandler);
		if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
			// A folio still at BEGINNING opens on its last article when bound on the right and on
			// its first otherwise; with 5 articles a right binding gives index 4.
			folio.setScrollPosition(new ScrollPosition(folio.isRightBinding() ? folio.getArticles().size() - 1 : 0));
		} else {
			showArticleInFocus();
		}
	}

	public View getView() {
		return _view;
	}

	private void showArticleInFocus() {
		// All view work runs in a Runnable posted through ThreadUtils, so callers need not be on
		// the UI thread.
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_contentReadyHandler != null) {
					_contentReadyHandler.setEnabled(false);
					_contentReadyHandler = null;
				}
				_articleView.removeAllViews();
				// A newly shown article starts scrolled to its top.
				_articleScrollView.scrollTo(0, 0);

				// The focus index is used directly as a list index, so it must lie between 0 and
				// the article count minus one.
				Article article = _folio.getArticles().get(_folio.getScrollPosition().getFocusIndex());
				_shownArticle = article;
				List<Tile> tiles = article.getTiles();
				// Null tiles mean the article is not parsed yet: the column stays empty and no
				// handler is made until a tiles change arrives.
				if (tiles != null) {
					List<IContent> contents = new ArrayList<IContent>();
					for (Tile tile : tiles) {
						IContent content = _contentFactory.contentForTile(article, tile, _activity);
						// A tile the factory returns null for is skipped, neither shown nor waited
						// on; any other content must also be a View, as the cast below needs.
						if (content != null) {
							contents.add(content);
							_articleView.addView((View) content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
					}
					// An article with no displayable tiles still gets a handler, with an empty
					// list.
					_articleView.setVisibility(View.INVISIBLE);
					_contentReadyHandler = new ContentReadyHandler(article, contents, _contentReadyListener,
							IContentLifecycle.ReadyState.READY_TO_DISPLAY, _threadUtils);
				}
			}
		});
	}

	/**
	 * Detaches every handler the constructor added and disables the current ready handler; the
	 * views are left in place.
	 */
	public void onDestroy() {
		_folio.getChangedSignal().remove(_folioChangedHandler);
		for (Article article : _folio.getArticles()) {
			article.getChangedSignal().remove(_articleChangedHandler);
		}
		if (_contentReadyHandler != null) {
			_contentReadyHandler.setEnabled(false);
		}
	}
}
