// Local stand-in for MobTech ShareSDK (cn.sharesdk.framework.Platform), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * A third-party platform (WeChat, QQ, ...). Neither the platforms' apps nor their services are
 * available here, so signing in (showUser) and sharing report onError to the listener, at once on
 * the calling thread.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Sign-in with the user's profile: not available here. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in");
    }

    /** Share: not available here. */
    public void share(ShareParams params) {
        fail(ACTION_SHARE, "sharing");
    }

    private void fail(int action, String what) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(
                    "platform " + name + " is not available here (local stand-in): no " + what));
        }
    }

    /** What to share, kept as given. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private Bitmap imageData;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
