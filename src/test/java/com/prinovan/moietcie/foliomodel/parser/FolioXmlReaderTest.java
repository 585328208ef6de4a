/*
 * Reads Folio.xml text with the graph's FolioXmlReader. It checks how the orientation attribute
 * maps to SupportedOrientations and that broken input throws FolioReaderException.
 */
package com.prinovan.moietcie.foliomodel.parser;

import android.net.Uri;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.model.Folio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	private final FolioXmlReader _reader = TestApp.get(FolioXmlReader.class);

	private Folio read(String xml) throws FolioReaderException {
		return _reader.readTopLevelFolioXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Uri.parse("file:///folio"));
	}

	@Test
	public void readsTheOrientationThatFolioXmlNames() throws Exception {
		assertEquals(SupportedOrientations.PORTRAIT_ONLY, read("<folio id='f' version='1' orientation='portrait'/>").getSupportedOrientations());
		assertEquals(SupportedOrientations.BOTH, read("<folio id='f' version='1' orientation='both'/>").getSupportedOrientations());
		// An orientation name the reader does not know gives NONE rather than an exception.
		assertEquals(SupportedOrientations.NONE, read("<folio id='f' version='1' orientation='sideways'/>").getSupportedOrientations());
	}

	@Test
	public void aMalformedFolioXmlThrows() {
		// The first text is cut off inside a tag. The second is well-formed, but its version is
		// not a number. Both must throw.
		for (String xml : new String[] { "<folio id='f' version='1'><article", "<folio id='f' version='one'/>" }) {
			try {
				read(xml);
				// This line is reached only if read returned, so the failure names the input that
				// was accepted.
				fail(xml);
			} catch (FolioReaderException expected) {
			}
		}
	}
}
