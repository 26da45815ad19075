/*
 * Builds a test screen that runs device, calendar and payment SDK checks from buttons. initViews
 * binds every view and routes its clicks to onClick, which reads the input fields and branches on
 * the view id. Calendar add and delete both go through requestCalendarPermission, which runs a
 * PermissionCallback only after both calendar permissions are granted; otherwise it warns the
 * user. Device info and the Alipay SDK version are read once while the views are bound, and the
 * device info text copies itself to the clipboard when tapped.
 */
package com.sy277.app.core.view.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.device.DeviceInfoUtil;
import com.sy277.app.core.pay.manager.AlipayManager;
import com.sy277.app.utils.CalendarReminderHelper;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.utils.DeviceUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;

public class TestFragment extends BaseFragment implements View.OnClickListener {

    private Button btnApiActivation,btnApiRegister,btnApiPay,btnImei1,btnImei2;
    private TextView tvValueImei1,tvValueImei2;

    private AppCompatEditText etTitle,etDescription,etReminderTime,etPreviousDate;
    private Button btnAddCalendarEvent;
    //region ============ deleteCalendarEvent  ===========
    private AppCompatEditText etDeleteTitle;
    private Button btnDeleteCalendarEvent;
    //endregion

    //去获取安装包列表
    private Button btnGetApkFiles;
    //友盟设备
    private TextView tvUmengDeviceInfo;

    //支付宝版本信息 tv
    private TextView tvAlipayVersion;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_test;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        setTitleRes(R.string.ceshiyemian);
        // Must run after super.initView so that findViewById can resolve views in fragment_test.
        initViews();
    }

    private void initViews(){
        btnApiActivation=findViewById(R.id.btn_api_activation);
        btnApiRegister=findViewById(R.id.btn_api_register);
        btnApiPay=findViewById(R.id.btn_api_pay);

        btnApiActivation.setOnClickListener(this);
        btnApiRegister.setOnClickListener(this);
        btnApiPay.setOnClickListener(this);

        btnImei1=findViewById(R.id.btn_imei_1);
        tvValueImei1=findViewById(R.id.tv_value_imei_1);

        btnImei2=findViewById(R.id.btn_imei_2);
        tvValueImei2=findViewById(R.id.tv_value_imei_2);

        btnImei1.setOnClickListener(this);
        btnImei2.setOnClickListener(this);

        tvValueImei1.setOnClickListener(this);
        tvValueImei2.setOnClickListener(this);

        //addCalendarEvent region 添加日历事件
        etTitle=findViewById(R.id.et_title);
        etDescription=findViewById(R.id.et_description);
        etReminderTime=findViewById(R.id.et_reminder_time);
        etPreviousDate=findViewById(R.id.et_previous_date);
        btnAddCalendarEvent=findViewById(R.id.btn_add_calendar_event);
        btnAddCalendarEvent.setOnClickListener(this);

        //deleteCalendarEvent region 删除日历事件
        etDeleteTitle=findViewById(R.id.et_delete_title);
        btnDeleteCalendarEvent=findViewById(R.id.btn_delete_calendar_event);
        btnDeleteCalendarEvent.setOnClickListener(this);

        //点击去获取安装包列表
        btnGetApkFiles=findViewById(R.id.btn_get_apk_files);
        btnGetApkFiles.setOnClickListener(this);


        tvUmengDeviceInfo=findViewById(R.id.tv_umeng_device_info);
        // Called only after tvUmengDeviceInfo is assigned, because showDeviceInfo writes to it and
        // sets its listener.
        showDeviceInfo();

        tvAlipayVersion=findViewById(R.id.tv_alipay_version);
        showAlipayVersion();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.btn_imei_1:
                String imei1= DeviceUtil.getImei1(_mActivity);
                tvValueImei1.setText(imei1);
                break;
            case R.id.btn_imei_2:
                String imei2=DeviceInfoUtil.getImei2(_mActivity);
                tvValueImei2.setText(imei2);
                break;
            case R.id.tv_value_imei_1:
                // Tapping a value copies the trimmed text, and a toast appears only if the copy
                // reports success.
                if (CommonUtil.copyToClipboard(_mActivity,tvValueImei1.getText().toString().trim()))
                    Toast.makeText(_mActivity,getStr(R.string.fuzhichenggong),Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_value_imei_2:
                if (CommonUtil.copyToClipboard(_mActivity,tvValueImei2.getText().toString().trim()))
                    Toast.makeText(_mActivity,getStr(R.string.fuzhichenggong),Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_add_calendar_event:
                final String addTitle=etTitle.getText().toString().trim();
                final String addDescription=etDescription.getText().toString().trim();
                final String reminderTime=etReminderTime.getText().toString().trim();
                final String previousDate=etPreviousDate.getText().toString().trim();
                // All four fields must be non-empty; a warning is shown and no permission is
                // requested if any is blank.
                if(TextUtils.isEmpty(addTitle)||TextUtils.isEmpty(addDescription)||TextUtils.isEmpty(reminderTime)||TextUtils.isEmpty(previousDate)){
                    ToastUtils.showWarning(_mActivity,getStr(R.string.qingwanshanneirong));
                    return;
                }
                // The event time is always the current clock plus 600000 ms, which is ten minutes.
                long addTimeInMillis=System.currentTimeMillis()+600000L;//10分钟后提醒
                // previousDate must hold a decimal integer, otherwise Integer.parseInt throws
                // NumberFormatException.
                int previousDay=Integer.parseInt(previousDate);
                addCalendarEvent(addTitle,addDescription,addTimeInMillis,previousDay);
                break;

            case R.id.btn_delete_calendar_event:
                final String deleteTitle=etDeleteTitle.getText().toString().trim();
                if(TextUtils.isEmpty(deleteTitle)){
                    ToastUtils.showWarning(_mActivity,getStr(R.string.qingwanshanneirong));
                    return;
                }
                deleteCalendarEvent(deleteTitle);
                break;

            case R.id.btn_get_apk_files:
                // Pushes the APK list screen onto this fragment's navigation stack.
                start(new ApkFileListFragment());
                break;
        }
    }


    /**
     * 添加日历事件 */
    private void addCalendarEvent(@NonNull String title,@NonNull String description,long timeInMillis,int previousDay) {
        // The insert is deferred into the callback, so it runs only once the permission result
        // reports granted.
        requestCalendarPermission(()->{
            insertCalendarEvent(title, description, timeInMillis, previousDay);
        });
    }

    /**
     * 先检查是否已经有日历权限，如果没有获取日历权限 */
    @SuppressLint("CheckResult")
    private void requestCalendarPermission(@Nullable PermissionCallback mPermissionCallback){
        // requestEachCombined emits one merged Permission for both calendar permissions. It is
        // granted only when both are granted, and the callback goes through onPermissionResult.
        // The returned Disposable is not kept, which is why the lint check is suppressed.
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)
                .subscribe(permissionResult -> onPermissionResult(mPermissionCallback,permissionResult));
    }
    private void deleteCalendarEvent(@NonNull String title) {
        requestCalendarPermission(()->{
            removeCalendarEvent(title);
        });
    }

    /**
     * CalendarReminderHelper reports success as a boolean, and the helper's return value alone
     * chooses the success or error toast.
     */
    private void insertCalendarEvent(@NonNull String title,@NonNull String description,long timeInMillis,int previousDay){
        if(CalendarReminderHelper.addCalendarEvent(_mActivity,title,description,timeInMillis,previousDay)){
            ToastUtils.showSuccess(_mActivity,getStr(R.string.rilitianjiachenggong));
        }else{
            ToastUtils.showError(_mActivity,getStr(R.string.rilitianjiashibai));
        }
    }

    /**
     * A null callback is allowed, and a grant then has no effect beyond the check.
     */
    private void onPermissionResult(@Nullable PermissionCallback mPermissionCallback,Permission permissionResult) throws Exception {
        if(permissionResult.granted){
            //授予了权限
            if(null!=mPermissionCallback)mPermissionCallback.onGranted();
        }else{//拒绝授予权限
            // Rationale is true when a permission was denied but may still be asked again; false
            // means it was denied permanently, so a different message tells the user to enable
            // calendar access manually.
            if(permissionResult.shouldShowRequestPermissionRationale){
                ToastUtils.showWarning(_mActivity,getStr(R.string.qingshouquanhouzaichangshicaozuoo));
            }else{
                ToastUtils.showWarning(_mActivity,getStr(R.string.ninyijingzhiriliquanxianqingshouquanhouzaichangshicaozuoo));
            }
        }
    }

    /**
     * The event to delete is matched by title only, through CalendarReminderHelper.
     */
    private void removeCalendarEvent(@NonNull String title){
        if(CalendarReminderHelper.deleteCalendarEvent(_mActivity,title)){
            ToastUtils.showSuccess(_mActivity,getStr(R.string.rilishanchuchenggong));
        }else{
            ToastUtils.showError(_mActivity,getStr(R.string.rilishanchushibai));
        }
    }

    /**
     * Package-private single-method interface so the permission flow can take lambdas for add and
     * delete.
     */
    interface PermissionCallback{
        void onGranted();
    }



    /**
     * Used as the click listener of tvUmengDeviceInfo; it copies its full text, both the JSON line
     * and the summary.
     */
    private void copyDeviceInfo(View v){
        final String content=tvUmengDeviceInfo.getText().toString().trim();
        if(CommonUtil.copyToClipboard(_mActivity,content)){
            Toast.makeText(_mActivity,getStr(R.string.yifuzhi),Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlipayVersion(){
        final String version= AlipayManager.getInstance().getSdkVersion(_mActivity);
        // The localized label is joined directly in front of the version string returned by the
        // SDK manager.
        tvAlipayVersion.setText(getStr(R.string.zhifubaobanbenxinxi)+version);
    }

    private void showDeviceInfo(){
        // Index 0 is read as the device id and index 1 as the mac, and a shorter array leaves the
        // missing ones as empty strings.
        final String[] deviceInfo=UMConfigure.getTestDeviceInfo(_mActivity);
        String deviceID="";
        String mac="";
        String deviceSummary="";
        // When the SDK returns null, the text and visibility stay as the layout defines them, but
        // the copy listener is still attached.
        if(deviceInfo!=null){
            final int len=deviceInfo.length;
            if(len>=1){
                deviceID=deviceInfo[0];
            }
            if(len>=2){
                mac=deviceInfo[1];
            }
            deviceSummary=DeviceInfoUtil.getDeviceSummary(_mActivity);
            tvUmengDeviceInfo.setVisibility(View.VISIBLE);
            // Writes a one-line JSON object with device_id and mac, then the device summary on a
            // new line.
            tvUmengDeviceInfo.setText("{\"device_id\":\""+deviceID+"\",\"mac\":\""+mac+"\"}\n"+deviceSummary);
        }
        tvUmengDeviceInfo.setOnClickListener(this::copyDeviceInfo);
    }
}
