// Local stand-in for XXPermissions 6.5-9.2 (com.hjq.permissions.OnPermission); not the library's code.
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermission {
    /** Some permissions were granted; all is true when every requested one was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions were denied; quick is true when the system will not ask again for one of them. */
    void noPermission(List<String> denied, boolean quick);
}
