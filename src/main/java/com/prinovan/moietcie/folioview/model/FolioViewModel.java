/*
 * Holds the reader's current folio and orientation as one shared singleton. Replacing the folio
 * with a different instance dispatches a message carrying the old and new values; setting the same
 * instance again, or changing the orientation, dispatches nothing. getOrientationToRequest derives
 * the orientations to ask for from whichever folio is current.
 */
package com.prinovan.moietcie.folioview.model;

import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.Orientation;
import com.prinovan.moietcie.signal.ChangeSignalMessage;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the reader: the folio it shows and the orientation it shows it in.
 */
@Singleton
public class FolioViewModel {
	private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
	private Folio _currentFolio = null;
	private Orientation _currentOrientation = null;

	@Inject
	public FolioViewModel(SignalFactory signalFactory) {
		_currentFolioChangedSignal = signalFactory.createSignal();
	}

	public Folio getCurrentFolio() {
		return _currentFolio;
	}

	public void setCurrentFolio(Folio folio) {
		Folio old = _currentFolio;
		_currentFolio = folio;
		// An identity check: a separate but equal folio object still counts as a change, and null
		// replaced by null does not.
		if (old != folio) {
			_currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
		}
	}

	public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
		return _currentFolioChangedSignal;
	}

	public Orientation getCurrentOrientation() {
		return _currentOrientation;
	}

	public void setCurrentOrientation(Orientation orientation) {
		// No signal is sent here, so anything that needs the orientation reads it through
		// getCurrentOrientation.
		_currentOrientation = orientation;
	}

	/**
	 * The orientations the current folio supports; NONE without a folio.
	 */
	public SupportedOrientations getOrientationToRequest() {
		return _currentFolio == null ? SupportedOrientations.NONE : _currentFolio.getSupportedOrientations();
	}
}
