// Local stand-in for Matisse (com.zhihu.matisse.filter.Filter); not the library's code.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Rule applied to each picked item: filter() returns why an item cannot be taken, or null.
 * Matisse.obtainResult drops the items a filter refuses and shows the reason.
 */
public abstract class Filter {
    /** Size unit (1024) for stating byte limits. */
    public static final int K = 1024;

    /** The media types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** True when the item is of one of the constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        if (item.mimeType == null) return false;
        for (MimeType type : constraintTypes()) {
            if (type.toString().equalsIgnoreCase(item.mimeType)) return true;
        }
        return false;
    }
}
