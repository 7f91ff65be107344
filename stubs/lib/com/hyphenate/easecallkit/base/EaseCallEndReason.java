// Local stand-in for Easemob's EaseCallKit (com.hyphenate.easecallkit.base.EaseCallEndReason), an outside call service that cannot run here; not the library's code.
package com.hyphenate.easecallkit.base;

/** Why a call ended; no call ever runs here, so no reason is ever reported. */
public enum EaseCallEndReason {
}
