package com.telritro.quickmark;

/**
 * Told of the errors of a QuickMarkView.
 */
public interface ErrorListener {
    void onQuickMarkError(QuickMarkView view, ErrorID errorID, String errorMessage);
}
