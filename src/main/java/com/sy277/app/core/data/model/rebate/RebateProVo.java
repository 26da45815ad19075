package com.sy277.app.core.data.model.rebate;

/**
 * One common question of the rebate help (assets rebate_common_problems*.json).
 */
public class RebateProVo {

    /**
     * The field names must match the JSON asset keys; renaming either breaks parsing.
     */
    private String pro_title;
    private String pro_description;

    public String getPro_title() {
        return pro_title;
    }

    public String getPro_description() {
        return pro_description;
    }
}
