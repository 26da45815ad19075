package com.sy277.app.core.source.repository.user;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.user.UserCertVo;

import java.util.TreeMap;

/**
 * Real-name certification; on success the session gets the name and ID card number.
 */
public class CertificationRepository extends AccountRepository {

    public void submitCertification(String realName, String idCard, DataCallback2 callback) {
        TreeMap<String, String> params = params("real_name_auth");
        params.put("real_name", realName);
        params.put("idcard", idCard);
        this.<UserCertVo>request(params, UserCertVo.class, callback, vo -> {
            UserCertVo.DataBean data = vo.getData();
            updateSession("real_name", data != null ? data.getReal_name() : realName,
                    "idcard", data != null ? data.getIdcard() : idCard);
        });
    }
}
