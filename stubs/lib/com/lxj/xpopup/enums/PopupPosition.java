// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.enums.PopupPosition); not the library's code.
package com.lxj.xpopup.enums;

/** Side a drawer popup opens from. */
public enum PopupPosition {
    Left, Right
}
