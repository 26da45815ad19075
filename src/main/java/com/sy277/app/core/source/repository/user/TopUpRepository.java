package com.sy277.app.core.source.repository.user;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;

import java.util.TreeMap;

/**
 * Repository of the legacy top-up screen: an order through the platform-currency pay call
 * (pay_gold, native SDK mode) and the reload of the user's info.
 */
public class TopUpRepository extends ApiRepository {

    /** payType "3" is Alipay, "5" WeChat; the answer is a PayInfoVo. */
    public void requestTopUpOrder(String money, String payType, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_gold");
        // pay_gold numbers Alipay 2 and WeChat 3.
        params.put("paytype", "5".equals(payType) ? "3" : "2");
        params.put("amount", money);
        params.put("total", money);
        params.put("currency_code", "CNY");
        params.put("ali_pay_type", "app");
        params.put("wx_pay_type", "app");
        send(params, PayInfoVo.class, callback);
    }

    /** Reloads the user's info with its login (uid, token, username) into the session. */
    public void refreshUserInfo(int uid, String token, String username) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "switch_user");
        params.put("uid", String.valueOf(uid));
        params.put("token", token);
        params.put("username", username);
        send(params, UserInfoVo.class, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null
                        && UserManager.getInstance().isCurrentUser(vo.getData().getUid())) {
                    UserManager.getInstance().saveUserInfo(vo.getData());
                }
            }
        });
    }
}
