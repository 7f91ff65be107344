// Local stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener); not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Given the picker's custom layout once it is inflated, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
