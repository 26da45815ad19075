package com.sy277.app.core.source.repository.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.net.observer.ApiObserver;
import com.sy277.app.user.UserManager;

import java.lang.reflect.Type;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Base of the account repositories: requests whose successful answer also changes the session
 * (UserManager) before the screen's callback runs.
 */
public abstract class AccountRepository extends ApiRepository {

    /**
     * One Gson instance is shared; Gson can be used from several threads at once.
     */
    private static final Gson GSON = new Gson();

    protected interface OnOk<V extends BaseVo> {
        void run(V vo);
    }

    /**
     * Every subclass request starts from a map holding only the api name.
     */
    protected static TreeMap<String, String> params(String api) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", api);
        return params;
    }

    /** Like send, with onOk run on an "ok" answer ahead of the callback. */
    @SuppressWarnings("unchecked")
    protected <V extends BaseVo> void request(TreeMap<String, String> params, Type type, DataCallback2 callback, OnOk<V> onOk) {
        ApiObserver<BaseVo> observer = new ApiObserver<BaseVo>(params) {
            @Override
            public void onSuccess(BaseVo vo) {
                // onOk runs only on a non-null OK answer, while the callback gets every reply. V
                // must match type, or the cast fails inside onOk.
                if (vo != null && vo.isStateOK()) onOk.run((V) vo);
                if (callback != null) callback.onSuccess(vo);
            }
        };
        observer.setCallback(callback);
        this.<BaseVo>call(params, type).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /** Sets fields of the logged-in user's info and saves it as the session. */
    protected static void updateSession(String... fieldsAndValues) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        if (user == null) return;
        // Going through JSON lets fields be set by their JSON names without setters.
        JsonObject json = GSON.toJsonTree(user).getAsJsonObject();
        // Arguments come in name/value pairs, and a trailing unpaired name is ignored. Example:
        // ("mobile", "") clears the mobile.
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            json.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        // fromJson builds a new object and drops names DataBean lacks. Code holding the old
        // instance does not see the change.
        UserManager.getInstance().saveUserInfo(GSON.fromJson(json, UserInfoVo.DataBean.class));
    }
}
