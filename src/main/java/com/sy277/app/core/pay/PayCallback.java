package com.sy277.app.core.pay;

/**
 * Payment outcome callbacks: success, failure with a message, or cancellation.
 */
public interface PayCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errorMessage 错误信息
     */
    void onFailure(String errorMessage);

    /**
     * 取消
     */
    void onCancel();
}
