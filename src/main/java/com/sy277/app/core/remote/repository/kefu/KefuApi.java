/*
 * Each method names its api through the inherited params helper, adds any fields and calls send
 * with the reply class the callback gets. Four of the five requests add nothing to what params
 * returns; only the rating adds fields.
 */
package com.sy277.app.core.remote.repository.kefu;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;

import java.util.TreeMap;

/** Customer service: contact info, VIP service, agents and their rating, FAQ assistant. */
public class KefuApi extends ApiRepository {

    public void getKefuInfo(DataCallback2 callback) {
        send(params("kefu_info"), KefuInfoDataVo.class, callback);
    }

    public void getVipKefuInfo(DataCallback2 callback) {
        send(params("kefu_vip_info"), VipKefuInfoDataVo.class, callback);
    }

    public void loadKefuList(DataCallback2 callback) {
        send(params("kefu_list"), KefuPersionListVo.class, callback);
    }

    /** Rates agent kid: praise 1 satisfied, -1 not satisfied with the reason in content. */
    public void sendKefuMessage(String kid, int praise, String content, DataCallback2 callback) {
        // kid goes as given. praise is sent as its decimal string, so -1 becomes "-1". content is
        // sent with either praise value.
        TreeMap<String, String> params = params("kefu_evaluate");
        params.put("kid", kid);
        params.put("praise", String.valueOf(praise));
        params.put("content", content);
        send(params, EvaluationVo.class, callback);
    }

    public void loadKefuTips(DataCallback2 callback) {
        send(params("kefu_tips"), KefuQuestionInfoVo.class, callback);
    }
}
