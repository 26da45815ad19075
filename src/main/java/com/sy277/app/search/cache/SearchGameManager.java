/*
 * Keeps search history in the SearchGameVo table through one lazily created shared instance. A
 * search is stored once per game name and search type: saveOrUpdate refreshes add_time on a
 * matching row, or inserts a new one stamped with the current time. Listing sorts one search type
 * by add_time, newest first, and listRecent cuts that list to ten. Deletion works per record or
 * per search type.
 */
package com.sy277.app.search.cache;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/**
 * 搜索记录 数据库管理
 */
public class SearchGameManager {
    private static volatile SearchGameManager instance = null;

    private SearchGameManager() {
    }

    //加上synchronized保证同步
    public static SearchGameManager getInstance() {
        // Double-checked locking on the class, together with the volatile field, builds the
        // instance once even when threads race here.
        if (instance == null) {
            synchronized (SearchGameManager.class) {
                if (instance == null) {
                    instance = new SearchGameManager();
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条
     */
    private boolean insertRecord(SearchGameVo bean) {
        if (bean == null) return false;
        ModelAdapter<SearchGameVo> adapter = FlowManager.getModelAdapter(SearchGameVo.class);
        // save inserts when exists reports no row for the id, which holds for a new bean whose id
        // is still 0.
        return adapter.save(bean);
    }

    /**
     * 如果已存在同名且同搜索类型的记录，则更新添加时间，否则插入一条
     */
    public boolean saveOrUpdate(SearchGameVo bean) {
        if (bean == null)
            return false;
        // Both name and search type must match, so the same name under another search type gets
        // its own row.
        SearchGameVo record = SQLite.select().from(SearchGameVo.class)
                .where(SearchGameVoTable.GAME_NAME.eq(bean.getGameName()),
                        SearchGameVoTable.SEARCH_TYPE.eq(bean.getSearchType()))
                .querySingle();

        if (record != null) {
            // Only the stored row's time changes; the passed bean is not written, so its other
            // fields are not saved.
            record.setAddTime(System.currentTimeMillis());
            return record.update();
        } else {
            bean.setAddTime(System.currentTimeMillis());
            return insertRecord(bean);
        }
    }


    /**
     * 删除指定搜索类型的所有记录
     */
    public boolean deleteById(int statusType) {
        try {
            // statusType is matched against search_type, and every row with that search type is
            // removed; any exception is printed and reported as false.
            Where<SearchGameVo> where = SQLite.delete().from(SearchGameVo.class)
                    .where(SearchGameVoTable.SEARCH_TYPE.eq(statusType));
            where.execute();//删除该操作
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除指定记录
     */
    public boolean deleteRecord(SearchGameVo bean) {
        if (bean == null) return false;
        ModelAdapter<SearchGameVo> adapter = FlowManager.getModelAdapter(SearchGameVo.class);
        return adapter.delete(bean);
    }


    /**
     * 查询指定搜索类型的所有记录
     */
    public List<SearchGameVo> listByGameType(int statusType) {
        Where<SearchGameVo> where = SQLite.select()
                .from(SearchGameVo.class)
                .where(SearchGameVoTable.SEARCH_TYPE.eq(statusType));

        OrderBy order = OrderBy.fromNameAlias(NameAlias.of("add_time"));
        order.descending();      //由此设置 升降序
        where.orderBy(order);
        List<SearchGameVo> list = where.queryList();
        return list;
    }

    public List<SearchGameVo> listRecent(int gameType) {
        List<SearchGameVo> list = listByGameType(gameType);
        if (list == null)
            return null;
        // Example: 25 stored searches give the ten newest, indexes 0 to 9, while 7 give all 7;
        // subList is a view backed by the queried list.
        if (list.size() < 10) {
            return list;
        }
        List<SearchGameVo> voList = list.subList(0, 10);//截取别的集合
        return voList;
    }

}
