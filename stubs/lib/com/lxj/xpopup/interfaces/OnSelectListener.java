// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.interfaces.OnSelectListener); not the library's code.
package com.lxj.xpopup.interfaces;

/** Called with the index and text of the row picked in a list popup. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
