/*
 * Keeps the two startup replies side by side and models the server theme as plain value holders
 * whose private fields are read through getters. SplashVo can be built empty or from both replies
 * at once, and it has no setters, so the pair is fixed once constructed. Each nested reply class
 * extends BaseVo and wraps a DataBean; the theme's DataBean groups header, bottom tab, container
 * icon and button colour parts. Reference fields default to null, so a part that is never filled
 * reads back as null and callers check each level before use.
 */
package com.sy277.app.core.data.model.splash;

import com.google.gson.JsonObject;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.InitDataVo;

/**
 * What the splash screen gets: the splash ad reply (api splash_ad) and the init config reply
 * (api app_init), fetched together by SplashRepository.
 */
public class SplashVo {

    /**
     * Ad reply; null when built with the no-argument constructor or when null is passed in.
     */
    private SplashBeanVo splashBeanVo;
    /**
     * Init config reply; the same null rule as splashBeanVo applies.
     */
    private InitDataVo appInit;

    /**
     * Leaves both replies null, so both getters return null until a filled instance replaces this
     * one.
     */
    public SplashVo() {
    }

    /**
     * Stores the two references as given, with no copying or null checks, so a failed fetch passed
     * as null only shows up when a getter is read.
     */
    public SplashVo(SplashBeanVo splashBeanVo, InitDataVo appInit) {
        this.splashBeanVo = splashBeanVo;
        this.appInit = appInit;
    }

    public SplashBeanVo getSplashBeanVo() {
        return splashBeanVo;
    }

    public InitDataVo getAppInit() {
        return appInit;
    }

    /** splash_ad reply. */
    public static class SplashBeanVo extends BaseVo {
        /**
         * Ad payload; it stays null when nothing fills it, so check getData() before reading pic
         * or page_type.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Image of the ad, kept exactly as received; an empty or null value is not normalised
             * here.
             */
            private String pic;
            /** Jump target of a click; empty or "no_jump" = not clickable. */
            private String page_type;
            /** Arguments of the jump (e.g. gameid, target_url), read with the page_type router. */
            private JsonObject param;

            public String getPic() {
                return pic;
            }

            public String getPage_type() {
                return page_type;
            }

            /**
             * Returns the Gson JsonObject itself, not a copy, so a caller that edits it changes
             * what every later reader of this bean sees.
             */
            public JsonObject getParam() {
                return param;
            }
        }
    }

    /** Server theme: the "theme" object of the init config. */
    public static class AppStyleVo extends BaseVo {
        /**
         * Theme payload; null means no theme object was filled.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The four theme parts are independent, and any one can be null while the others are
             * set, so check each getter's result on its own.
             */
            private AppHeaderInfo app_header_info;
            private AppBottomInfo app_bottom_info;
            private ContainerIcon container_icon;
            private GameButtonColor game_button_color;

            public AppHeaderInfo getApp_header_info() {
                return app_header_info;
            }

            public AppBottomInfo getApp_bottom_info() {
                return app_bottom_info;
            }

            public ContainerIcon getContainer_icon() {
                return container_icon;
            }

            public GameButtonColor getGame_button_color() {
                return game_button_color;
            }
        }

        public static class AppHeaderInfo {
            private String header_bg;

            public String getHeader_bg() {
                return header_bg;
            }
        }

        /** Bottom tab icons (image URLs). */
        public static class AppBottomInfo {
            /**
             * The index, server, type and service tabs each have a default and a selected icon.
             * center_button_icon is a single icon with no selected state, and a pair with only one
             * side set is not patched here.
             */
            private String index_button_default_icon;
            private String index_button_selected_icon;
            private String server_button_default_icon;
            private String server_button_selected_icon;
            private String type_button_default_icon;
            private String type_button_selected_icon;
            private String service_button_default_icon;
            private String service_button_selected_icon;
            private String center_button_icon;

            public String getIndex_button_default_icon() {
                return index_button_default_icon;
            }

            public String getIndex_button_selected_icon() {
                return index_button_selected_icon;
            }

            public String getServer_button_default_icon() {
                return server_button_default_icon;
            }

            public String getServer_button_selected_icon() {
                return server_button_selected_icon;
            }

            public String getType_button_default_icon() {
                return type_button_default_icon;
            }

            public String getType_button_selected_icon() {
                return type_button_selected_icon;
            }

            public String getService_button_default_icon() {
                return service_button_default_icon;
            }

            public String getService_button_selected_icon() {
                return service_button_selected_icon;
            }

            public String getCenter_button_icon() {
                return center_button_icon;
            }
        }

        public static class ContainerIcon {
            /**
             * A single icon string for the container, with no default or selected pair.
             */
            private String icon;

            public String getIcon() {
                return icon;
            }
        }

        public static class GameButtonColor {
            /** e.g. "#FF5543". */
            private String color;

            public String getColor() {
                return color;
            }
        }
    }
}
