// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallType), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

public enum EaseCallType {
    SINGLE_VIDEO_CALL
}
