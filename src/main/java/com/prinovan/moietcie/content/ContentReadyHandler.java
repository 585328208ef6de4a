/*
 * Watches a fixed list of content items and tells a listener when all of them reach a required
 * ready state, and again when any of them falls back below it. It registers as the
 * ready-to-display handler on each item's lifecycle delegate and sorts items into pending and
 * ready sets. updateContentShown runs after each change and notifies only on transitions.
 * Callbacks from other threads are re-posted to the UI thread before the sets are touched.
 */
package com.prinovan.moietcie.content;

import com.prinovan.moietcie.content.delegates.IContentLifecycle.ReadyState;
import com.prinovan.moietcie.content.overlays.IOverlayView;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent>
{
    public interface ContentReadyListener
    {
        void onShowContent(Object key);

        void onHideContent(Object key);
    }

    private final ContentReadyListener _listener;
    private final Object _key;
    private final ThreadUtils _threadUtils;
    private final List<IContent> _contentList;
    private final ReadyState _readyState;
    /**
     * States are compared by enum ordinal, so an item counts as ready at the required state or at
     * any constant declared after it.
     */
    private final int _readyStateOrdinal;
    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    /**
     * Only the pending set decides visibility; the ready set is read only for the logged count.
     */
    private final Set<IContent> _readyContent = new HashSet<IContent>();
    private boolean _enabled = true;
    private boolean _contentShown = false;

    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final ReadyState readyState,
            final ThreadUtils threadUtils)
    {
        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();
        for (final IContent content : contentList)
        {
            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
            {
                _readyContent.add(content);
            }
            else
            {
                _pendingContent.add(content);
            }
            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }
        // Runs immediately, so an empty or all-ready list calls onShowContent from inside the
        // constructor; the listener must already be usable.
        updateContentShown();
    }

    public void setEnabled(final boolean value)
    {
        if (_enabled != value)
        {
            _enabled = value;
            for (final IContent content : _contentList)
            {
                if (_enabled)
                {
                    // Re-enabling rebuilds both sets from the items' current states, since changes
                    // made while disabled were not tracked.
                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal)
                    {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    }
                    else
                    {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }
                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else
                {
                    // Disabling clears both sets but does not call onHideContent and leaves
                    // _contentShown as it was. A later enable with everything ready therefore
                    // sends no second show.
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
                    _pendingContent.clear();
                    _readyContent.clear();
                }
            }

            if (_enabled)
            {
                updateContentShown();
            }
        }
    }

    @Override public void onDispatch(final IContent data)
    {
        if (!_threadUtils.isMainThread())
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    // The ready state is read when this runnable runs, not when the signal fired,
                    // and the call is dropped if the handler was disabled in between.
                    onDispatch(data);
                }
            });
        }
        else
        {
            if (_enabled)
            {
                final ReadyState readyState = data.getLifecycleDelegate().getReadyState();
                if (readyState.ordinal() >= _readyStateOrdinal)
                {
                    _readyContent.add(data);
                    _pendingContent.remove(data);
                }
                else
                {
                    _pendingContent.add(data);
                    _readyContent.remove(data);
                }

                DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(),
                        data.getClass().getSimpleName(), (data instanceof IOverlayView) ? ((IOverlayView) data).getData().id : null);

                updateContentShown();
            }
        }
    }

    private void updateContentShown()
    {
        // Example: with items A and B pending, A becoming ready leaves B pending and nothing is
        // sent. B becoming ready then empties the set and sends one onShowContent. If A drops back
        // afterwards, onHideContent is sent.
        if (_pendingContent.isEmpty())
        {
            if (!_contentShown)
            {
                _contentShown = true;
                _listener.onShowContent(_key);
            }
        }
        else if (_contentShown)
        {
            _contentShown = false;
            _listener.onHideContent(_key);
        }
    }
}
