package com.quaroren.access.sdk.common;

/**
 * Outcome of processing one submitted photo, as the server names it in processResult.state.
 */
public enum ResultType {
    /**
     * Renaming a constant breaks matching against the server's state text.
     */
    Success,
    Failure
}
