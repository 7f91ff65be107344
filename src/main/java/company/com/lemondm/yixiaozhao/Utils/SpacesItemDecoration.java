package company.com.lemondm.yixiaozhao.Utils;

/**
 * The same spacing as View.SpacesItemDecoration (space in px around each item), under the name
 * CityPopupWindow imports.
 */
public class SpacesItemDecoration extends company.com.lemondm.yixiaozhao.View.SpacesItemDecoration {

    public SpacesItemDecoration(int space) {
        super(space);
    }
}
