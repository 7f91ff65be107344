// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.event.ConversationRefreshEvent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.event;

/** A conversation changed on the server. Nobody logs in to JMessage here, so it is never posted. */
public class ConversationRefreshEvent {
}
