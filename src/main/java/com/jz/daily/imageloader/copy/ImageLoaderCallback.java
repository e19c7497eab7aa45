package com.jz.daily.imageloader.copy;

import android.graphics.Bitmap;

public abstract interface ImageLoaderCallback {
    /**
     * Called from a pool thread, and only with a non-null bitmap.
     */
    public abstract void sendLoadedMessage(Bitmap bitmap);

    public abstract boolean handleImageLoaded(Bitmap bitmap);
}
