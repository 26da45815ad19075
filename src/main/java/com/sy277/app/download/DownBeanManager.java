/*
 * Keeps download records in the DownBeanVo table through one lazily created shared instance.
 * saveOrUpdate treats the game id as the natural key: it overwrites the row with the same game_id,
 * or inserts a new row when none is found or the id is empty. The lookups by game id and by task
 * id return one row or null, and listAll returns all rows with the highest _id first. Every write
 * goes through the ModelAdapter that FlowManager holds for DownBeanVo.
 */
package com.sy277.app.download;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

public class DownBeanManager {
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock.
     */
    private static volatile DownBeanManager instance = null;

    private DownBeanManager() {
    }

    //加上synchronized保证同步
    public static DownBeanManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building an instance.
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
        if (downBean == null) return false;
        ModelAdapter<DownBeanVo> dao = FlowManager.getModelAdapter(DownBeanVo.class);
        String gameId = downBean.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            // querySingle takes the first row with this game_id; if several rows share it, the
            // others are left untouched.
            DownBeanVo temp = queryByGameId(gameId);
            if (temp != null) {
                // The update matches on _id, so the passed object takes the id of the stored row.
                downBean.id = temp.id;
                return dao.update(downBean);
            } else {
                dao.insert(downBean);
                return true;
            }
        }
        // A null or empty game id cannot be matched, so on this path the bean is inserted as a new
        // row.
        dao.insert(downBean);
        return true;
    }

    /**
     * 查询所有的记录
     *
     * @return list
     */
    public List<DownBeanVo> listAll() {
        From<DownBeanVo> where = SQLite.select().from(DownBeanVo.class);
        // _id autoincrements, so descending _id puts the most recently inserted rows first.
        OrderBy order = OrderBy.fromNameAlias(NameAlias.of("_id"));
        order.descending();
        List<DownBeanVo> list = where.orderBy(order).queryList();
        return list;
    }

    /**
     * 根据游戏ID查询
     *
     * @param gameId 游戏ID
     * @return 下载对象
     */
    public DownBeanVo queryByGameId(String gameId) {
        Where<DownBeanVo> where = SQLite.select()
                .from(DownBeanVo.class)
                .where(DownBeanVoTable.GAME_ID.eq(gameId));
        return where.querySingle();
    }

    /**
     * 根据任务ID查询
     *
     * @param taskId 任务ID
     * @return 下载对象
     */
    public DownBeanVo queryByTaskId(long taskId) {
        Where<DownBeanVo> where = SQLite.select()
                .from(DownBeanVo.class)
                .where(DownBeanVoTable.TASK_ID.eq(taskId));
        return where.querySingle();
    }

    /**
     * 删除指定记录
     */
    public boolean deleteRecord(DownBeanVo bean) {
        ModelAdapter<DownBeanVo> dao = FlowManager.getModelAdapter(DownBeanVo.class);
        // Short-circuits on null so the adapter is never handed a null bean.
        return bean != null && dao.delete(bean);
    }

    /**
     * 更新
     *
     * @param bean DownBeanVo 对象
     * @return true 成功
     */
    public boolean updateRecord(DownBeanVo bean) {
        if (bean != null) {
            ModelAdapter<DownBeanVo> dao = FlowManager.getModelAdapter(DownBeanVo.class);
            return dao.update(bean);
        } else {
            return false;
        }
    }

}
