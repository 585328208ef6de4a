package com.prinovan.moietcie.library.operation;

import android.content.Context;
import android.net.Uri;

import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.SignalFactory;

import java.net.URI;
import java.util.List;

/**
 * Reads the Article.xml of each article of a folio that has not been read yet, the one at the
 * start index first, then those after it and those before it. A file that cannot be read ends it.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
	private final Folio _folio;
	private final int _startIndex;
	private final Context _context;
	private final FolioXmlReader _folioXmlReader;

	FolioParse(Folio folio, int startIndex, Context context, FolioXmlReader folioXmlReader, SignalFactory signalFactory) {
		super(folio, false, signalFactory);
		_folio = folio;
		_startIndex = startIndex;
		_context = context;
		_folioXmlReader = folioXmlReader;
	}

	public String getFolioId() {
		return _folio.getId();
	}

	@Override
	protected void work() throws Exception {
		List<Article> articles = _folio.getArticles();
		Uri rootUri = Uri.parse(_folio.getRootUri());
		URI root = new URI(rootUri.getScheme(), rootUri.getAuthority(), rootUri.getPath() + "/", null);
		int count = articles.size();
		for (int i = 0; i < count && !isCancelled(); i++) {
			Article article = articles.get((_startIndex + i) % count);
			if (article.getTiles() == null) {
				Uri articleUri = Uri.parse(root.resolve(article.getSource()).toString());
				_folioXmlReader.readArticleXml(_context.getContentResolver().openInputStream(articleUri), articleUri, article);
			}
			reportProgress(new Progress(i + 1, count));
		}
	}

	public static class Progress {
		public final int parsedCount;
		public final int articleCount;

		Progress(int parsedCount, int articleCount) {
			this.parsedCount = parsedCount;
			this.articleCount = articleCount;
		}
	}
}
