package com.prinovan.moietcie;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.rules.ExternalResource;

/**
 * Each test gets a new application; this lets go of what the last one's libraries keep in their
 * process-wide singletons (the database helper, the image loader).
 */
public class AppTestRule extends ExternalResource {
	@Override
	protected void after() {
		OpenHelperManager.releaseHelper();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}
}
