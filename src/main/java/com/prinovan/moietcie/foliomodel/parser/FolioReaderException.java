/*
 * Checked error FolioXmlReader throws for an unparsable, unreadable or incomplete folio file.
 */
package com.prinovan.moietcie.foliomodel.parser;

public class FolioReaderException extends Exception {
	private static final long serialVersionUID = 1L;

	public FolioReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
