/*
 * Adds URI path segments to ComponentIntentBuilder. Segments are collected by appendPath. build
 * first lets subclasses add theirs through apply, then creates the base intent and sets its data
 * to a URI built from the segments in order. getPathSegment reads a segment back from a received
 * intent.
 */
package com.sysaro.android.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class PathIntentBuilder<T extends PathIntentBuilder<?>> extends ComponentIntentBuilder<T> {
    private final List<String> paths = new ArrayList<>();

    public PathIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }

    protected final int getPathCount() {
        return paths.size();
    }

    public final T appendPath(String path) {
        paths.add(path);
        // Unchecked cast that relies on T being the builder's own class, as the subclasses declare
        // it.
        return (T) this;
    }

    void apply() {
    }

    @Override
    public final Intent build() {
        apply();
        Intent intent = super.build();
        Uri.Builder builder = new Uri.Builder();

        for (String path : paths) {
            builder.appendPath(path);
        }

        // No scheme or authority is set, so the data is only the path; segments a and b give /a/b.
        intent.setData(Uri.parse(builder.build().toString()));
        return intent;
    }

    public static String getPathSegment(Intent intent, int index) {
        String toReturn = null;
        Uri data = intent.getData();
        if(data != null) {
            List<String> pathSegments = data.getPathSegments();
            // Returns null when the intent has no data or has fewer than index + 1 segments.
            if (pathSegments.size() > index) {
                toReturn = pathSegments.get(index);
            }
        }
        return toReturn;
    }
}
