package com.prinovan.moietcie.folioview.controller;

import android.content.Intent;

import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.ScrollPosition;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader through the current folio. A jump saves the position it leaves, and going back
 * returns to the last saved one.
 */
@Singleton
public class NavigationController {
	private final MainApplication _application;
	private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
	private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
	private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
	private Folio _currentFolio = null;

	@Inject
	public NavigationController(MainApplication application, SignalFactory signalFactory) {
		_application = application;
		_newPositionSavedSignal = signalFactory.createSignal();
		_navigatedBackSignal = signalFactory.createSignal();
	}

	/**
	 * Forgets the positions saved in another folio.
	 */
	public void setCurrentFolio(Folio folio) {
		_currentFolio = folio;
		_savedPositions.clear();
	}

	/**
	 * Jumps to an article, saving the position it leaves.
	 */
	public void goToArticle(int index) {
		_savedPositions.push(_currentFolio.getScrollPosition());
		_currentFolio.setScrollPosition(new ScrollPosition(index));
		_newPositionSavedSignal.dispatch(null);
	}

	/**
	 * Turns to the article after the one in focus (direction 1) or before it (-1), in index order,
	 * whatever the binding. Nothing happens past either end.
	 */
	public void turnPage(int direction) {
		int index = _currentFolio.getScrollPosition().getFocusIndex() + direction;
		if (index >= 0 && index < _currentFolio.getArticles().size()) {
			_currentFolio.setScrollPosition(new ScrollPosition(index));
		}
	}

	public boolean canGoToPreviousReadingPosition() {
		return !_savedPositions.isEmpty();
	}

	public void goToLastSavedPosition() {
		if (!_savedPositions.isEmpty()) {
			_currentFolio.setScrollPosition(_savedPositions.pop());
			_navigatedBackSignal.dispatch(null);
		}
	}

	public void gotoLibrary() {
		_application.startActivity(new Intent(_application, LibraryActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public Signal<Void> getNewPositionSavedSignal() {
		return _newPositionSavedSignal;
	}

	public Signal<Void> getNavigatedBackSignal() {
		return _navigatedBackSignal;
	}
}
