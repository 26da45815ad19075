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

    public void loadGameDetail(int gameId) {
        if (mRepository != null) {
            mRepository.loadGameDetail(gameId);
        }
    }

    public void searchGames(String keyword, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.searchGames(keyword, dataCallback);
        }
    }

    public void loadGameList(boolean refresh, int page, int type, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameList(refresh, page, type, dataCallback);
        }
    }

    public void loadGamesByType(int type, int page, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGamesByType(type, page, dataCallback);
        }
    }

    public void loadGameRank(int rankType, int limit, int extra, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameRank(rankType, limit, extra, dataCallback);
        }
    }

    public void loadGameTags(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameTags(id, dataCallback);
        }
    }

    public void loadGameComments(int page, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameComments(page, dataCallback);
        }
    }

    public void loadGameGifts(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameGifts(id, dataCallback);
        }
    }

    public void loadGameAlbum(int page, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameAlbum(page, dataCallback);
        }
    }

    public void loadGameScreenshots(int id, int type, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameScreenshots(id, type, dataCallback);
        }
    }

    public void loadGameCoupons(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameCoupons(id, dataCallback);
        }
    }

    public void submitGameReview(int id, String text, String extra, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.submitGameReview(id, text, extra, dataCallback);
        }
    }

    public void loadGameTopics(int id, int page, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameTopics(id, page, dataCallback);
        }
    }

    public void loadGameServers(int id, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadGameServers(id, dataCallback);
        }
    }
}
