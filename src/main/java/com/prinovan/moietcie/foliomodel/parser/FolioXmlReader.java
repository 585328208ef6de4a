/*
 * Turns the XML of a folio and of each of its articles into model objects. readTopLevelFolioXml
 * parses the root element, collects every article element in document order as an Article, and
 * hands them with the root's attributes to the FolioFactory. readArticleXml later fills one such
 * Article with tiles whose paths are resolved against that article's own URI. Both go through
 * parse, which closes the stream on success and on failure and wraps any failure in
 * FolioReaderException.
 */
package com.prinovan.moietcie.foliomodel.parser;

import android.net.Uri;

import com.prinovan.moietcie.foliomodel.Asset;
import com.prinovan.moietcie.foliomodel.HtmlAsset;
import com.prinovan.moietcie.foliomodel.PdfAsset;
import com.prinovan.moietcie.foliomodel.RasterAsset;
import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.foliomodel.Tile;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a folio's Folio.xml and its articles' Article.xml files.
 */
@Singleton
public class FolioXmlReader {
	private final FolioFactory _folioFactory;

	@Inject
	public FolioXmlReader(FolioFactory folioFactory) {
		_folioFactory = folioFactory;
	}

	/**
	 * The folio and its articles, in reading order; article sources stay relative to rootUri.
	 */
	public Folio readTopLevelFolioXml(InputStream stream, Uri rootUri) throws FolioReaderException {
		Element root = parse(stream);
		List<Article> articles = new ArrayList<Article>();
		// getElementsByTagName searches all descendants, not only direct children, so a nested
		// article element counts too; the loop index goes to each Article, numbering them from 0
		// in document order.
		NodeList nodes = root.getElementsByTagName("article");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			// A missing DOM attribute reads as an empty string, not null, so an article without a
			// source is still built.
			articles.add(new Article(node.getAttribute("id"), node.getAttribute("title"), node.getAttribute("source"), i));
		}
		try {
			// Binding is right only for the exact text right; any other or absent value passes
			// false.
			return _folioFactory.createFolio(root.getAttribute("id"), root.getAttribute("title"),
					Integer.parseInt(root.getAttribute("version")), readOrientations(root.getAttribute("orientation")),
					"right".equals(root.getAttribute("binding")), rootUri.toString(), articles);
		} catch (NumberFormatException e) {
			// An absent version reads as an empty string, which parseInt rejects, as it does text
			// such as 1.0 or a number beyond the int range; each becomes this error.
			throw new FolioReaderException("Folio.xml has no version number", e);
		}
	}

	/**
	 * Reads an Article.xml at articleUri into the article's tiles, their paths relative to it. A PDF
	 * tile must have a thumbnail.
	 */
	public void readArticleXml(InputStream stream, Uri articleUri, Article article) throws FolioReaderException {
		Element root = parse(stream);
		// java.net.URI.resolve follows RFC 3986: with base .../art1/Article.xml, a source of
		// img/a.jpg becomes .../art1/img/a.jpg, and an absolute source stays as it is.
		URI base = URI.create(articleUri.toString());
		List<Tile> tiles = new ArrayList<Tile>();
		NodeList nodes = root.getElementsByTagName("tile");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			Uri source = Uri.parse(base.resolve(node.getAttribute("source")).toString());
			String type = node.getAttribute("type");
			// An unknown or missing type leaves content null; the tile is still added, and only
			// PDF content is checked for a thumbnail.
			Asset content = "raster".equals(type) ? new RasterAsset(source)
					: "pdf".equals(type) ? new PdfAsset(source)
					: "html".equals(type) ? new HtmlAsset(source) : null;
			String thumbnail = node.getAttribute("thumbnail");
			// Throwing here happens before setParsedContent, so the article receives none of this
			// file's tiles, not even those read before the PDF tile.
			if (content instanceof PdfAsset && thumbnail.isEmpty()) {
				throw new FolioReaderException("A PDF tile needs a thumbnail", null);
			}
			// An empty thumbnail attribute gives a null browseThumbnail; otherwise it resolves
			// against the same base as the source.
			tiles.add(new Tile(content, thumbnail.isEmpty() ? null : new RasterAsset(Uri.parse(base.resolve(thumbnail).toString()))));
		}
		// Boolean.parseBoolean ignores case, so True and TRUE count; a missing or other value
		// gives false.
		article.setParsedContent(tiles, Boolean.parseBoolean(root.getAttribute("trusted")));
	}

	/**
	 * Any value but the three known words, including a missing attribute, maps to NONE.
	 */
	private static SupportedOrientations readOrientations(String orientation) {
		return "portrait".equals(orientation) ? SupportedOrientations.PORTRAIT_ONLY
				: "landscape".equals(orientation) ? SupportedOrientations.LANDSCAPE_ONLY
				: "both".equals(orientation) ? SupportedOrientations.BOTH : SupportedOrientations.NONE;
	}

	/**
	 * The inner finally closes the stream whether parsing succeeds or fails; the outer catch turns
	 * a parser, I/O or close failure into one FolioReaderException.
	 */
	private static Element parse(InputStream stream) throws FolioReaderException {
		try {
			try {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
				return document.getDocumentElement();
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			throw new FolioReaderException("Unreadable folio file", e);
		}
	}
}
