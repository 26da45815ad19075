/*
 * Holds string keys shared between the code that posts an event, saves a page state or caches a
 * list and the code that reads it back. Every value is the same text as its field name, so keys
 * stay distinct as long as the names do. Both sides should refer to the constant rather than
 * retype the text, since a typo on one side simply never matches.
 */
package com.sy277.app.config;

/**
 * Keys of LiveBus events, page states and cached lists.
 */
public class AppConstants {
    public static final String SPLASH_DATA_KEY = "SPLASH_DATA_KEY";
    public static final String SPLASH_STATE_KEY = "SPLASH_STATE_KEY";
    public static final String TAG_USER_INFO = "TAG_USER_INFO";
    public static final String EVENT_KEY_LOGIN_STATE = "EVENT_KEY_LOGIN_STATE";
    public static final String BIND_PHONE_KEY = "BIND_PHONE_KEY";
    public static final String UNBIND_PHONE_KEY = "UNBIND_PHONE_KEY";
    public static final String KEY_SHARE_RESULT = "KEY_SHARE_RESULT";
    public static final String INVITE_TAG = "INVITE_TAG";
    public static final String COUPON_TAG = "COUPON_TAG";
    public static final String COUPON_EVENT = "COUPON_EVENT";
    public static final String KEY_COUPONS_LIST = "KEY_COUPONS_LIST";
    public static final String KEY_FAVOURITE_GAME_EVENT = "KEY_FAVOURITE_GAME_EVENT";
    public static final String KEY_FAVOURITE_GAME_LIST = "KEY_FAVOURITE_GAME_LIST";
    public static final String KEY_GIFT_CARD_LIST = "KEY_GIFT_CARD_LIST";
    public static final String KEY_ACTIVITY_LIST = "KEY_ACTIVITY_LIST";
    public static final String MESSAGE_LIST_TAG = "MESSAGE_LIST_TAG";
    public static final String PAGE_GAME_DETAIL = "PAGE_GAME_DETAIL";
    public static final String PAGE_KEY_CURRENCY_LIST = "PAGE_KEY_CURRENCY_LIST";
    public static final String PAGE_TASK_CENTER = "PAGE_TASK_CENTER";
    public static final String TASK_SIGN_IN = "TASK_SIGN_IN";
    public static final String SERVER_LIST_PAGE_ID = "SERVER_LIST_PAGE_ID";
    /**
     * SERVER_LIST_PAGE_ID and SERVER_PAGER_PAGE_ID differ by one word, so a reader keyed on one
     * does not see what is stored under the other.
     */
    public static final String SERVER_PAGER_PAGE_ID = "SERVER_PAGER_PAGE_ID";
    public static final String CACHE_REBATE_LIST = "CACHE_REBATE_LIST";
    public static final String TAG_REBATE_LIST = "TAG_REBATE_LIST";
    public static final String REBATE_RECORD_STATE_KEY = "REBATE_RECORD_STATE_KEY";
    public static final String EVENT_KEY_TRANSFER_MAIN = "EVENT_KEY_TRANSFER_MAIN";
    public static final String EVENT_KEY_TRANSFER_GAME = "EVENT_KEY_TRANSFER_GAME";
}
