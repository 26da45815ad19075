/*
 * Row model for one search-history entry; SearchGameVoTable maps its public fields to columns, and
 * because it extends BaseModel, SearchGameManager can call update() on a loaded row.
 */
package com.sy277.app.search.cache;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SearchGameVo extends BaseModel implements Serializable {
    /**
     * Primary key _id, 0 until an insert writes the generated key back.
     */
    public int id;
    public int gameId;
    public String gameName;
    public int gameType;
    /**
     * Set by SearchGameManager from System.currentTimeMillis; it is the key for newest-first
     * ordering.
     */
    public long addTime;
    public int searchType;

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
