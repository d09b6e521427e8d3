package com.example.testcustomwidgetslibrary;

/**
 * Implemented by the activity that starts a request; Requests calls it on the main thread with the
 * request's tag.
 */
public interface RequestListener {

    void onRequestLoadSuccessful(Object result, String requestTag);

    /**
     * On failure, result is the IOException or JSONException that ended the request.
     */
    void onRequestLoadFailed(Object result, String requestTag);
}
