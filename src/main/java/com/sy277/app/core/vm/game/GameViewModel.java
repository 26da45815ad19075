/*
 * Exposes game requests to the UI: game detail, comments and replies, favorites, game cards,
 * search, paged game lists, tags and gifts. Every method passes its arguments unchanged to the
 * GameApi held in the inherited mRepository, along with the caller's DataCallback2. Results
 * therefore arrive only through that callback. When mRepository is null, each call returns without
 * doing anything and the callback is never invoked, so a caller must not wait on it.
 */
package com.sy277.app.core.vm.game;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.remote.repository.game.GameApi;
import com.sy277.app.core.vm.BaseViewModel;

public class GameViewModel extends BaseViewModel<GameApi> {

    public GameViewModel(@NonNull Application application) {
        super(application);
    }

    public void getGameDetail(int gameId, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getGameDetail(gameId, dataCallback);
        }
    }

    public void getCommentList(int gameId, int page, int pageCount, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getCommentList(gameId, page, pageCount, dataCallback);
        }
    }

    /**
     * type is forwarded as given; undoing a favorite goes through cancelFavoriteGame, which takes
     * no type.
     */
    public void favoriteGame(int gameId, int type, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.favoriteGame(gameId, type, dataCallback);
        }
    }

    public void cancelFavoriteGame(int gameId, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.cancelFavoriteGame(gameId, dataCallback);
        }
    }

    public void likeComment(int cid, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.likeComment(cid, dataCallback);
        }
    }

    public void replyComment(int cid, String content, String relativeTo, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.replyComment(cid, content, relativeTo, dataCallback);
        }
    }

    public void getGameCard(int gameId, int cardId, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getGameCard(gameId, cardId, dataCallback);
        }
    }

    /**
     * Takes the same arguments as getGameCard but routes them to the repository's searchGameCard
     * instead.
     */
    public void searchGameCard(int gameId, int cardId, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.searchGameCard(gameId, cardId, dataCallback);
        }
    }

    public void searchGames(String keyword, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.searchGames(keyword, dataCallback);
        }
    }

    /**
     * No paging state is kept here, so the caller tracks page and decides when refresh is true.
     */
    public void loadGameList(boolean refresh, int page, int type, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameList(refresh, page, type, dataCallback);
        }
    }

    public void loadGameTags(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameTags(id, dataCallback);
        }
    }

    public void loadGameGifts(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameGifts(id, dataCallback);
        }
    }
}
