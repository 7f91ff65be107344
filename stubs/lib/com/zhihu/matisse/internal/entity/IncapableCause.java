// Local stand-in for Matisse (com.zhihu.matisse.internal.entity.IncapableCause); not the library's code.
package com.zhihu.matisse.internal.entity;

/** Why a filter refused an item, and how the message is to be shown. */
public class IncapableCause {
    public static final int DIALOG = 0x01;

    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
