/*
 * Hosts the game detail fragment for the id and type passed in the intent extras "gameid" and
 * "game_type", each defaulting to 0. The extras are read before super.initActivity, and the detail
 * fragment is then loaded as the root fragment into R.id.content.
 */
package com.sy277.app.core.view.game;

import android.os.Bundle;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;

/**
 * 游戏详情
 */
public class GameDetailInfoActivity extends FragmentHolderActivity {
    private int gameId = 0;
    private int gameType = 0;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        if (getIntent() != null) {
            gameId = getIntent().getIntExtra("gameid", 0);
            gameType = getIntent().getIntExtra("game_type", 0);
        }
        super.initActivity(savedInstanceState);
        loadRootFragment(R.id.content, GameDetailInfoFragment.createForGame(gameId, gameType));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
