package com.calmetra.vodafonetv.components.layoutmanagers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager of the playback settings' device list.
 */
public class UserListLayoutManager extends LinearLayoutManager {

    public UserListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
