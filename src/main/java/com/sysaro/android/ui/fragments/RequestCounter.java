package com.sysaro.android.ui.fragments;

public final class RequestCounter {

    public int position = 0;

    public RequestCounter(AllRequestsFragment fragment) {
    }
}
