/*
 * Fields record the outcome, and onFinished follows either outcome.
 */
package com.jalsator.data;

/**
 * Callback for asynchronous results; the fields are set before the callbacks run.
 */
public class AsyncDataHandler {
    public boolean succeeded;
    public Object data;

    public void onSucceeded(Object p_data) {}

    public void onFailed(Throwable p_error) {}

    public void onFinished() {}

    /**
     * Stores the result before the callbacks run, so onSucceeded and onFinished can read succeeded
     * and data.
     */
    public void dispatchSuccessAndFinished(Object p_data) {
        succeeded = true;
        data = p_data;
        onSucceeded(p_data);
        onFinished();
    }

    public void dispatchErrorAndFinished(Throwable p_error) {
        // Clears data so a result from an earlier success does not remain.
        succeeded = false;
        data = null;
        onFailed(p_error);
        onFinished();
    }
}
