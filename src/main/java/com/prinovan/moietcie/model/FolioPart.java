/*
 * Base for pieces of a folio that use the folio's modification key instead of their own. Once
 * _folio is set, validateKey delegates to the folio, so the key handed to the folio's
 * state-changing operation also unlocks setInstalled here; until then, the part's own key is
 * checked.
 */
package com.prinovan.moietcie.model;

import com.j256.ormlite.field.DatabaseField;
import com.prinovan.moietcie.utils.ModificationKey;

/**
 * A part of a folio. It changes with its folio's modification key.
 */
public abstract class FolioPart<T> extends ContentImpl<T> {
	@DatabaseField(columnName = "installed")
	private boolean _installed;

	protected Folio _folio;

	@Override
	public boolean validateKey(ModificationKey key) {
		return _folio != null ? _folio.validateKey(key) : super.validateKey(key);
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		checkKey(key);
		boolean old = _installed;
		_installed = installed;
		changed("installed", old, installed);
	}
}
