// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, not served by any registry).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
