package com.sysaro.android.ui.fragments;

public final class RequestCounter {

    public int count = 0;

    public RequestCounter(AllRequestsFragment fragment) {
    }
}
