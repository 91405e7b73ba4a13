/*
 * Forwards accessibility callbacks for RecyclerView item views to an AccessibilityDelegateCompat
 * looked up per host view in a weak map. Depending on the callback, the fallback is either the
 * superclass or a separate plain platform delegate. Node-info and action handling first check the
 * RecyclerView held by the helper. With adapter updates pending or no layout manager, they bypass
 * the per-view delegate. Otherwise node info lets the layout manager fill in item details first.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import stubs.lib.recyclerview.LayoutManagerInternals;
import stubs.lib.recyclerview.RecyclerAccessibilityHelper;

/**
 * Делегат доступности для элементов списка: передаёт вызовы делегату,
 * сохранённому для конкретного view, а при его отсутствии — базовой реализации.
 */
public final class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerAccessibilityHelper helper;
    /**
     * Keyed by host view. Weak keys let an entry go once its view is no longer strongly reachable,
     * so the map does not keep detached items alive.
     */
    public final WeakHashMap delegates = new WeakHashMap();
    /**
     * The platform delegate the fallbacks go to: AccessibilityDelegateCompat keeps its own
     * (mOriginalDelegate) private; with the no-argument constructor it is a plain
     * View.AccessibilityDelegate, as here.
     */
    final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    public RecyclerViewAccessibilityDelegate(RecyclerAccessibilityHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        // This fallback goes to the platform delegate directly and returns its result.
        return delegate != null ? delegate.dispatchPopulateAccessibilityEvent(host, event) : originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        // Without a per-view delegate, the superclass supplies the node provider.
        return delegate != null ? delegate.getAccessibilityNodeProvider(host) : super.getAccessibilityNodeProvider(host);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        if (delegate != null) {
            delegate.onInitializeAccessibilityEvent(host, event);
        } else {
            super.onInitializeAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The platform delegate takes an AccessibilityNodeInfo, so the compat wrapper is
        // unwrapped; both name the same underlying node.
        AccessibilityNodeInfo node = info.unwrap();
        RecyclerAccessibilityHelper helper = this.helper;
        RecyclerView recyclerView = helper.recyclerView;
        RecyclerView recyclerView2 = helper.recyclerView;
        // With updates pending or no layout manager set, the platform fills the node alone and the
        // layout manager is never asked.
        if (recyclerView.hasPendingAdapterUpdates() || recyclerView2.getLayoutManager() == null) {
            this.originalDelegate.onInitializeAccessibilityNodeInfo(host, node);
            return;
        }
        // Item details from the layout manager are written first, so the per-view or platform
        // delegate runs on a node that already holds them.
        LayoutManagerInternals.onInitializeAccessibilityNodeInfoForItem(recyclerView2.getLayoutManager(), host, info);
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        if (delegate != null) {
            delegate.onInitializeAccessibilityNodeInfo(host, info);
        } else {
            this.originalDelegate.onInitializeAccessibilityNodeInfo(host, node);
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        if (delegate != null) {
            delegate.onPopulateAccessibilityEvent(host, event);
        } else {
            super.onPopulateAccessibilityEvent(host, event);
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        // The lookup key is the parent ViewGroup, not the child.
        return delegate != null ? delegate.onRequestSendAccessibilityEvent(host, child, event) : originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        RecyclerAccessibilityHelper helper = this.helper;
        RecyclerView recyclerView = helper.recyclerView;
        RecyclerView recyclerView2 = helper.recyclerView;
        // Same guard as for node info: while updates are pending or no layout manager exists, the
        // superclass handles the action and the per-view delegate is never consulted.
        if (recyclerView.hasPendingAdapterUpdates() || recyclerView2.getLayoutManager() == null) {
            return super.performAccessibilityAction(host, action, args);
        }
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        // Returns the result of the delegate or the superclass; false means the action was not
        // handled.
        if (delegate != null ? delegate.performAccessibilityAction(host, action, args) : super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        return false;
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        if (delegate != null) {
            delegate.sendAccessibilityEvent(host, eventType);
        } else {
            // Without a per-view delegate, the event goes to the superclass.
            super.sendAccessibilityEvent(host, eventType);
        }
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        AccessibilityDelegateCompat delegate = (AccessibilityDelegateCompat) delegates.get(host);
        if (delegate != null) {
            delegate.sendAccessibilityEventUnchecked(host, event);
        } else {
            super.sendAccessibilityEventUnchecked(host, event);
        }
    }
}
