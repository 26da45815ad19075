package com.sy277.app.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.sy277.app.data.db.message.MessageDataTable;
import com.sy277.app.download.DownBeanVo;
import com.sy277.app.download.DownBeanVoTable;
import com.sy277.app.download.GameTypeProperty;
import com.sy277.app.download.NeedSplitApkProperty;
import com.sy277.app.search.cache.SearchGameVoTable;

/**
 * The app's database (file AppDbTable.db): its tables and the migrations that bring older files up
 * to VERSION. A new table registers its adapter here; a new column on an existing table also needs
 * a migration and a higher VERSION.
 */
public class AppDbTable extends DatabaseDefinition {

    /**
     * The file name comes from NAME. Changing it opens a new, empty database and leaves the old
     * data behind.
     */
    public static final String NAME = "AppDbTable";
    /**
     * Each migration is registered under the version it leads to, so no migration number may
     * exceed VERSION.
     */
    public static final int VERSION = 3;

    public AppDbTable() {
        addModelAdapter(new DownBeanVoTable(this));
        addModelAdapter(new SearchGameVoTable(this));
        addModelAdapter(new MessageDataTable(this));
        // DownBeanVo gained gameType in version 2 and need_split_apk in version 3.
        addMigration(2, new GameTypeProperty(DownBeanVo.class));
        // Files older than version 3 get need_split_apk when opened.
        addMigration(3, new NeedSplitApkProperty(DownBeanVo.class));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
