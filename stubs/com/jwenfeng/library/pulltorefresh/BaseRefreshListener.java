// Stand-in for com.jwenfeng.library.pulltorefresh.BaseRefreshListener (jwenfeng PullToRefresh, not served).
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    /** The content was pulled down from its top and let go. */
    void refresh();

    /** The content was pulled up from its bottom and let go. */
    void loadMore();
}
