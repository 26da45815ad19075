package com.sy277.app.core.remote.repository.game;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * Game requests: the game detail page (detail, comments, favourite, gift packs), new-game
 * appointments and per-game coupons.
 */
public class GameApi extends ApiRepository {

    public void getGameDetail(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_detail");
        params.put("gameid", String.valueOf(gameId));
        send(params, GameDataVo.class, callback);
    }

    public void getCommentList(int gameId, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, CommentListVo.class, callback);
    }

    /** type: 1 by the favourite button, 2 on a download click. */
    public void favoriteGame(int gameId, int type, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_favorite");
        params.put("gameid", String.valueOf(gameId));
        params.put("type", String.valueOf(type));
        send(params, BaseVo.class, callback);
    }

    public void cancelFavoriteGame(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_favorite_cancel");
        params.put("gameid", String.valueOf(gameId));
        send(params, BaseVo.class, callback);
    }

    public void likeComment(int cid, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_like");
        params.put("cid", String.valueOf(cid));
        send(params, BaseVo.class, callback);
    }

    /** relative_to: the reply id answered, or empty for the comment itself. */
    public void replyComment(int cid, String content, String relativeTo, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_reply");
        params.put("cid", String.valueOf(cid));
        params.put("content", content);
        // relative_to is always sent, and a null relativeTo becomes "" so the reply goes to the
        // comment itself.
        params.put("relative_to", relativeTo == null ? "" : relativeTo);
        send(params, BaseVo.class, callback);
    }

    /** Claims a code of gift pack cardId. */
    public void getGameCard(int gameId, int cardId, DataCallback2 callback) {
        TreeMap<String, String> params = params("card_get");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        send(params, GetCardInfoVo.class, callback);
    }

    /** The code of gift pack cardId the user claimed before. */
    public void searchGameCard(int gameId, int cardId, DataCallback2 callback) {
        TreeMap<String, String> params = params("card_search");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        send(params, GetCardInfoVo.class, callback);
    }

    /** Books or cancels the appointment of a new game (reply: the callback's Vo type). */
    public void searchGames(String gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_reserve");
        params.put("gameid", gameId);
        // The reply type is read from the callback, so the caller's Vo decides how the reply is
        // parsed.
        send(params, replyType(callback), callback);
    }

    /** New games open for appointment, or (mine) the user's appointments. */
    public void loadGameList(boolean mine, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_reserve_list");
        // The flag goes out as "1" or "0".
        params.put("mine", mine ? "1" : "0");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // Like loadGameGifts, this has no fixed Vo and parses into whatever the callback declares.
        send(params, replyType(callback), callback);
    }

    /** Claims coupon couponId (the api of CouponApi.receiveCoupon). */
    public void loadGameTags(int couponId, DataCallback2 callback) {
        TreeMap<String, String> params = params("get_coupon");
        params.put("coupon_id", String.valueOf(couponId));
        send(params, BaseVo.class, callback);
    }

    /** The coupons of one game. */
    public void loadGameGifts(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_coupon_list");
        params.put("gameid", String.valueOf(gameId));
        send(params, replyType(callback), callback);
    }

    /** The Vo type a callback was written for (new DataCallback<X>() {...}), else BaseVo. */
    private static Type replyType(DataCallback2 callback) {
        // Walks up the class chain so a callback that subclasses an anonymous or generic callback
        // still finds its type. For example, new DataCallback2<GameListVo>(){} has
        // DataCallback2<GameListVo> as its generic superclass, which gives GameListVo.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                // Only the first type argument is used.
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // A type variable or wildcard, as in class Cb<T> extends DataCallback2<T>, names
                // no concrete type. It is passed over, and the search goes on to the superclass.
                if (arg instanceof Class || arg instanceof ParameterizedType) return arg;
            }
        }
        // A null callback, or one with no concrete type argument, has its reply read as BaseVo.
        return BaseVo.class;
    }
}
