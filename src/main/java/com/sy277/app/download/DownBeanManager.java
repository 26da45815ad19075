package com.sy277.app.download;

import android.text.TextUtils;

import b.e.a.a.e.e.e_2;
import b.e.a.a.e.e.j;
import b.e.a.a.e.e.m;
import b.e.a.a.e.e.o;
import b.e.a.a.e.e.q;
import b.e.a.a.f.f;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class DownBeanManager {
    private static volatile DownBeanManager instance = null;

    private DownBeanManager() {
    }

    //加上synchronized保证同步
    public static DownBeanManager getInstance() {
        if (instance == null) {
            synchronized (DownBeanManager.class) {
                if (instance == null) {
                    instance = new DownBeanManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建或更新，根据游戏ID
     *
     * @param downBean 下载对象
     * @return true 成功
     */
    public boolean saveOrUpdate(DownBeanVo downBean) {
        // Rows keyed by a non-empty game id are updated when one already exists for that id;
        // otherwise a new row is inserted.
        if (downBean == null) return false;
        f<DownBeanVo> dao = FlowManager.g(DownBeanVo.class);
        String gameId = downBean.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            DownBeanVo temp = queryByGameId(gameId);
            if (temp != null) {
                // The update matches on _id, so the passed object must carry the id of the stored
                // row, not just the same game id.
                return dao.R(downBean);
            } else {
                dao.N(downBean);
                return true;
            }
        }
        // Objects with an empty or null game id are always inserted, so repeats of these can pile
        // up.
        dao.N(downBean);
        return true;
    }

    /**
     * 查询所有的记录
     *
     * @return list
     */
    public List<DownBeanVo> listAll() {
        e_2<DownBeanVo> where = o.b().b(DownBeanVo.class);
        m order = m.e(j.l("_id"));
        // Sets the direction of the _id ordering, and with it whether older or newer tasks come
        // first.
        order.b();
        List<DownBeanVo> list = where.p(order).m();
        return list;
    }

    /**
     * 根据游戏ID查询
     *
     * @param gameId 游戏ID
     * @return 下载对象
     */
    public DownBeanVo queryByGameId(String gameId) {
        q<DownBeanVo> where = o.b()
                .b(DownBeanVo.class)
                .q(DownBeanVoTable.GAME_ID.b(gameId));
        // Returns only the first match, or null when no row has this game id.
        return where.n();
    }

    /**
     * 根据任务ID查询
     *
     * @param taskId 任务ID
     * @return 下载对象
     */
    public DownBeanVo queryByTaskId(long taskId) {
        q<DownBeanVo> where = o.b()
                .b(DownBeanVo.class)
                .q(DownBeanVoTable.TASK_ID.b(taskId));
        return where.n();
    }

    /**
     * 删除指定记录
     */
    public boolean deleteRecord(DownBeanVo bean) {
        f<DownBeanVo> dao = FlowManager.g(DownBeanVo.class);
        return bean != null && dao.w(bean);
    }

    /**
     * 更新
     *
     * @param bean DownBeanVo 对象
     * @return true 成功
     */
    public boolean updateRecord(DownBeanVo bean) {
        if (bean != null) {
            f<DownBeanVo> dao = FlowManager.g(DownBeanVo.class);
            return dao.R(bean);
        } else {
            return false;
        }
    }

}
