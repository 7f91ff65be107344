/*
 * Lets the user pick an address from an AMap POI search and hands the choice to
 * InputCompanyAddressActivity. Once location permission is granted, a location client reports the
 * device position. The first successful fix stops the client and sets the province name and a
 * centre point. These seed a nearby search within 500 m, while a typed keyword searches the whole
 * chosen city instead. Each search refills the poiItems list that backs the RecyclerView and puts
 * markers on the map. Tapping a row moves selectPosition, and Next sends that item's ad code, a
 * comma-joined "province,city,district" string and its snippet onward.
 */
package company.com.lemondm.yixiaozhao.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Event.TopPositionProvinceListEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PoiOverlay;
import company.com.lemondm.yixiaozhao.View.VipCitySelectPPW;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GDMapSelectAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private ImageView mIvBack;
    private MapView mGdMapView = null;
    private AMap mGdMap;
    private MyLocationStyle myLocationStyle;
    private TextView mTvLocalCity, mTvCancel, mTvNext;
    private LinearLayout mLlSelectLocalCity;
    private EditText mEtSearchLocal;
    private RecyclerView mRecycler;
    private InputMethodManager manager;
    /**
     * Start-up values, replaced by a location fix, a row tap, a search result or a city event.
     * selectCityName is the city argument of every POI query. An empty searchKeyWord means a
     * nearby search around lp.
     */
    private String selectCityId = "110000", selectCityName = "北京市", searchKeyWord = "";
    private PoiResult poiResult;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private VipCitySelectPPW vipCitySelectPPW;
    private ProgressDialog progDialog = null; // 搜索时进度条
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Stays null until the first successful location fix, so an empty-keyword search before then
     * runs with no bound at all.
     */
    private LatLonPoint lp = null;
    /**
     * Index into poiItems of the highlighted row. It is reset to 0 on every applied search result
     * and checked against the list size before Next uses it.
     */
    private int selectPosition = 0;
    /**
     * This same list instance is handed to the adapter in initView. It is therefore only ever
     * cleared and refilled in place, followed by an adapter notify, and never reassigned.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_gdmap_select_address);
        mGdMapView = findViewById(R.id.mGdMap);
        // MapView needs the saved state forwarded here before initGdMap calls getMap. The other
        // lifecycle overrides forward onResume, onPause, onDestroy and onSaveInstanceState the
        // same way.
        mGdMapView.onCreate(savedInstanceState);
        initGdMap();
        initLocalPermissions();
        initView();
        initData();
    }

    private void initLocalPermissions() {
        // If both location permissions are already held, location starts at once. Otherwise they
        // are requested and location starts from the grant callback.
        if (XXPermissions.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            initLocal();
        } else {
            XXPermissions.with(this)
                    // 申请多个权限
                    .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Called without checking isAll, so a partial grant, such as coarse
                            // location only, still starts the location client.
                            initLocal();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(GDMapSelectAddressActivity.this);
                            } else {
                                Toast.makeText(GDMapSelectAddressActivity.this, "您未同意授权定位权限", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * The client is built on the application context rather than the activity. The listener is
     * attached before startLocation so the first fix is not missed.
     */
    private void initLocal() {
        //声明AMapLocationClient类对象
        locationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    /**
     * 声明定位回调监听器
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with error code 0 is handled. Failures are ignored and the client keeps
            // retrying every 2000 ms because it runs in continuous mode.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Stopping on the first success turns the continuous client into a one-shot
                    // fix. Without this, each 2 s update would start another search and reset the
                    // selection.
                    stopLocation();
                    selectCityId = amapLocation.getAdCode();
                    selectCityName = amapLocation.getProvince();
                    mTvLocalCity.setText(selectCityName);
                    lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // Uses the current searchKeyWord, which is empty unless the user already
                    // searched, so this is normally the nearby search around lp.
                    searchPoiList();
                }
            }
        }
    };

    private void searchPoiList() {
        showProgressDialog();
        // Keyword, an empty type filter and the chosen city name. The query is stored in a field
        // because onPoiSearched accepts only results whose query equals this latest one.
        query = new PoiSearch.Query(searchKeyWord, "", selectCityName);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // 设置查第一页
        query.setPageNum(0);
        // "all" asks for extended POI details rather than the basic set.
        query.setExtensions("all");
        poiSearch = new PoiSearch(GDMapSelectAddressActivity.this, query);
        poiSearch.setOnPoiSearchListener(GDMapSelectAddressActivity.this);
        // A bound is added only for empty-keyword searches: a 500 m circle round lp, with true
        // asking for distance-sorted results. Keyword searches cover the whole city with no bound.
        if (TextUtils.isEmpty(searchKeyWord)) {
            if (lp != null)
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 500, true));
        }
        // Asynchronous; the result comes back through onPoiSearched, which also dismisses the
        // progress dialog.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // Created once and reused. Because it cannot be cancelled, the user waits until
        // onPoiSearched dismisses it.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        // For a nearby search the keyword is empty, so only the prefix shows.
        progDialog.setMessage("正在搜索:\n" + searchKeyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    private void initData() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mIvBack.setOnClickListener(v -> finish());
        mLlSelectLocalCity.setOnClickListener(v -> showSelectCity());
        mEtSearchLocal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvCancel.setVisibility(View.VISIBLE);
                } else {
                    mTvCancel.setVisibility(View.GONE);
                }
            }
        });
        mEtSearchLocal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so both the down and up Enter events arrive here.
                // The first clears the field, so the second sees empty text and does not search
                // again. Returning false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mEtSearchLocal.getApplicationWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(mEtSearchLocal.getText().toString().trim())) {
                        searchKeyWord = mEtSearchLocal.getText().toString().trim();
                        searchPoiList();
                        // The field is cleared, but searchKeyWord keeps the keyword. Any later
                        // search, including one started by a location fix, therefore reuses it.
                        mEtSearchLocal.setText("");
                    }
                }
                return false;
            }
        });
        // Only hides the keyboard; the field's text and focus stay as they are.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(mEtSearchLocal.getApplicationWindowToken(), 0);
                }
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no results yet, size 0 is not greater than selectPosition 0, so the prompt
                // is shown instead. Example: with 20 items and selectPosition 3, item 3 gives area
                // "province,city,district".
                if (poiItems.size() > selectPosition) {
                    String area = poiItems.get(selectPosition).getProvinceName() + "," +
                            poiItems.get(selectPosition).getCityName() + "," +
                            poiItems.get(selectPosition).getAdName();
                    startActivity(new Intent(GDMapSelectAddressActivity.this,
                            InputCompanyAddressActivity.class)
                            .putExtra("adCode", poiItems.get(selectPosition).getAdCode())
                            .putExtra("area", area)
                            .putExtra("detail", poiItems.get(selectPosition).getSnippet()));
                    // Closes this screen after launching the next one; that screen can reopen the
                    // picker from its area row.
                    GDMapSelectAddressActivity.this.finish();
                } else {
                    showMessage("请搜索并选择地址");
                }
            }
        });
    }

    /**
     * Receives a city choice from the popup on the main thread. It only changes the city used by
     * the next searchPoiList call and does not start a search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCity(TopPositionProvinceListEvent event) {
        selectCityId = event.getResultDTO().id;
        selectCityName = event.getResultDTO().name;
        mTvLocalCity.setText(selectCityName);
    }

    /**
     * Any open popup is dismissed and replaced, so only one exists at a time. Its height is capped
     * at half the display height, for example 960 px on a 1920 px display.
     */
    private void showSelectCity() {
        if (vipCitySelectPPW != null) {
            vipCitySelectPPW.dismiss();
        }
        vipCitySelectPPW = null;
        vipCitySelectPPW = (VipCitySelectPPW) new XPopup.Builder(this)
                .atView(mLlSelectLocalCity)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .dismissOnBackPressed(true)
                .autoOpenSoftInput(true)
                .maxHeight(getWindowManager().getDefaultDisplay().getHeight() / 2)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        // Clears the field so the next showSelectCity does not dismiss a popup
                        // that is already gone.
                        vipCitySelectPPW = null;
                    }
                })
                .asCustom(new VipCitySelectPPW(this));
        vipCitySelectPPW.show();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy continuous location every 2000 ms with address data. Continuous mode is
        // why the listener calls stopLocation itself.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // A static setter, so it applies to every location client in the process, not just
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）

        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // locationClient stays null when permission was never granted, because initLocal is never
        // reached.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void initGdMap() {
        if (mGdMap == null) {
            mGdMap = mGdMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(5);//连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
        mGdMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mGdMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        // The map's own location layer stays off. Positioning comes only from the separate
        // AMapLocationClient.
        mGdMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // A relative zoom in by 7 levels from the map's starting zoom.
        mGdMap.moveCamera(CameraUpdateFactory.zoomBy(7));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGdMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGdMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is detached so a search still in flight cannot call back into the destroyed
        // activity. The dialog is dismissed so its window does not outlive the activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyLocation();
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
        }
        dissmissProgressDialog();
        mGdMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGdMapView.onSaveInstanceState(outState);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mIvBack);
        mEtSearchLocal = (EditText) findViewById(R.id.mEtSearchLocal);
        mTvNext = (TextView) findViewById(R.id.mTvNext);
        mLlSelectLocalCity = (LinearLayout) findViewById(R.id.mLlSelectLocalCity);
        mTvLocalCity = (TextView) findViewById(R.id.mTvLocalCity);
        mTvLocalCity.setText(selectCityName);
        mTvCancel = (TextView) findViewById(R.id.mTvCancel);
        mRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads poiItems directly. convert shows the check icon only on the row whose
        // position equals selectPosition.
        mRecycler.setAdapter(new CommonAdapter<PoiItem>(this, R.layout.address_search_location_item, poiItems) {
            @Override
            protected void convert(ViewHolder holder, PoiItem item, int position) {
                if (selectPosition == position) {
                    holder.setVisible(R.id.mIvSelect, true);
                } else {
                    holder.setVisible(R.id.mIvSelect, false);
                }
                holder.setText(R.id.mTvCompanyName, item.getTitle());
                holder.setText(R.id.mTvCompanyAddress, item.getProvinceName() + " " + item.getCityName() + " " + item.getAdName() + " " + item.getSnippet());
                // The old index is saved before selectPosition changes, and both rows are
                // notified: moving from 2 to 5 rebinds rows 2 and 5, clearing one check and
                // drawing the other. The tapped item's province and ad code also become the city
                // for the next search.
                holder.setOnClickListener(R.id.ll, v -> {
                    int uncheckPosition = selectPosition;
                    selectPosition = position;
                    mRecycler.getAdapter().notifyItemChanged(uncheckPosition);
                    mRecycler.getAdapter().notifyItemChanged(selectPosition);
                    mTvLocalCity.setText(item.getProvinceName());
                    selectCityName = item.getProvinceName();
                    selectCityId = item.getAdCode();
                });
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        dissmissProgressDialog();// 隐藏对话框
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // A result for an older query is dropped silently; the dialog has already been
                // dismissed above.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    this.poiResult = poiResult;
                    // 取得第一页的poiitem数据，页数从数字0开始
                    poiItems.clear();
                    poiItems.addAll(this.poiResult.getPois());
                    selectPosition = 0;
                    mRecycler.getAdapter().notifyDataSetChanged();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clears every overlay on the map, including the previous search's
                        // markers, before the new overlay is drawn.
                        mGdMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(mGdMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        mTvLocalCity.setText(poiItems.get(0).getProvinceName());
                        selectCityName = poiItems.get(0).getProvinceName();
                        selectCityId = poiItems.get(0).getAdCode();
                    } else {
                        showMessage("对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                showMessage("对不起，没有搜索到相关数据！");
            }
        } else {
            showMessage("" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
