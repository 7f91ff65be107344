// Local stand-in for Matisse (com.zhihu.matisse.listener.OnCheckedListener); not the library's code.
package com.zhihu.matisse.listener;

/** Told when the "original image" switch is turned on or off. */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
