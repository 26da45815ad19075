/*
 * Shows and edits the logged-in user's profile: account, nickname, avatar, bound phone and
 * real-name status, all read from UserManager's cached user info. initView binds the views and
 * then refreshUserInfo fills them; the same refresh runs again when the phone-binding or
 * certification screens return. Nickname edits and avatar uploads go through UserViewModel
 * callbacks that bracket the request with a loading indicator and call loadUserInfo on success. An
 * avatar is picked through a bottom dialog offering camera or album, with the camera path gated by
 * a runtime permission request. A result of request code 2000 is compressed with Luban and then
 * uploaded.
 */
package com.sy277.app.core.view.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.common.permission.PermissionUtils;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.redpacket.RedPacketFragment;
import com.sy277.app.core.vm.user.UserViewModel;
import com.sy277.app.glide.CircleBorderTransform;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.utils.storage.AppStorage;
import com.sy277.app.widget.imageview.ClipRoundImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * 用戶資料
 */
public class UserInfoFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {
    /**
     * These view references are bound in initViews, which initView calls before refreshUserInfo,
     * so the show methods can dereference them without null checks.
     */
    private LinearLayout bindPhoneLayout;
    private LinearLayout modifyLayout;
    private Button logoutButton;
    private Button redPacketButton;
    private LinearLayout nicknameLayout;
    private TextView nicknameText;
    private LinearLayout portraitLayout;
    private ClipRoundImageView portraitImage;
    private TextView accountText;
    private TextView bindPhoneText;
    private TextView unsavedPhoneText;
    private LinearLayout realNameLayout;
    private TextView realNameText;
    private ImageView arrowRealNameView;

    /**
     * 是否綁定手機
     */
    private boolean phoneBound = false;

    /**
     * Rebuilt by showUserInfo as the image directory plus the username and a fixed suffix, so
     * username "abc" gives "abc_image_headPortrait.jpg". onActivityResult reads this path, so it
     * stays null until user info has been shown once.
     */
    private File avatarFile = null;

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Marks the page as loaded before the views are bound, so no loading state precedes the
        // first refresh.
        showSuccess();
        initActionBar(getStr(R.string.gerenziliao));
        initViews();
    }

    /**
     * Bound only when showPortraitDialog first builds the dialog, and null before that.
     */
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;

    /**
     * Built once and reused, so later calls only show it again.
     */
    CenterDialog portraitPickDialog;

    AlertDialog nicknameDialog;
    /**
     * Assigned only when showNicknameDialog first inflates its layout. The update success path
     * clears it, which is safe because that path is reached only from the dialog's button.
     */
    private AppCompatEditText nicknameEdit;

    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    //退出登錄
    private void logout(DialogInterface dialog, int which) {
        // After dismissing the dialog, the session is cleared, 34952 is handed back to the
        // previous fragment, and this screen is popped.
        dialog.dismiss();
        UserManager.getInstance().logout();
        setFragmentResult(34952, null);
        pop();
    }

    private void hidePortraitDialog(View view) {
        if (portraitPickDialog != null && portraitPickDialog.isShowing()) {
            portraitPickDialog.dismiss();
        }
    }

    /**
     * Dismisses the picker first so it is not left open behind the album screen.
     */
    private void onAlbumClick(View view) {
        if (portraitPickDialog != null && portraitPickDialog.isShowing()) {
            portraitPickDialog.dismiss();
        }
        openAlbum();
    }

    private void onCameraClick(View view) {
        if (portraitPickDialog != null && portraitPickDialog.isShowing()) {
            portraitPickDialog.dismiss();
        }

        // Goes straight to the camera when the permission is already held. Otherwise the request
        // result decides in onPermissionResult.
        if (hasCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    private void updateNickname(final String nickname) {
        if (mViewModel != null) {
            // A null response does nothing. A response whose state is not OK shows its message and
            // leaves the dialog open so the user can retry.
            mViewModel.updateUserInfo(nickname, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (nicknameDialog != null && nicknameDialog.isShowing()) {
                                nicknameDialog.dismiss();
                            }

                            nicknameEdit.getText().clear();
                            // Sets the label from the local value at once, and loadUserInfo below
                            // reloads the cached profile from the server.
                            nicknameText.setText(nickname);

                            ToastUtils.success(_mActivity, R.string.string_commit_tips);
                            mViewModel.loadUserInfo();
                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading();
                }
            });
        }
    }

    private void requestCameraPermission() {
        // requestEach emits one Permission per requested entry. With the single camera entry,
        // onPermissionResult runs once per request.
        new RxPermissions(this)
                .requestEach(cameraPermissions)
                .subscribe(permission -> onPermissionResult(permission));
    }

    private void showBindPhone() {
        // Leaves the views and phoneBound untouched when no user info is cached.
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String mobile = userInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)) { //已绑定
                bindPhoneText.setText(mobile);
                unsavedPhoneText.setVisibility(View.GONE);
                phoneBound = true;
            } else { //未绑定
                bindPhoneText.setText(getStr(R.string.weishezhi));
                unsavedPhoneText.setVisibility(View.VISIBLE);
                phoneBound = false;
            }
        }
    }

    private void refreshUserInfo() {
        showUserInfo();
        showBindPhone();
        showRealName();
    }


    //展示实名认证
    private void showRealName() {
        // The click handler is replaced on every refresh, so a later certification result switches
        // the row from clickable to inert.
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        String real_name = userInfo.getReal_name();
        String idCard = userInfo.getIdcard();
        // The row counts as certified only when both the name and the ID number are non-empty.
        // Otherwise the current values, possibly empty, are passed to the certification screen so
        // it can be prefilled.
        if (TextUtils.isEmpty(real_name) || TextUtils.isEmpty(idCard)) {
            //表示未认证
            realNameText.setText(getStr(R.string.weishezhi));
            arrowRealNameView.setVisibility(View.VISIBLE);
            //点击事件
            realNameLayout.setOnClickListener(view -> {
                openCertification(real_name, idCard, view);
            });
        } else {
            //表示已认证
            String maskedName = CommonUtil.maskName(real_name);
            String maskedIdCard = CommonUtil.maskIdCard(idCard);
            // Both parts are masked by CommonUtil and joined with a comma, giving
            // "maskedName,maskedIdCard".
            String info = maskedName + "," + maskedIdCard;
            realNameText.setText(info);
            arrowRealNameView.setVisibility(View.GONE);
            //点击事件
            realNameLayout.setOnClickListener(null);
        }

    }

    //用戶資料
    private void showUserInfo() {
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            accountText.setText(userInfo.getUsername()); //賬號
            nicknameText.setText(userInfo.getUser_nickname()); //暱稱
            //頭像
            ImageLoader.loadImage(_mActivity, userInfo.getUser_icon(), portraitImage,R.mipmap.ic_user_login);

            avatarFile = new File(AppStorage.getInstance().getImageDir(), userInfo.getUsername() + "_image_headPortrait.jpg");
            // Recomputed on each refresh, so avatarFile follows the current username.
            setImageFile(avatarFile);
        }
    }

    private void showNicknameDialog() {
        // Built lazily on first use. Later calls reuse the same dialog and edit field, so text
        // typed earlier persists until a successful update clears it.
        if (nicknameDialog == null) {
            View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_nickname_edit, null);
            nicknameEdit = dialogView.findViewById(R.id.et_nick_name);
            nicknameDialog = new AlertDialog.Builder(_mActivity)
                    .setTitle(getStr(R.string.qingshurunicheng))
                    .setView(dialogView)
                    .setNegativeButton(getStr(R.string.queding), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String nick = nicknameEdit.getText().toString().trim();
                            // The input is trimmed first, so whitespace-only input counts as
                            // empty. It shows the field's hint as a toast and sends no request.
                            if (TextUtils.isEmpty(nick)) {
                                ToastUtils.show(nicknameEdit.getHint());
                                return;
                            }

                            updateNickname(nick);
                        }
                    })
                    .create();
        }

        showSoftInput(nicknameEdit);
        nicknameDialog.show();
    }

    //退出登錄確認dialog
    private void showLogoutDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle(getStr(R.string.tishi))
                .setMessage(getStr(R.string.shifoutuichudenglu))
                .setPositiveButton(getStr(R.string.shi), (dialog, which) -> logout(dialog, which))
                .setNegativeButton(getStr(R.string.fou), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    //激活相機或者從相冊選頭像
    private void showPortraitDialog() {
        if (portraitPickDialog == null) {
            View contentView = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.layout_dialog_user_portrait_pick, null);

            // A full-width, content-height dialog anchored to the bottom of the screen.
            portraitPickDialog = new CenterDialog(_mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            albumText = portraitPickDialog.findViewById(R.id.tv_album);
            cameraText = portraitPickDialog.findViewById(R.id.tv_camera);
            cancelText = portraitPickDialog.findViewById(R.id.tv_cancel);

            cancelText.setOnClickListener(view -> hidePortraitDialog(view));
            albumText.setOnClickListener(view -> onAlbumClick(view));
            cameraText.setOnClickListener(view -> onCameraClick(view));
        }
        portraitPickDialog.show();
    }

    private void uploadAvatar(File avatarFile) {
        if (mViewModel != null) {
            mViewModel.uploadUserAvatar(avatarFile, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity, R.string.string_commit_tips);

                            // Decoding first confirms the file is a readable image, and the
                            // preview is loaded from it only when decoding succeeds. Either way,
                            // loadUserInfo still refreshes the cached profile.
                            Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getPath());
                            if (bitmap != null)
                                Glide.with(_mActivity)
                                        .asBitmap()
                                        .load(avatarFile.getPath())
                                        .placeholder(R.mipmap.ic_user_login)
                                        .transform(new CircleBorderTransform(_mActivity, (int) (ScreenUtils.getDensity(_mActivity) * 3), ContextCompat.getColor(_mActivity, R.color.white)))
                                        .into(portraitImage);
                            mViewModel.loadUserInfo();
                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading(getStr(R.string.zhengzaishangchuantupian));
                }
            });
        }
    }

    private void initViews() {
        TextView tv_test = findViewById(R.id.tv_test);
        LinearLayout accountLayout = findViewById(R.id.ll_user_account);
        accountText = findViewById(R.id.tv_user_account);

        bindPhoneLayout = findViewById(R.id.ll_bind_phone);
        bindPhoneText = findViewById(R.id.tv_bind_phone);
        unsavedPhoneText = findViewById(R.id.tv_un_save);

        realNameLayout = findViewById(R.id.ll_real_name_system);
        realNameText = findViewById(R.id.tv_real_name_system);
        arrowRealNameView = findViewById(R.id.iv_arrow_real_name_system);

        modifyLayout = findViewById(R.id.ll_modify);
        logoutButton = findViewById(R.id.btn_logout);
        redPacketButton = findViewById(R.id.btn_red_packet);
        nicknameLayout = findViewById(R.id.ll_user_nickname);
        nicknameText = findViewById(R.id.tv_user_nickname);
        portraitLayout = findViewById(R.id.ll_user_portrait);
        portraitImage = findViewById(R.id.iv_user_portrait);

        bindPhoneLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        // Hidden here while keeping its click listener, so it only opens the red packet page if
        // made visible elsewhere.
        redPacketButton.setVisibility(View.GONE);
        redPacketButton.setOnClickListener(view -> openRedPacket(view));
        logoutButton.setOnClickListener(this);

        // Must run after every view above is bound, because the show methods write into them
        // without null checks.
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 2000 with non-null data is handled. The image is read from
        // avatarFile's path, not from the returned Intent, so it depends on showUserInfo having
        // set that path. Any exception is printed and the upload is skipped.
        if (requestCode == 2000 && data != null) {
            try {
                String path = avatarFile.getPath();

                compressAndUploadAvatar(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private boolean hasCameraPermission() {
        // Each loop pass overwrites the flag. With the single camera entry, the result is exactly
        // that permission's check.
        boolean has = true;
        for (String permission : cameraPermissions) {
            has = PermissionUtils.hasPermission(_mActivity, permission);
        }
        return has;
    }

    private void compressAndUploadAvatar(File file) {
        if (file == null) {
            return;
        }

        showLoading(getStr(R.string.zhengzaiyasuotupian));
        // Compresses the picked file with gear 3 and a maximum size of 200. onSuccess passes the
        // compressed file, not the original, to uploadAvatar. Errors are only printed.
        Luban compress = Luban.compress(_mActivity, file);
        compress.putGear(3);
        compress.setMaxSize(200);
        compress.launch(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadAvatar(file);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    private void openRedPacket(View view) {
        start(new RedPacketFragment());
    }

    @Override
    public void onClick(View v) {
        // Rows registered with this listener in initViews are routed by view id. The red packet
        // button has its own lambda and is not handled here.
        switch (v.getId()) {
            case R.id.ll_user_nickname:
                showNicknameDialog();
                break;
            case R.id.ll_bind_phone:
                //绑定手机/修改手机
                startForResult(BindPhoneFragment.newInstance(phoneBound, bindPhoneText.getText().toString()), 2001);
                break;
            case R.id.ll_user_portrait:
                showPortraitDialog();
                break;
            case R.id.ll_modify:
                // Password changes need a bound phone, so an unbound user gets a warning toast
                // instead.
                if (phoneBound) { //绑定了手机，才能修改密码
                    start(ModifyPasswordFragment.newInstance());
                } else {
                    ToastUtils.warning(_mActivity, getStr(R.string.ninhaiweibangdingshoujihao));
                }
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        //来自绑定手机结果回调
        //来自实名认证的回调
        if (requestCode == 2001 ||
                requestCode == 2002) {
            setFragmentResult(RESULT_OK, null);
            refreshUserInfo();
        }
    }

    private void onPermissionResult(Permission permission) throws Exception {
        // A grant opens the camera. A denial that can still be asked again shows one warning. A
        // permanent denial shows a different warning.
        if (permission.granted) {
            // 用户已经同意该权限
            //激活相机，调起相机拍摄
            openCamera();
        } else if (permission.shouldShowRequestPermissionRationale) {
            ToastUtils.warning(_mActivity, getStr(R.string.qingshouquanhouzaichangshicaozuoo));
        } else {
            //用户拒绝了该权限，并且选中『不再询问』
            ToastUtils.warning(_mActivity, getStr(R.string.ninyijingzhixiangjiquanxianqingshouquanhouzaichangshicaozuoo));
        }
    }

    //实名认证
    private void openCertification(String realName, String idcard, View view) {
        // Request code 2002 routes the certification result back to onFragmentResult.
        startForResult(CertificationFragment.newInstance(realName, idcard), 2002);
    }
}
