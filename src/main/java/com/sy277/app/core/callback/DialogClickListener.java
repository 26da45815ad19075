package com.sy277.app.core.callback;

import com.sy277.app.core.widget.dialog.CenterDialog;

/**
 * Button clicks of a two-button dialog made by CommonUtil.createCenterDialog.
 */
public interface DialogClickListener {

    /**
     * Either method receives the dialog whose button was clicked.
     */
    void onConfirm(CenterDialog dialog);

    void onCancel(CenterDialog dialog);
}
