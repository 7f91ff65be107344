// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallUserInfo), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

/** Name and picture to show for a call party. */
public class EaseCallUserInfo {
    private String nickName;
    private String headImage;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
