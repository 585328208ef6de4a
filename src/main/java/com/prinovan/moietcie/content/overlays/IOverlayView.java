package com.prinovan.moietcie.content.overlays;

/**
 * An overlay shown over a tile.
 */
public interface IOverlayView {
	OverlayData getData();

	class OverlayData {
		public String id;
	}
}
