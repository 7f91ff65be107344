// Local stand-in for Android-PickerView's wheel module (com.contrarywind.interfaces.IPickerViewData); not the library's code.
package com.contrarywind.interfaces;

/** An item that gives the text a picker wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
