package com.cymenex.app.kamvasna.interfaces;

/**
 * Callbacks for a content fetch: the extracted HTML, or a failure message.
 */
public interface OnGetContent {
    void onGetContentSuccess(String contents);

    void onGetContentFailed(String message);
}
