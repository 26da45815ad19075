package com.sy277.app.core.source.repository.user;

import android.util.Base64;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.redpacket.RedPacketListVo;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeMap;

/**
 * The user's own info: fetch it (it becomes the session), change the nickname, upload the
 * avatar; and the red packets.
 */
public class UserRepository extends AccountRepository {

    /** The logged-in user's info from the server; it becomes the session when uid is the user's. */
    public void getUserInfo(int uid, DataCallback2 callback) {
        TreeMap<String, String> params = params("user_info");
        params.put("uid", String.valueOf(uid));
        this.<UserInfoVo>request(params, UserInfoVo.class, callback, vo -> {
            if (vo.getData() != null && UserManager.getInstance().isCurrentUser(vo.getData().getUid())) {
                UserManager.getInstance().saveUserInfo(vo.getData());
            }
        });
    }

    public void updateUserInfo(String nickname, DataCallback2 callback) {
        TreeMap<String, String> params = params("update_nickname");
        params.put("nickname", nickname);
        this.<BaseVo>request(params, BaseVo.class, callback, vo -> updateSession("user_nickname", nickname));
    }

    /** Sends the picture's bytes (Base64) as the new avatar. */
    public void uploadUserAvatar(File file, DataCallback2 callback) {
        TreeMap<String, String> params = params("upload_avatar");
        try {
            params.put("avatar", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            if (callback != null) callback.onFailure(e.getMessage());
            return;
        }
        send(params, BaseVo.class, callback);
    }

    public void getRedPackets(DataCallback2 callback) {
        send(params("red_packet_list"), RedPacketListVo.class, callback);
    }

    public void receiveRedPacket(int id, DataCallback2 callback) {
        TreeMap<String, String> params = params("red_packet_receive");
        params.put("id", String.valueOf(id));
        send(params, BaseVo.class, callback);
    }

    /** The user's platform-currency records: type 1 income, 2 expense. */
    public void getCurrencyList(int type, DataCallback2 callback) {
        TreeMap<String, String> params = params("currency_list");
        params.put("type", String.valueOf(type));
        send(params, CurrencyListVo.class, callback);
    }
}
