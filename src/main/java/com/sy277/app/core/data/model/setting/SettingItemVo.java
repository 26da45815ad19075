package com.sy277.app.core.data.model.setting;

/**
 * One row of the settings list: the item's id, its title and the text on its right.
 */
public class SettingItemVo {
    /**
     * viewID and txt are fixed at construction; only subTxt has a setter.
     */
    private int viewID;
    private String txt;
    private String subTxt;

    public SettingItemVo(int viewID, String txt, String subTxt) {
        this.viewID = viewID;
        this.txt = txt;
        this.subTxt = subTxt;
    }

    public int getViewID() {
        return viewID;
    }

    public String getTxt() {
        return txt;
    }

    public String getSubTxt() {
        return subTxt;
    }

    public void setSubTxt(String subTxt) {
        this.subTxt = subTxt;
    }
}
