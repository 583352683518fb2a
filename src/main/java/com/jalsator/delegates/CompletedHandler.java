/*
 * Callback reporting only whether an operation succeeded.
 */
package com.jalsator.delegates;

public interface CompletedHandler {
    void onCompleted(boolean p_succeeded);
}
