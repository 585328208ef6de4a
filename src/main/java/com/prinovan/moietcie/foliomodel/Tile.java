package com.prinovan.moietcie.foliomodel;

/**
 * One tile of an article: its content and an optional raster thumbnail shown until the content
 * is ready.
 */
public class Tile {
	public final Asset content;
	public final Asset browseThumbnail;

	public Tile(Asset content, Asset browseThumbnail) {
		this.content = content;
		this.browseThumbnail = browseThumbnail;
	}
}
