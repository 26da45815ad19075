/*
 * Models one game as the server sends it, shared by list rows and the detail page, with nested
 * beans for labels, servers and gift packs. Besides plain getters it builds values on the client:
 * a discount tag level, an online check against the device clock and a short play count. It also
 * builds per-block view objects for the detail page, which hold this object's own lists and
 * strings rather than copies. Only the favourite flag and two transient click-tracking fields can
 * be changed after the object is built.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * One game as the server sends it (lists and detail). Types: 1 BT, 2 discount, 3 H5, 4 single.
 * Discounts are in 折 (7.5 = 75% of the price); 0 or 10 means none.
 */
public class GameInfoVo {

    /**
     * The game id goes into the welfare and gift-pack views built below, so those views can point
     * back to this game.
     */
    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String game_type_name;
    private String genre_str;
    private String game_summary;
    /** Size of the client in MB. */
    private float client_size;
    private String client_package_name;
    private String client_version_name;
    private int need_split_apk;
    private String game_download_url;
    /** Set when the game cannot be downloaded; the text says why. */
    private String game_download_error;
    /** 1: not offered in the user's region. */
    private int is_deny;
    /** 1 Android, 2 iOS only, 3 both. */
    private int client_type;
    /** Unix seconds of the release; 0 or past when online. */
    private long online_time;
    private float discount;
    private float flash_discount;
    private int is_favorite;
    private int play_count;
    private int comment_count;
    private int question_count;
    private int answer_count;
    private int can_question;
    /** The game's questions (Q&A list only). */
    private List<QuestionInfoVo> question_list;
    private String benefit_content;
    private float coupon_amount;
    private String rebate_content;
    private String rebate_flash_content;
    private String bottom_label;
    private String game_description;
    private List<String> screenshot;
    private String video_pic;
    private String video_url;
    private GameLabelsBean first_label;
    private List<GameLabelsBean> game_labels;
    private List<GameLabelsBean> top_labels;
    private List<ServerListBean> serverlist;
    private List<CardlistBean> cardlist;
    /**
     * Each liked game uses this same class, so every helper here also works on the nested entries.
     */
    private List<GameInfoVo> like_game_list;
    /** The game's activities (detail only). */
    private List<GameActivityVo.ActivityBean> activity_list;

    /** Client side: statistics events reported on a click, and the item's list position. */
    private transient List<Integer> eventList;
    private transient int eventPosition;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public String getGame_summary() {
        return game_summary;
    }

    public float getClient_size() {
        return client_size;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public String getClient_version_name() {
        return client_version_name;
    }

    public int getNeed_split_apk() {
        return need_split_apk;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public int getIs_deny() {
        return is_deny;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFlash_discount() {
        return flash_discount;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    /**
     * This is the only server-sent field with a setter, so the favourite state can be changed on
     * the client without building a new object.
     */
    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getCan_question() {
        return can_question;
    }

    public List<QuestionInfoVo> getQuestion_list() {
        return question_list;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public String getBottom_label() {
        return bottom_label;
    }

    public String getGame_description() {
        return game_description;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public GameLabelsBean getFirst_label() {
        return first_label;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    public List<GameLabelsBean> getTop_labels() {
        return top_labels;
    }

    public List<ServerListBean> getServerlist() {
        return serverlist;
    }

    public List<CardlistBean> getCardlist() {
        return cardlist;
    }

    public List<GameInfoVo> getLike_game_list() {
        return like_game_list;
    }

    public List<Integer> getEventList() {
        return eventList;
    }

    public void setEventList(List<Integer> eventList) {
        this.eventList = eventList;
    }

    public int getEventPosition() {
        return eventPosition;
    }

    public void setEventPosition(int eventPosition) {
        this.eventPosition = eventPosition;
    }

    /** 0 no discount tag, 1 a discount, 2 a limited-time (flash) discount. */
    public int showDiscount() {
        if (flash_discount > 0 && flash_discount < 10) return 2;
        if (discount > 0 && discount < 10) return 1;
        return 0;
    }

    public boolean isGameOnline() {
        // online_time is in seconds, so it is scaled by 1000 and compared with epoch milliseconds,
        // all in long arithmetic. A value of 0 gives 0, which is never after now, so the game
        // counts as online. A time one hour ahead gives false until that hour passes on the device
        // clock.
        return online_time * 1000 <= System.currentTimeMillis();
    }

    public boolean isIOSGameOnly() {
        // Only type 2 counts here, so a game with client_type 3 (both platforms) returns false.
        return client_type == 2;
    }

    /** The play count in short form (e.g. 1.2w). */
    public String getPlayCountStr() {
        return CommonUtil.formatCount(play_count);
    }

    public GameWelfareVo getGameWelfareVo() {
        // This builds a new view on each call from the benefit text and coupon amount, together
        // with the id.
        return new GameWelfareVo(gameid, benefit_content, coupon_amount);
    }

    public GameServerListVo getGameServerListVo() {
        // The server view is built through a setter rather than a constructor, and it receives
        // this object's server list itself.
        GameServerListVo vo = new GameServerListVo();
        vo.setServerlist(serverlist);
        return vo;
    }

    public GameRebateVo getGameRebateVo() {
        // Both rebate texts are passed as they are, including nulls.
        return new GameRebateVo(rebate_content, rebate_flash_content);
    }

    public GameDesVo getGameDesVo() {
        // The view stores the same screenshot list, so changes to either one show in both.
        return new GameDesVo(game_description, screenshot, video_pic, video_url);
    }

    public GameActivityVo getGameActivityVo() {
        // The activity list is set only for the detail reply. Elsewhere it may be null, and
        // GameActivityVo.getItemCount reports 0 for null.
        return new GameActivityVo(activity_list);
    }

    public GameCardListVo getGameCardListVo() {
        // This pairs the gift packs with the game id, because CardlistBean itself carries no game
        // id.
        return new GameCardListVo(gameid, cardlist);
    }

    public GameLikeListVo getGameLikeListVo() {
        return new GameLikeListVo(like_game_list);
    }

    /** The short form shown while typing a search. */
    public GameSimpleInfoVo getGameSimpleVo() {
        // The short form reads id, name, icon and type live from this object, and its search
        // keyword starts as null until set.
        return new GameSimpleInfoVo(this);
    }

    /** A label: its text and its colour ("#RRGGBB", may be empty). */
    public static class GameLabelsBean {
        private String label_name;
        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    /** One server of the game; begintime is in unix seconds. */
    public static class ServerListBean {
        private int serverid;
        private String servername;
        private long begintime;

        public int getServerid() {
            return serverid;
        }

        public String getServername() {
            return servername;
        }

        public long getBegintime() {
            return begintime;
        }
    }

    /**
     * One gift pack of the game; price 0 means free to claim, else the recharge (yuan) it needs.
     * is_get is 1 when the user has claimed a code.
     */
    public static class CardlistBean implements Serializable {
        /**
         * Only this nested class is Serializable, not the outer one, so a single gift pack can go
         * through Java serialization on its own. Its fields are all primitives or strings.
         */
        private int cardid;
        private String cardname;
        private String cardcontent;
        private String cardusage;
        private int remain;
        private float price;
        private int is_get;

        public int getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getCardusage() {
            return cardusage;
        }

        public int getRemain() {
            return remain;
        }

        public float getPrice() {
            return price;
        }

        public int getIs_get() {
            return is_get;
        }
    }
}
