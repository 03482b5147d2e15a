/*
 * Shows four home tabs in one container, switching between them by hiding and showing fragments
 * instead of replacing them, and starts location tracking once location permission is held.
 * onCreate asks for storage permission, registers the activity under its class name, then builds
 * the views and the data. initData creates the fragments, shows tab 0 and creates the
 * MyBDLocation. Tabs change from radio clicks, from the AdapterRefresh callback with taskid 10,
 * and from the static flags that onResume reads. Location fixes update lat, lng and city, and a
 * non-empty city is forwarded to homeFragment1.
 */
package com.torvero.bmmy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.fenbelix.Base.AdapterRefresh;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.LogUtils;
import com.fenbelix.util.StringUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.Base.BaseHideActivity;
import com.torvero.bmmy.fragment.HomeFragment1;
import com.torvero.bmmy.fragment.HomeFragment2;
import com.torvero.bmmy.fragment.HomeFragment3;
import com.torvero.bmmy.fragment.HomeFragment4;
import com.torvero.bmmy.util.MyBDLocation;

public class MainActivity extends BaseHideActivity implements View.OnClickListener ,AdapterRefresh, MyBDLocation.LocationStatus {

    /**
     * Tab buttons; showFragment checks the matching one, so the bar stays in step even when the
     * tab changes from code rather than a click.
     */
    private RadioButton radio_home1, radio_home2, radio_home3, radio_home4;
    private FragmentManager fragmentManager;
    /**
     * A fresh transaction is begun on every showFragment call, since a FragmentTransaction can
     * only be committed once.
     */
    private FragmentTransaction fragmentTransaction;
    private Context context;
    //百度地图定位
    private MyBDLocation myBDLocation;
    /**
     * Created once in initData and kept for the activity's life, so a hidden tab keeps its state
     * when it is shown again.
     */
    private HomeFragment1 homeFragment1;
    private HomeFragment2 homeFragment2;
    private HomeFragment3 homeFragment3;
    private HomeFragment4 homeFragment4;

    /**
     * Public and static, so any code can set them before this activity resumes; onResume switches
     * tabs and clears each flag after use.
     */
    public static boolean isshopcar=false;
    public static boolean isfragment1=false;

    /**
     * 定位所需权限
     */
    String[] locationPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };

    protected void onCreate(Bundle savedInstanceState) {
        verifyStoragePermissions(MainActivity.this);
        BaseActivity.activitys.put(getClass().getName(), this);
        context = this;
        // requestFeature has to run before content is set, or Android throws an
        // AndroidRuntimeException, so it comes before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run first, because initData calls showFragment(0), which checks
        // radio_home1.
        initViews();
        initData();
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        radio_home1 = (RadioButton) findViewById(R.id.radio_home1);
        radio_home2 = (RadioButton) findViewById(R.id.radio_home2);
        radio_home3 = (RadioButton) findViewById(R.id.radio_home3);
        radio_home4 = (RadioButton) findViewById(R.id.radio_home4);
        radio_home1.setOnClickListener(this);
        radio_home2.setOnClickListener(this);
        radio_home3.setOnClickListener(this);
        radio_home4.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {

        // All four fragments must exist before the first showFragment call, because every branch
        // hides or shows each of them. HomeFragmentN is tab position N-1.
        homeFragment1 = new HomeFragment1();
        homeFragment2 = new HomeFragment2();
        homeFragment2.setAdapterRefresh(this);
        homeFragment3 = new HomeFragment3();
        homeFragment3.setFragmentActivity(this);
        homeFragment4 = new HomeFragment4();

        showFragment(0);

        // Location starts either here, when both permissions are already held, or later in
        // permissionSuccess; request code 100 links the request to that callback.
        myBDLocation = new MyBDLocation(context);
        myBDLocation.setLocationStatus(this);
        if (!checkPermissions(locationPermissions)) {
            requestPermission(locationPermissions, 100);
        } else {
            myBDLocation.start();//开启定位
            LogUtils.i("lsw", "requestCode1="+100);
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only code 100, the location request from initData, starts location; any other code goes
        // to the base handler only.
        if(requestCode==100) {
            myBDLocation.start();//开启定位
            LogUtils.i("lsw", "requestCode2="+requestCode);
        }
    }

    /**
     * On denial, location never starts, so city stays empty and homeFragment1 never receives one.
     */
    @Override
    public void permissionFail(int requestCode) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            //首页
            case R.id.radio_home1:
                showFragment(0);
                break;
            // 未登录时跳转登录并回到首页
            case R.id.radio_home2:
                // An empty stored token, which is also what the "" default gives when none is
                // saved, means not logged in: the login screen opens and the bar returns to tab 0,
                // so tab 1 is never shown without a token.
                if(ShareUserInfoUtil.getInstance(context).getString(ShareUserInfoUtil.TOKEN,"").equals("")) {
                    openLogin(false);
                    radio_home1.setChecked(true);
                    showFragment(0);
                }else
                    showFragment(1);
                break;
            case R.id.radio_home3:
                showFragment(2);
                break;
            case R.id.radio_home4:
                showFragment(3);
                break;
        }
    }

    /**
     * Each case adds its fragment to R.id.fragment on first use, then shows it and hides the other
     * three in one transaction. Positions outside 0 to 3 match no case, so the transaction that
     * was begun is never committed. commitAllowingStateLoss lets a switch run even after the
     * activity state is saved.
     */
    public void showFragment(int position) {
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (position) {
            //首页
            case 0:
                radio_home1.setChecked(true);
                // The isAdded check keeps the same instance from being added twice, which
                // FragmentManager rejects with an IllegalStateException.
                if (homeFragment1.isAdded() == false)
                    fragmentTransaction.add(R.id.fragment, homeFragment1);
                fragmentTransaction.show(homeFragment1);
                fragmentTransaction.hide(homeFragment2);
                fragmentTransaction.hide(homeFragment3);
                fragmentTransaction.hide(homeFragment4);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 1:
                radio_home2.setChecked(true);
                if (homeFragment2.isAdded() == false)
                    fragmentTransaction.add(R.id.fragment, homeFragment2);
                fragmentTransaction.hide(homeFragment1);
                fragmentTransaction.show(homeFragment2);
                fragmentTransaction.hide(homeFragment3);
                fragmentTransaction.hide(homeFragment4);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
                radio_home3.setChecked(true);
                if (homeFragment3.isAdded() == false)
                    fragmentTransaction.add(R.id.fragment, homeFragment3);
                fragmentTransaction.hide(homeFragment1);
                fragmentTransaction.hide(homeFragment2);
                fragmentTransaction.show(homeFragment3);
                fragmentTransaction.hide(homeFragment4);
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case 3:
                radio_home4.setChecked(true);
                if (homeFragment4.isAdded() == false)
                    fragmentTransaction.add(R.id.fragment, homeFragment4);
                fragmentTransaction.hide(homeFragment1);
                fragmentTransaction.hide(homeFragment2);
                fragmentTransaction.hide(homeFragment3);
                fragmentTransaction.show(homeFragment4);
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a press counts (repeat count 0), so holding back does not act as
        // a second press. Example: presses at t and t+1500 ms exit, but a second press at t+2500
        // ms shows the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次，退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                clearAllActivitys();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isshopcar){
            showFragment(1);
            isshopcar=false;
        }

        // This is checked after isshopcar, so when both flags are set, tab 0 is the one left
        // visible.
        if(isfragment1){
            showFragment(0);
            isfragment1=false;
        }
    }

    @Override
    public void onRefreshAdapter(int position, int taskid) {
        // Only taskid 10 switches tabs, and position goes straight to showFragment, so it must be
        // 0 to 3. In initData, homeFragment2 is the only fragment given this activity as its
        // AdapterRefresh.
        if (taskid==10){
            showFragment(position);
        }
    }


    //需要动态申请的权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 如果没有相关权限则申请权限
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked; when it is missing, read and write are requested
        // together. Exceptions are printed and swallowed, so onCreate carries on either way.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last fix; these stay at 0.0 and "" until the first LocationSuccess.
     */
    double lat=0.0;
    double lng=0.0;
    String city="";
    @Override
    public void LocationSuccess(BDLocation location) {
        lat=location.getLatitude();
        lng=location.getLongitude();
        city=location.getCity();
        LogUtils.i("lsw", "city=" + city);
        // Coordinates are stored on every fix, but the city reaches homeFragment1 only when it is
        // non-empty.
        if (homeFragment1!=null&&!StringUtil.isNullOrEmpty(city))
            homeFragment1.setcity(city);
    }

    @Override
    public void LocationFail(BDLocation location) {
        // Only logs the country code; the stored coordinates and city keep their previous values.
        LogUtils.i("lsw", "LocationFail=" + location.getCountryCode());
    }

}
