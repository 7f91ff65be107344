// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.content.TextContent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.content;

/** Text content. */
public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
