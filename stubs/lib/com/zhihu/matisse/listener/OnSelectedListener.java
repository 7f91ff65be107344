// Local stand-in for Matisse (com.zhihu.matisse.listener.OnSelectedListener); not the library's code.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/** Told the items selected so far, as uris and as file paths. */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
