/*
 * Turns a tile's content asset into a displayable view, chosen by the asset's runtime type. Raster
 * and PDF assets become a CrossfadeView that stacks an optional background, built from the tile's
 * raster browse thumbnail, under the asset's own layer; PDFs add a viewport layer. HTML assets
 * become an HtmlAssetView that uses no thumbnail. Renderers come from the injected
 * RendererFactory, and every view shares the injected SignalFactory. The collaborators are set by
 * field injection after the empty constructor, so these methods must not run before injection.
 */
package com.prinovan.moietcie.content;

import android.content.Context;

import com.prinovan.moietcie.content.LoadPriority.ContentType;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.foliomodel.HtmlAsset;
import com.prinovan.moietcie.foliomodel.PdfAsset;
import com.prinovan.moietcie.foliomodel.RasterAsset;
import com.prinovan.moietcie.foliomodel.Tile;
import com.prinovan.moietcie.folioview.controller.FolioViewUtils;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.pdf.PdfManager;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger keeps one instance per graph, so the injected collaborators are shared by every caller.
 */
@Singleton
public class ContentFactory
{
    @Inject
    ActivityLifecycleService _activityLifecycleService;
    @Inject BitmapFactory _bitmapFactory;
    @Inject FolioViewModel _folioViewModel;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject PdfManager _pdfManager;
    @Inject RendererFactory _rendererFactory;
    @Inject SignalFactory _signalFactory;

    @Inject public ContentFactory()
    {
        // Deliberately empty
    }

    /**
     * Returns null both for a null tile and for content that is none of the three asset types, so
     * callers must handle a null result.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context)
    {
        IContent content = null;
        if (tile != null)
        {
            // A thumbnail that is absent, or is not a raster asset, is treated as no thumbnail,
            // which leaves the background layer null.
            final RasterAsset browseThumbnail = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset) tile.browseThumbnail : null;
            if (tile.content instanceof RasterAsset)
            {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnail, context);
            }
            else if (tile.content instanceof PdfAsset)
            {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
            }
            else if (tile.content instanceof HtmlAsset)
            {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
            }
        }
        return(content);
    }

    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset asset, final RasterAsset browseThumbnail, final Context context)
    {
        final AssetView background = browseThumbnail == null ? null : new AssetView(context, // @formatter:off
                browseThumbnail,
                _rendererFactory.rendererForAsset(article, browseThumbnail),
                ContentType.TILE_BACKGROUND,
                _signalFactory);

        final AssetView foreground = new AssetView(context, // @formatter:off
                asset,
                _rendererFactory.rendererForAsset(article, asset),
                ContentType.TILE_FOREGROUND,
                _signalFactory);

        // Raster tiles get no viewport layer, so the fifth argument is null. With no thumbnail the
        // background is null too, and only the foreground remains.
        return(new CrossfadeView(context, ContentType.TILE_BACKGROUND, background, foreground, null, _signalFactory, -1));
    }

    /**
     * Builds a PDF tile with three layers: a thumbnail background, if any, then a foreground and a
     * viewport that both render the same PDF asset. The two PDF renderers differ only in the last
     * flag passed to rendererForPdfAsset: false for the foreground and true for the viewport.
     */
    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset browseThumbnail, final Context context)
    {
        // The thumbnail URI is only dereferenced when a thumbnail exists, so a missing thumbnail
        // logs as null rather than throwing; the asset URI must be non-null.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), browseThumbnail == null ? null : browseThumbnail.uri.toString());
        final AssetView background = browseThumbnail == null ? null : new AssetView(context, // @formatter:off
                        browseThumbnail,
                        _rendererFactory.rendererForAsset(article, browseThumbnail),
                        ContentType.TILE_BACKGROUND,
                        _signalFactory);

        final AssetView foreground = new AssetView(context, // @formatter:off
                        asset,
                        _rendererFactory.rendererForPdfAsset(article, asset, false, false),
                        ContentType.TILE_FOREGROUND,
                        _signalFactory);

        final AssetView viewport = new AssetView(context, // @formatter:off
                        asset,
                        _rendererFactory.rendererForPdfAsset(article, asset, false, true),
                        ContentType.TILE_VIEWPORT,
                        _signalFactory);

        return(new CrossfadeView(context, ContentType.TILE_BACKGROUND, background, foreground, viewport, _signalFactory, -1));
    }

    /**
     * Takes browseThumbnail like the other builders but never reads it, so HTML tiles get no
     * thumbnail layer and no renderer from RendererFactory.
     */
    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset browseThumbnail, final Context context)
    {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

        // Unlike the other paths, this one dereferences article directly, so a null article fails
        // for HTML tiles. getAndResetNamedAnchor is called once for each HTML view built.
        final String namedAnchor = article.getAndResetNamedAnchor();
        final boolean isTrustedContent = article.isTrustedContent();

        return new HtmlAssetView(context,
                                 asset,
                                 ContentType.TILE_FOREGROUND,
                                 namedAnchor,
                                 isTrustedContent,
                                 _signalFactory,
                                 _activityLifecycleService);
    }
}
