// Local stand-in for Tencent TBS/X5 (com.tencent.smtt.sdk.TbsReaderView), an outside document-reader plugin that cannot run here; not the library's code.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The TBS document reader. Its reader plugin is native code downloaded from Tencent's servers,
 * which cannot happen here, so no file type can be shown: preOpen answers false (the SDK's
 * answer for "cannot open this file") and the view stays empty.
 */
public class TbsReaderView extends FrameLayout {
    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** Whether a file of this extension can be shown: never here. */
    public boolean preOpen(String fileExtension, boolean downloadPluginIfMissing) {
        return false;
    }

    /** No file can be shown here; the view stays empty. */
    public void openFile(Bundle args) {
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
