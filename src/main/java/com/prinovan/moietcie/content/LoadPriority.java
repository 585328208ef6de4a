package com.prinovan.moietcie.content;

public class LoadPriority {

	/**
	 * The layer of a tile that a view shows.
	 */
	public enum ContentType {
		TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT
	}
}
