/*
 * Shows a place and, when opened without an ADDRESS extra, lets the user send the device's current
 * place back to the caller. initData picks the mode. View mode reads the coordinates and address
 * from the extras and hides the send button. Pick mode takes the first last-known fix from any
 * enabled provider and turns it into an address with the geocoder. The chosen coordinates and
 * address live in fields that the send click later packs into the result intent.
 */
package com.ixvelio.tutu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.ScreenShotUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * 位置服务：无参数打开时选择当前位置并返回(longitude、latitude、address)；
 * 带LONGITUDE、LATITUDE、ADDRESS打开时查看收到的位置。地图区域为占位视图。
 */
public class LoactionServiceActivity extends AbstractBaseActivity {
    private static final String TAG = LoactionServiceActivity.class.getSimpleName();

    private LinearLayout llytActivityLocationBack;
    private View mapLocationService;
    private TextView tvLocationServicePosition;
    private Button btnLocationServiceSend;

    private double longitude;
    private double latitude;
    private String address;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_loaction_service);
        llytActivityLocationBack = (LinearLayout) findViewById(R.id.llyt_activity_location_back);
        mapLocationService = findViewById(R.id.map_location_service);
        tvLocationServicePosition = (TextView) findViewById(R.id.tv_location_service_position);
        btnLocationServiceSend = (Button) findViewById(R.id.btn_location_service_send);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The presence of ADDRESS alone decides the mode; a bundle with only coordinates still
        // falls into pick mode.
        if (bundle != null && bundle.containsKey("ADDRESS")) {
            // 查看模式
            longitude = bundle.getDouble("LONGITUDE");
            latitude = bundle.getDouble("LATITUDE");
            address = bundle.getString("ADDRESS");
            btnLocationServiceSend.setVisibility(View.GONE);
        } else {
            // 选择模式：定位当前位置
            Location location = getLastLocation();
            // With no fix, address stays null and the label below is given null text; the send
            // click then refuses to return a result.
            if (location == null) {
                ToastUtils.show("无法获取当前位置");
            } else {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                address = getAddress(latitude, longitude);
            }
        }
        tvLocationServicePosition.setText(address);
    }

    @Override
    public void addListener() {
        llytActivityLocationBack.setOnClickListener(this);
        btnLocationServiceSend.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_activity_location_back:
                exitActivity();
                break;
            case R.id.btn_location_service_send:
                // In pick mode a null address means no fix was found, so nothing is returned and
                // the activity stays open.
                if (address == null) {
                    ToastUtils.show("无法获取当前位置");
                    break;
                }
                // 截取地图区域，作为位置消息的图片
                ScreenShotUtils.getView(mapLocationService);
                Intent data = new Intent();
                // The result keys are lowercase, unlike the uppercase extras this activity reads
                // in view mode.
                data.putExtra("longitude", longitude);
                data.putExtra("latitude", latitude);
                data.putExtra("address", address);
                setResult(RESULT_OK, data);
                exitActivity();
                break;
        }
    }

    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and the first one holding a cached
            // fix wins. A missing location permission throws SecurityException, which ends the
            // search with null.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "没有定位权限");
        }
        return null;
    }

    /**
     * 经纬度转地址，无法解析时返回经纬度文本
     */
    private String getAddress(double latitude, double longitude) {
        try {
            // At most one result is requested, and only its first address line is used.
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "地址解析失败:" + e.getMessage());
        }
        // The fallback text puts latitude first, e.g. 31.2304 and 121.4737 give
        // "31.2304,121.4737".
        return latitude + "," + longitude;
    }
}
