/*
 * Shows bottom-sheet share dialogs and sends links to WeChat chat, WeChat Moments, QQ and Qzone,
 * or copies them to the clipboard. showInviteDialog adds a QR code of the invite URL that can be
 * long-pressed to save it to the gallery, while showShareDialog shares caller-supplied text. Each
 * button calls one of the share methods and then dismisses its dialog. QQ results arrive through
 * qqListener and WeChat results through onWxResponse, and both end in the same ShareCallback. The
 * instance holds the Activity and reuses the invite and save dialogs once they are built.
 */
package com.sy277.app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.util.ApkInstaller;
import com.sy277.app.core.util.FileNameUtil;
import com.sy277.app.core.util.ImageSaver;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.stat.event.EventReporter;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.utils.storage.AppStorage;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareDialog {
    /**
     * QQ SDK client created in the constructor; shareToQq and shareToQzone go through it.
     */
    public Tencent tencent;
    /**
     * WeChat client used by both WeChat share methods, which return at once while it is null.
     */
    public IWXAPI wxApi;
    private Activity activity;
    private ShareCallback callback;
    /**
     * Save-image dialog, built on the first showSaveDialog call and then reused.
     */
    private CenterDialog tipDialog;
    /**
     * Invite dialog, built on the first showInviteDialog call and then reused.
     */
    private CenterDialog inviteDialog;

    /**
     * Passed to every QQ and Qzone share. It forwards the SDK's outcome to callback when one was
     * given, with onComplete mapped to onSuccess2.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (callback != null) {
                callback.onSuccess2();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onError(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    /**
     * Both SDK clients are created eagerly from the activity. callback may be null, in which case
     * results are dropped.
     */
    public ShareDialog(Activity activity, ShareCallback callback) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        this.callback = callback;
    }


    /**
     * Does nothing for null data. Views, listeners and the QR bitmap are made only on the first
     * call, so they keep that call's URL and data; later calls only show the dialog again.
     */
    public void showInviteDialog(InviteDataVo.InviteDataInfoVo dataInfoVo) {
        if (dataInfoVo == null) return;

        String shareUrl = dataInfoVo.getUrl();
        String qrCodeImg = dataInfoVo.getIcon();

        View view;
        if (inviteDialog == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_invite_friend, null);
            inviteDialog = new CenterDialog(activity, view, ScreenUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            inviteDialog.findViewById(R.id.btn_share_circle).setOnClickListener((v) -> onInviteCircle(shareUrl, dataInfoVo, qrCodeImg, v));

            inviteDialog.findViewById(R.id.btn_share_wechat).setOnClickListener((v) -> onInviteWechat(shareUrl, dataInfoVo, qrCodeImg, v));

            inviteDialog.findViewById(R.id.btn_share_qq).setOnClickListener((v) -> onInviteQq(shareUrl, dataInfoVo, qrCodeImg, v));

            inviteDialog.findViewById(R.id.btn_share_qzone).setOnClickListener((v) -> onInviteQzone(shareUrl, dataInfoVo, qrCodeImg, v));

            inviteDialog.findViewById(R.id.btn_share_copy).setOnClickListener((v) -> copyInviteText(dataInfoVo, v));

            ImageView ivQrcode = (ImageView) inviteDialog.findViewById(R.id.iv_qr_code);
            // If the ImageView has not been laid out, its measured size is 0 and QrCodeUtil falls
            // back to 144 dp. A null bitmap from an empty URL leaves the view blank.
            Bitmap qrBmp = QrCodeUtil.createQrCode(activity, shareUrl, ivQrcode.getMeasuredWidth(), ivQrcode.getMeasuredHeight());
            ivQrcode.setImageBitmap(qrBmp);
            ivQrcode.setOnLongClickListener((v) -> onQrLongClick(shareUrl, qrBmp, v));
        }
        inviteDialog.show();
    }


    /**
     * Each invite handler reports a distinct last value (1 to 4 for the share targets, 5 for copy,
     * 6 for save), shares, then dismisses. Moments gets wx_group as both title and description.
     */
    private void onInviteCircle(String shareUrl, InviteDataVo.InviteDataInfoVo dataInfoVo, String qrCodeImg, View view) {
        EventReporter.getInstance().report(6, 91, 1);
        shareWebToWxMoments(shareUrl, dataInfoVo.getWx_group(), dataInfoVo.getWx_group(), qrCodeImg);
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    private void onInviteWechat(String shareUrl, InviteDataVo.InviteDataInfoVo dataInfoVo, String qrCodeImg, View view) {
        EventReporter.getInstance().report(6, 91, 2);
        shareWebToWx(shareUrl, dataInfoVo.getWx_title(), dataInfoVo.getWx_description(), qrCodeImg);
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    private void onInviteQq(String shareUrl, InviteDataVo.InviteDataInfoVo dataInfoVo, String qrCodeImg, View view) {
        EventReporter.getInstance().report(6, 91, 3);
        shareToQq(shareUrl, dataInfoVo.getQq_title(), dataInfoVo.getQq_description(), qrCodeImg);
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    /**
     * Qzone reuses the QQ title but takes its own description.
     */
    private void onInviteQzone(String shareUrl, InviteDataVo.InviteDataInfoVo dataInfoVo, String qrCodeImg, View view) {
        EventReporter.getInstance().report(6, 91, 4);
        shareToQzone(shareUrl, dataInfoVo.getQq_title(), dataInfoVo.getQqzone_description(), qrCodeImg);
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    /**
     * The copied text is copy_title, then copy_description if present, then the URL, one per line;
     * for example, "Join", "" and "u" give "Join\nu". The toast appears only when copyText reports
     * success, and the dialog is dismissed either way.
     */
    private void copyInviteText(InviteDataVo.InviteDataInfoVo dataInfoVo, View v) {
        EventReporter.getInstance().report(6, 91, 5);
        String text = dataInfoVo.getCopy_title();
        if (!TextUtils.isEmpty(dataInfoVo.getCopy_description())) {
            text += "\n" + dataInfoVo.getCopy_description();
        }
        text += "\n" + dataInfoVo.getUrl();
        if (CommonUtil.copyText(activity, text)) {
            ToastUtils.showSuccess(activity, App.getResString(R.string.lianjieyifuzhi));
        }
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    /**
     * The file name is the encoded URL plus .png. Returning false leaves the long press
     * unconsumed.
     */
    private boolean onQrLongClick(String url, Bitmap bmp, View v) {
        String filename = FileNameUtil.encode(url) + ".png";
        showSaveDialog(bmp, filename);
        return false;
    }

    /**
     * 分享链接至QQ
     *
     * @param targetUrl 跳转链接
     * @param title     标题
     * @param desc      描述
     * @param imgUrl    缩略图
     */
    private void shareToQq(String targetUrl, String title, String desc, String imgUrl) {
        try {
            Bundle params = new Bundle();
            // The keys are the QQ SDK's share parameter names. Any exception is only logged, and
            // callback then gets no result.
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", desc);
            params.putString("targetUrl",
                    targetUrl);
            params.putString("imageUrl", imgUrl);
            tencent.shareToQQ(activity, params, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接至QZone
     *
     * @param targetUrl 跳转链接
     * @param title     标题
     * @param desc      描述
     * @param imgUrl    缩略图
     */
    private void shareToQzone(String targetUrl, String title, String desc, String imgUrl) {
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("targetUrl",
                    targetUrl);
            params.putString("summary", desc);
            params.putString("imageUrl", imgUrl);
            ArrayList<String> arrayList = new ArrayList<>();
            // Qzone gets the thumbnail under imageUrl as a one-element list. A Bundle keeps one
            // value per key, so this replaces the string stored just above.
            arrayList.add(imgUrl);
            params.putStringArrayList("imageUrl", arrayList);
            tencent.shareToQzone(activity, params, qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接给微信好友
     *
     * @param targetUrl 跳转链接
     * @param title     标题
     * @param desc      描述
     * @param imgUrl    缩略图
     */
    private void shareWebToWx(final String targetUrl, final String title, final String desc, final String imgUrl) {
        // With no wxApi nothing happens and callback is not called. When WeChat is missing, only a
        // warning toast is shown.
        if (null == wxApi) {
            return;
        }
        try {
            if (isWeChatInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                // Appends ?from=wx directly, so a/b becomes a/b?from=wx.
                webpage.webpageUrl = targetUrl + "?from=wx";
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                // The thumbnail is downloaded asynchronously and the request is sent only from
                // onSuccess. A failed download or a null body means nothing is sent and callback
                // hears nothing.
                OkGo.<Bitmap>get(imgUrl).execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        Bitmap shareBmp = response.body();
                        if (shareBmp == null) {
                            return;
                        }
                        // WeChat carries the thumbnail as bytes, produced here by
                        // CommonUtil.compressBitmap.
                        message.thumbData = CommonUtil.compressBitmap(shareBmp, 32L);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds gives each request its own transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        // WXSceneSession sends to a chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }
                });
            } else {
                ToastUtils.showWarning(activity, App.getResString(R.string.niweianzhuangweixin));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享链接给微信朋友圈.
     *
     * @param targetUrl 跳转链接
     * @param title     标题
     * @param desc      描述
     * @param imgUrl    缩略图
     */
    private void shareWebToWxMoments(final String targetUrl, final String title, final String desc, final String imgUrl) {
        if (null == wxApi) {
            return;
        }
        try {
            if (isWeChatInstalled()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = targetUrl + "?from=wx";
                final WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                OkGo.<Bitmap>get(imgUrl).execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        Bitmap shareBmp = response.body();
                        if (shareBmp == null) {
                            return;
                        }
                        message.thumbData = CommonUtil.compressBitmap(shareBmp, 32L);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = message;
                        // The Timeline scene posts to Moments; everything else matches
                        // shareWebToWx.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        wxApi.sendReq(req);
                    }
                });
            } else {
                ToastUtils.showWarning(activity, App.getResString(R.string.niweianzhuangweixin));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detects WeChat by its package name.
     */
    private boolean isWeChatInstalled() {
        return ApkInstaller.isAppInstalled(activity, "com.tencent.mm");
    }


    /**
     * 显示分享页面
     *
     * @param title    标题
     * @param desc     描述
     * @param targetUrl 跳转链接
     * @param imgUrl   缩略图
     */
    public void showShareDialog(final String title, final String desc, final String targetUrl, final String imgUrl) {
        // Unlike the invite dialog, a new dialog and new listeners are made on every call, so each
        // dialog carries its own arguments.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_share_url_page, null);
        final CenterDialog dialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // 朋友圈
        TextView btnCircle = (TextView) dialog.findViewById(R.id.btn_share_circle);
        TextView btnWechat = (TextView) dialog.findViewById(R.id.btn_share_wechat);
        TextView btnQq = (TextView) dialog.findViewById(R.id.btn_share_qq);
        TextView btnQzone = (TextView) dialog.findViewById(R.id.btn_share_qzone);
        TextView btnCopy = (TextView) dialog.findViewById(R.id.btn_share_copy);
        dialog.show();


        btnCopy.setOnClickListener((v) -> onCopyClick(title, targetUrl, dialog, v));
        btnCircle.setOnClickListener((v) -> onCircleClick(targetUrl, title, desc, imgUrl, dialog, v));
        btnWechat.setOnClickListener((v) -> onWxClick(targetUrl, title, desc, imgUrl, dialog, v));
        btnQq.setOnClickListener((v) -> onQqClick(targetUrl, title, desc, imgUrl, dialog, v));
        btnQzone.setOnClickListener((v) -> onQzoneClick(targetUrl, title, desc, imgUrl, dialog, v));
    }

    /**
     * Each click handler shares first and then dismisses the dialog it was given, if that dialog
     * is still showing.
     */
    private void onWxClick(String targetUrl, String title, String desc, String imgUrl, CenterDialog dialog, View v) {
        shareWebToWx(targetUrl, title, desc, imgUrl);
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    private void onQqClick(String targetUrl, String title, String desc, String imgUrl, CenterDialog dialog, View v) {
        shareToQq(targetUrl, title, desc, imgUrl);
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void onQzoneClick(String targetUrl, String title, String desc, String imgUrl, CenterDialog dialog, View v) {
        shareToQzone(targetUrl, title, desc, imgUrl);
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the title, then the title again when it is non-empty, then the URL, one per line. For
     * example, title "Hi" and url "u" give "Hi\nHi\nu". desc is not included.
     */
    private void onCopyClick(String title, String targetUrl, CenterDialog dialog, View v) {
        String shareCopyText = title;
        if (!TextUtils.isEmpty(title)) {
            shareCopyText += "\n" + title;
        }
        shareCopyText += "\n" + targetUrl;
        if (CommonUtil.copyText(activity, shareCopyText)) {
            ToastUtils.showNormal(activity, App.getResString(R.string.lianjieyifuzhi));
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onCircleClick(String targetUrl, String title, String desc, String imgUrl, CenterDialog dialog, View v) {
        shareWebToWxMoments(targetUrl, title, desc, imgUrl);
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 显示保存图片到相册对话框
     */
    protected void showSaveDialog(Bitmap bmp, String imgUrl) {
        // The save dialog is built once, so its save button keeps the bitmap and file name from
        // the first call.
        if (null == tipDialog) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_tip, null);
            tipDialog = new CenterDialog(activity, view, ScreenUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            tipDialog.findViewById(R.id.tv_save_pic).setOnClickListener((v) -> saveBitmap(bmp, imgUrl, v));
            tipDialog.findViewById(R.id.tv_cancel).setOnClickListener((v) -> dismissTipDialog(v));
        }
        tipDialog.show();
    }

    private void dismissTipDialog(View v) {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Saves into AppStorage's image directory, and an empty returned path counts as failure. On
     * success the gallery is told about the file. The dialog is dismissed either way.
     */
    private void saveBitmap(Bitmap bmp, String imgUrl, View v) {
        EventReporter.getInstance().report(6, 91, 6);
        String root = AppStorage.getInstance().getImageDir().getPath();
        String path = ImageSaver.saveBitmap(bmp, root, imgUrl);
        if (!TextUtils.isEmpty(path)) {
            ImageSaver.notifyGallery(activity, path, imgUrl);
            ToastUtils.showSuccess(activity, App.getResString(R.string.erweimabaocunchenggong));
        } else {
            ToastUtils.showError(activity, App.getResString(R.string.baocunshibai));
        }
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Receives results from both SDKs: QQ onComplete and WeChat ERR_OK both call onSuccess2.
     */
    public interface ShareCallback {
        public void onSuccess2();

        public void onError(String errorStr);

        public void onCancel();
    }

    /**
     * 获取QQ监听
     */
    public IUiListener getQqListener() {
        // Returns the same instance given to every QQ and Qzone share call.
        return qqListener;
    }

    /**
     * 微信分享回调
     */
    public void onWxResponse(WxResultHolder holder) {
        // Maps a WeChat response to callback: ERR_OK to onSuccess2, ERR_USER_CANCEL to onCancel,
        // and ERR_SENT_FAILED to onError with errStr. Any other code, a null holder, a null
        // response or a null callback does nothing.
        if (null != holder) {
            BaseResp rep = holder.getResp();
            if (null == rep) {
                return;
            }

            switch (rep.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (callback != null) {
                        callback.onSuccess2();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    if (callback != null) {
                        callback.onError(rep.errStr);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
