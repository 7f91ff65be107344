/*
 * Pairs a permission label and description with a granted flag and its permission strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class PermissionsBean {
    public String permissionName;
    public String permissionInfo;
    public Boolean havePermission;
    public String[] permissionList;

    public PermissionsBean(String permissionName, String permissionInfo, Boolean havePermission,String[] permissionList) {
        this.permissionName = permissionName;
        this.permissionInfo = permissionInfo;
        this.havePermission = havePermission;
        // Stores the caller's array reference, not a copy.
        this.permissionList = permissionList;
    }
}
