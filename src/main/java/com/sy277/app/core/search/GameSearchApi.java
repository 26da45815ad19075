/*
 * Fetches game search data from the server in two ways. getBestGames builds, signs and posts its
 * request by hand, then on the Android main thread re-serialises the response, runs it through
 * Decryptor and parses it into GameSearchDataVo for the caller's DataCallback2. searchGameList
 * instead merges the caller's parameters with the game_list search keys and passes the map, with
 * GameListVo as the target class, to the inherited send method.
 */
package com.sy277.app.core.search;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.net.HttpClient;
import com.sy277.app.core.repository.api.game.BaseGameApi;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.game.search.GameSearchDataVo;
import com.sy277.app.net.Decryptor;
import com.sy277.app.net.observer.ApiObserver;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class GameSearchApi extends BaseGameApi {
    
    public void getBestGames(DataCallback2 dataCallback){
        TreeMap<String, String> postMap = new TreeMap<>();
        postMap.put("api", "game_s_best");
        // client_type is sent as the string "1", built with String.valueOf.
        postMap.put("client_type", String.valueOf(1));
        String sign = sign(postMap);
        Flowable<BaseResponseVo> observable = HttpClient.post(ApiUtils.encode(postMap), sign, getHeaders())
                .observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> apiObserver = new ApiObserver<BaseResponseVo>(postMap) {

            @Override
            public void onSuccess(BaseResponseVo data) {
                Gson gson = new Gson();
                // The response is serialised back to JSON because Decryptor.decrypt works on a
                // String.
                String json = gson.toJson(data);
                // the response payload is decoded before it is parsed
                String decode = Decryptor.decrypt(json);
                Type type = new TypeToken<GameSearchDataVo>() {
                }.getType();
                GameSearchDataVo searchDataVo = gson.fromJson(decode, type);
                if (dataCallback != null) {
                    dataCallback.onResult( searchDataVo);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        apiObserver.setCallback(dataCallback);
        observable.subscribe(apiObserver);
        addDisposable(apiObserver);
    }

    /** One page of the games whose name holds params' kw (game_list with list_type=search). */
    public void searchGameList(TreeMap<String, String> params, DataCallback2 dataCallback) {
        // Copying into a new TreeMap leaves the caller's map unchanged and sorts the keys; api and
        // list_type are put afterwards, so they replace any same keys the caller passed in params.
        TreeMap<String, String> postMap = new TreeMap<>(params);
        postMap.put("api", "game_list");
        postMap.put("list_type", "search");
        send(postMap, GameListVo.class, dataCallback);
    }
}
