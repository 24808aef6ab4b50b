package com.telritro.quickmark;

/**
 * Told of the messages of a QuickMarkView.
 */
public interface MessageListener {
    void onQuickMarkMessage(QuickMarkView view, String message);
}
