package com.prinovan.moietcie.content;

import com.prinovan.moietcie.content.delegates.IContentLifecycle;

/**
 * A view that shows content and tells when it is ready to show.
 */
public interface IContent {
	IContentLifecycle getLifecycleDelegate();
}
