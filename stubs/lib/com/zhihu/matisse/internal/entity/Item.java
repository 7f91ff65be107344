// Local stand-in for Matisse (com.zhihu.matisse.internal.entity.Item); not the library's code.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** One picked media item as the filters see it: where it is, its MIME type and its size in bytes. */
public class Item {
    public final Uri uri;
    public final String mimeType;
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }
}
