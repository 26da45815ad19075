/*
 * Wraps the MVVM page's content view in a vertical LinearLayout, so that a title bar can be
 * inserted above it later. The bar's views are resolved lazily by ensureTitleBar on the first
 * title call and cached in fields that onDestroyView clears. The next view therefore resolves them
 * anew. The EventBus registration spans onCreate to onDestroy, not the view, so onEvent keeps
 * listening while the view is rebuilt. Dialogs made through the page (the loading dialog,
 * registered ones and previews) are all dismissed in onDestroyView.
 */
package com.sy277.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mvvm.base.AbsLifecycleFragment;
import com.mvvm.base.AbsViewModel;
import com.mvvm.event.LiveBus;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.common.dialog.LoadingDialog;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.ParamBean;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.util.RomUtils;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.kefu.KefuCenterFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.message.MessageActivity;
import com.sy277.app.share.ShareDialog;
import com.sy277.app.share.WxResultHolder;
import com.sy277.app.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's pages. On top of the MVVM fragment (layout, view model, page states) it
 * gives a title bar (the layout's own tv_title, or one built above the layout), a loading
 * dialog, string helpers, navigation helpers and the share-invite hand-off (ResultEvent 20010).
 * Setup order: initView, onInit, onInitView, initData(Bundle), onFragmentCreated, initData();
 * on first show (or with the view when enableLazyLoad() is false): onLazyLoad, lazyInit,
 * onFirstLoad, onStartLoad.
 */
public abstract class BaseFragment<T extends AbsViewModel> extends AbsLifecycleFragment<T>
        implements AbsHolder.ViewFinder {

    /** Request code of openAlbum/openCamera; the picture is written to setImageFile's file. */
    protected static final int REQUEST_IMAGE = 2000;

    /** The view model (mViewModel) under the other name pages use. */
    protected T viewModel;

    /**
     * Factor from ScreenUtils.getDensity that the built views multiply their dp sizes by. For
     * example, 48 * 3.0 gives a 144 px title bar.
     */
    protected float density;
    /** Height of thin divider lines, in pixels. */
    protected float lineHeight;
    /**
     * One holder per fragment object, so components survive view recreation but not the fragment.
     */
    protected final ComponentHolder componentHolder = new ComponentHolder();
    /** The page's view: the title bar (when built) above the content. */
    protected View mRootView;

    /**
     * Created in onEvent when this page's invite data arrives. Events with code 20011 are ignored
     * until it exists.
     */
    protected ShareDialog shareDialog;
    /**
     * Invite info from the latest successful invite event; it stays null until then.
     */
    protected InviteDataVo.InviteDataInfoVo inviteInfo;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    /**
     * Dialogs from registerDialog, such as previewImage's. They stay listed even after dismissal
     * until onDestroyView dismisses and clears them all.
     */
    private final List<Dialog> dialogs = new ArrayList<>();
    /**
     * Null until setImageFile. While it is null, onActivityResult saves nothing.
     */
    private File imageFile;

    /**
     * Views of the title bar, all null until ensureTitleBar runs. The subtitle and right text are
     * set only when the bar is built here.
     */
    private View titleBar;
    private TextView titleText;
    private TextView subtitleText;
    private TextView rightText;
    private ImageView backIcon;
    private View titleLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied once at this point; a later change to mViewModel is not reflected in viewModel.
        viewModel = mViewModel;
        density = ScreenUtils.getDensity(_mActivity);
        // Half a dp in pixels, but at least 1. At density 1.5 this is 0.75, raised to 1. At
        // density 3 it is 1.5, which buildTitleBar casts to 1 px.
        lineHeight = Math.max(1f, density * 0.5f);
        // Registered here and unregistered in onDestroy, so the subscription outlives destroyed
        // and rebuilt views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view becomes the weighted child of a wrapper. ensureTitleBar later inserts
        // a built bar at index 0 of that wrapper.
        View content = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the content take all space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // getRootView returns this wrapper, so findViewById searches both the title bar and the
        // content.
        mRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each setup hook runs after the view exists, so all of them can find views and set the
        // title.
        onInit(savedInstanceState);
        onInitView(savedInstanceState);
        initData(savedInstanceState);
        onFragmentCreated(savedInstanceState);
        initData();
        // The opposite test in onLazyInitView means only one of the two paths runs firstLoad.
        if (!enableLazyLoad()) {
            firstLoad();
        }
        // Tied to the view's lifecycle owner, so the observer goes away with the view and is added
        // again for a new one.
        LiveBus.getDefault().subscribe(AppConstants.TAG_USER_INFO)
                .observe(getViewLifecycleOwner(), user -> onUserInfoChanged());
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (enableLazyLoad()) {
            firstLoad();
        }
    }

    /**
     * The four first-load hooks always run together and in this order.
     */
    private void firstLoad() {
        onLazyLoad();
        lazyInit();
        onFirstLoad();
        onStartLoad();
    }

    @Override
    public void onDestroyView() {
        // Every dialog is closed before the view goes, so none stays on screen for a page that no
        // longer has a view.
        hideLoading();
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
        super.onDestroyView();
        // Clearing titleText makes ensureTitleBar's early return fail, so the next view gets its
        // own bar.
        mRootView = null;
        titleBar = null;
        titleText = null;
        subtitleText = null;
        rightText = null;
        backIcon = null;
        titleLine = null;
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register in onCreate; EventBus stops delivering
        // ResultEvents to this page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ---- setup hooks (each called once, in the order of the class comment) ----

    public void onInit(Bundle savedInstanceState) {
    }

    public void onInitView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onFragmentCreated(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    /** False runs the first-load hooks when the view is made instead of when first shown. */
    protected boolean enableLazyLoad() {
        // Lazy by default: the first-load hooks wait for onLazyInitView.
        return true;
    }

    protected void onLazyLoad() {
    }

    protected void lazyInit() {
    }

    protected void onFirstLoad() {
    }

    protected void onStartLoad() {
    }

    /** The logged-in user changed (LiveBus AppConstants.TAG_USER_INFO). */
    protected void onUserInfoChanged() {
    }

    // ---- layout ----

    public int getLayoutId() {
        // Pages supply their layout here. getLayoutResId passes it to the parent class.
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Id of the view holding the page's content, under the three names pages use. The page
     * state (loading, error, no data) covers the whole layout, so nothing here depends on it.
     */
    public int getContainerId() {
        // Resolves through getContentLayoutId and then getContentViewId, so overriding the last of
        // these changes all three.
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        return getContentViewId();
    }

    public int getContentViewId() {
        return 0;
    }

    /** Tag that goes with getStateEventKey() for pages keyed by list or cache. */
    protected String getStateEventTag() {
        // No tag by default.
        return null;
    }

    public T getViewModel() {
        return mViewModel;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public String getTagName() {
        // The runtime class's simple name, so each subclass reports its own name.
        return getClass().getSimpleName();
    }

    // ---- strings ----

    public String getStr(int resId) {
        // All five string helpers end here, in App.getAppString.
        return App.getAppString(resId);
    }

    public String getStringRes(int resId) {
        return getStr(resId);
    }

    public String getResString(int resId) {
        return getStr(resId);
    }

    public String getAppString(int resId) {
        return getStr(resId);
    }

    public String getStringById(int resId) {
        return getStr(resId);
    }

    // ---- page states and loading dialog ----

    @Override
    protected void onStateRefresh() {
        // A tap on the error state first runs the parent's refresh, then onRetry, then onReload.
        super.onStateRefresh();
        onRetry();
        onReload();
    }

    /** The error state was tapped. */
    protected void onRetry() {
    }

    protected void onReload() {
    }

    public void showContent() {
        showSuccess();
    }

    public void showLoading() {
        // Shows no dialog when there is no activity or it is finishing.
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        // One dialog per page; repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** The dialog shows a spinner only; message is not displayed. */
    public void showLoading(String message) {
        showLoading();
    }

    public void hideLoading() {
        // Safe to call when nothing was ever shown, as onDestroyView does.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void loading() {
        showLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void loadingComplete() {
        hideLoading();
    }

    /** Dismissed with the page's view. */
    public void registerDialog(Dialog dialog) {
        // The same dialog added twice is dismissed twice; no duplicate check is made.
        dialogs.add(dialog);
    }

    // ---- title bar ----

    /** Shows the title bar with a back button. */
    public void initActionBar() {
        // A null title leaves any existing title text unchanged.
        initActionBar(null, true);
    }

    public void initActionBar(String title) {
        initActionBar(title, true);
    }

    public void initActionBar(String title, boolean showBack) {
        ensureTitleBar();
        // showTitleBar() wins over this call, so a page returning false keeps the bar hidden.
        titleBar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        if (title != null) {
            titleText.setText(title);
        }
        showBackButton(showBack);
    }

    public void initToolbar() {
        initActionBar();
    }

    public void initTitleBar() {
        initActionBar();
    }

    public void initTitle(String title) {
        initActionBar(title);
    }

    public void setTitle(String title) {
        ensureTitleBar();
        titleText.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(int resId) {
        setTitle(getStr(resId));
    }

    public void setSubtitle(String subtitle) {
        ensureTitleBar();
        // Null when the layout's own tv_title is used, because that path finds no subtitle view.
        if (subtitleText != null) {
            subtitleText.setText(subtitle);
            // A null or empty subtitle removes its row, so the title stays centred alone.
            subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleTextColor(int color) {
        ensureTitleBar();
        titleText.setTextColor(color);
    }

    public void setBackIcon(int resId) {
        ensureTitleBar();
        // Null when the layout's iv_back is missing or is not an ImageView.
        if (backIcon != null) {
            backIcon.setImageResource(resId);
        }
    }

    public void showBackButton(boolean show) {
        ensureTitleBar();
        if (backIcon != null) {
            backIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Text on the right of the title bar. */
    public void setTitleRight(String text) {
        ensureTitleBar();
        // Null for a layout's own title bar, so the call does nothing there.
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightVisibility(int visibility) {
        ensureTitleBar();
        if (rightText != null) {
            rightText.setVisibility(visibility);
        }
    }

    public void setTitleLineColor(int color) {
        ensureTitleBar();
        // Null when a layout's own bar has no title_bottom_line.
        if (titleLine != null) {
            titleLine.setBackgroundColor(color);
        }
    }

    public void setTitleLineVisibility(int visibility) {
        ensureTitleBar();
        if (titleLine != null) {
            titleLine.setVisibility(visibility);
        }
    }

    public void setTitleBarColor(int color) {
        ensureTitleBar();
        // For a layout's own bar this colours tv_title's parent, or tv_title itself.
        titleBar.setBackgroundColor(color);
    }

    public void setTitleBarVisibility(int visibility) {
        ensureTitleBar();
        titleBar.setVisibility(visibility);
    }

    /** Alpha of the title bar's background, 0 (transparent) to 255. */
    public void setToolbarAlpha(int alpha) {
        ensureTitleBar();
        if (titleBar.getBackground() != null) {
            // mutate() gives this bar its own drawable state, so the alpha does not spread to
            // other users of the same drawable. An alpha of 128 is about half transparent.
            titleBar.getBackground().mutate().setAlpha(alpha);
        }
    }

    /** False hides the title bar whenever it is set up. */
    protected boolean showTitleBar() {
        // Checked both in ensureTitleBar and in initActionBar.
        return true;
    }

    /**
     * Uses the layout's own title (a tv_title with its parent as the bar) or builds a bar of
     * back button, title, subtitle, right text and bottom line above the layout.
     */
    private void ensureTitleBar() {
        // A set titleText means the bar is already resolved for the current view.
        if (titleText != null) {
            return;
        }
        // Searches the whole wrapper; at this point it holds only the content.
        TextView ownTitle = mRootView.findViewById(R.id.tv_title);
        if (ownTitle != null) {
            titleText = ownTitle;
            View parent = (View) ownTitle.getParent();
            // When tv_title sits directly in the content root, the text itself counts as the bar,
            // so hiding the bar never hides the whole layout.
            titleBar = parent == getContentView() ? ownTitle : parent;
            View back = titleBar.findViewById(R.id.iv_back);
            backIcon = back instanceof ImageView ? (ImageView) back : null;
            titleLine = titleBar.findViewById(R.id.title_bottom_line);
        } else {
            buildTitleBar();
        }
        // Applies the page's choice to a bar that was just found or built.
        if (!showTitleBar()) {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void buildTitleBar() {
        RelativeLayout bar = new RelativeLayout(_mActivity);
        // The built bar is white; setTitleBarColor and setToolbarAlpha change this background.
        bar.setBackgroundColor(Color.WHITE);

        backIcon = new ImageView(_mActivity);
        backIcon.setId(R.id.iv_back);
        backIcon.setImageResource(R.mipmap.ic_actionbar_back);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        // The back button leaves this page through pop().
        backIcon.setOnClickListener(v -> pop());
        // 48 dp wide, spanning the bar's full height.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT);
        bar.addView(backIcon, backParams);

        LinearLayout center = new LinearLayout(_mActivity);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleText = new TextView(_mActivity);
        titleText.setId(R.id.tv_title);
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(0xFF333333);
        center.addView(titleText);
        subtitleText = new TextView(_mActivity);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleText.setTextColor(0xFF999999);
        subtitleText.setVisibility(View.GONE);
        center.addView(subtitleText);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title block is centred in the whole bar, not in the space between the back button
        // and the right text.
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(center, centerParams);

        rightText = new TextView(_mActivity);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        rightText.setTextColor(0xFF333333);
        // Hidden until setTitleRight gives it text.
        rightText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        bar.addView(rightText, rightParams);

        titleLine = new View(_mActivity);
        titleLine.setBackgroundColor(0xFFEEEEEE);
        // The int cast truncates, so a lineHeight of 1.5 draws a 1 px line.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) lineHeight);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar.addView(titleLine, lineParams);

        ((LinearLayout) mRootView).addView(bar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // The bar now sits at index 0 of the wrapper from onCreateView, 48 dp high, above the
        // weighted content.
        titleBar = bar;
    }

    // ---- window and status bar ----

    /** The keyboard resizes the page instead of covering its inputs. */
    public void initWindow() {
        // Applies to the whole activity window, not only this page.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setStatusBarColor(int colorRes) {
        // colorRes is a colour resource id, resolved to a colour here before use.
        _mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(_mActivity, colorRes));
    }

    protected boolean supportsStatusBarDarkMode() {
        // Pages can check this before asking for dark status bar text.
        return RomUtils.isLightStatusBarSupported();
    }

    /** Dark status bar text on a light page. */
    protected void setStatusBarDarkMode(boolean dark) {
        // No effect unless the host activity is a BaseActivity.
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity<?>) _mActivity).setStatusBarDark(dark);
        }
    }

    /** Shows or hides MainActivity's bottom tabs (no effect in other activities). */
    public void setBottomBarVisible(boolean visible) {
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).setBottomBarVisible(visible);
        }
    }

    // ---- navigation ----

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    /** True when logged in; otherwise opens the login screen and returns false. */
    public boolean checkLogin() {
        if (!isLoggedIn()) {
            // On the false path the caller is expected to stop; login runs in its own activity.
            startActivity(new Intent(_mActivity, LoginActivity.class));
            return false;
        }
        return true;
    }

    /** Opens the page in a new FragmentHolderActivity. */
    public void startFragment(SupportFragment fragment) {
        // Each call opens a new FragmentHolderActivity rather than pushing onto this page's stack.
        FragmentHolderActivity.startFragment(_mActivity, fragment);
    }

    public void goGameDetail(int gameid, int gameType) {
        // The game's id and type are both passed to GameDetailInfoFragment.createForGame.
        startFragment(GameDetailInfoFragment.createForGame(gameid, gameType));
    }

    public void openKefuService() {
        startFragment(new KefuCenterFragment());
    }

    public void openMessageCenter() {
        startActivity(new Intent(_mActivity, MessageActivity.class));
    }

    /** The rules and help page. */
    public void openRulePage() {
        startFragment(new NewKeFuCenterFragment());
    }

    public void goQaTask() {
        startFragment(new TaskCenterFragment());
    }

    public void appJump(AppBaseJumpInfoBean bean) {
        if (bean != null) {
            // A null bean does nothing. Otherwise its page_type and param go to the router
            // unchanged.
            jumpToPage(bean.getPage_type(), bean.getParam());
        }
    }

    /** Opens the page a page_type names. */
    public void jumpToPage(String pageType, ParamBean param) {
        // A new AppRouter is made for each jump and bound to the host activity.
        new AppRouter(_mActivity).openPage(pageType, param);
    }

    // ---- pictures and popups ----

    /** Shows the picture at url full screen; a tap closes it. */
    public void previewImage(int position, String url) {
        // The full-screen theme shows only the picture, without a title bar.
        Dialog dialog = new Dialog(_mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(_mActivity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(url).into(image);
        // Registered so the preview closes with the page's view.
        registerDialog(dialog);
        dialog.show();
    }

    /** A bubble with text under anchor; a tap outside closes it. */
    public void showPopupText(String text, View anchor) {
        TextView view = new TextView(_mActivity);
        int padding = (int) (8 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        // Focusable (the last argument), which together with outside touch lets a tap outside
        // dismiss the popup.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 0xCC000000 is black at 204 of 255 alpha, about 80 % opaque, behind white text.
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /** Where openAlbum/openCamera put the chosen picture. */
    public void setImageFile(File file) {
        imageFile = file;
    }

    public void openAlbum() {
        // Uses request code REQUEST_IMAGE, which onActivityResult matches.
        _mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_IMAGE);
    }

    public void openCamera() {
        _mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture is saved only for this request code with RESULT_OK, non-null data, and a
        // file set by setImageFile.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && imageFile != null) {
            saveImage(data);
        }
    }

    private void saveImage(Intent data) {
        // A camera capture returns its bitmap under the "data" extra; an album pick returns a
        // content Uri instead.
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        // Opening the stream creates or truncates imageFile first. If the intent carries neither a
        // bitmap nor a Uri, the file is left empty.
        try (OutputStream out = new FileOutputStream(imageFile)) {
            if (thumbnail instanceof Bitmap) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (data.getData() != null) {
                try (InputStream in = _mActivity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 or 0. A null stream copies
                    // nothing.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure (file, resolver or stream) surfaces only as an error toast with the
            // exception's message.
            ToastUtils.showError(_mActivity, e.getMessage());
        }
    }

    // ---- share invite ----

    /** The invite data this page asked for (tag = its state key) arrived. */
    public void onInviteReceived(InviteDataVo.DataBean data) {
    }

    /** Share-invite results: 20010 invite data for this page, 20011 WeChat share response. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent event) {
        // Several pages may be listening; the event's message names the one that asked.
        if (event.getCode() == 20010) {
            Object key = getStateEventKey();
            // Pages with a null state key never handle invite data.
            if (key == null || !key.toString().equals(event.getMessage())) {
                return;
            }
            // Closes the loading dialog the asking page showed while waiting.
            hideLoading();
            // The event data must be an InviteDataVo or null; any other type throws
            // ClassCastException.
            InviteDataVo vo = (InviteDataVo) event.getData();
            if (vo != null && vo.isStateOK() && vo.getData() != null) {
                inviteInfo = vo.getData().getInvite_info();
                // Each matching event replaces the previous dialog. Later WeChat responses go to
                // this newest one.
                shareDialog = new ShareDialog(_mActivity, new ShareDialog.ShareCallback() {
                    @Override
                    public void onSuccess2() {
                        ToastUtils.showSuccess(getStr(R.string.fenxiangchenggong));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showWarning(getStr(R.string.fenxiangquxiao));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showError(getStr(R.string.fenxiangshibai));
                    }
                });
                // Called after shareDialog and inviteInfo are set, so an override can use them at
                // once.
                onInviteReceived(vo.getData());
            } else if (vo != null) {
                // A failed response shows its message. A null response is dropped without notice.
                ToastUtils.showError(vo.getMsg());
            }
        } else if (event.getCode() == 20011 && shareDialog != null && event.getData() instanceof WxResultHolder) {
            // Handled only when a dialog exists and the data is a WxResultHolder.
            shareDialog.onWxResponse((WxResultHolder) event.getData());
        }
    }

    /** Objects a page asks for by class, made once with their no-argument constructor. */
    public static class ComponentHolder {
        /**
         * Keys are exact classes; obtaining a subclass makes a separate instance.
         */
        private final Map<Class<?>, Object> components = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <C> C obtain(Class<C> type) {
            Object component = components.get(type);
            if (component == null) {
                try {
                    // Needs an accessible no-argument constructor. A reflection failure becomes an
                    // IllegalStateException.
                    component = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Cached, so later calls for the same class return this same object.
                components.put(type, component);
            }
            return (C) component;
        }
    }
}
