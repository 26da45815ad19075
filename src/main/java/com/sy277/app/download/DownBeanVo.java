/*
 * Holds one download record: DownBeanVoTable reads and writes the public fields as table columns,
 * and DownBeanManager uses gameId and taskId to find rows.
 */
package com.sy277.app.download;

import com.sy277.app.core.data.model.BaseVo;

import java.io.Serializable;

public class DownBeanVo extends BaseVo implements Serializable {

    /**
     * Primary key _id; it is 0 until an insert writes the generated key back, and update and
     * delete match rows on it.
     */
    public int id;
    public String gameName;                     // 游戏名称
    public String gameIcon;                     // 游戏图标
    public String url;                          // 下载地址
    public int needSplitApk;                    // 是否需要原包下载
    public String path;                         // 下载路径
    public String packageName;                  // 包名
    /**
     * Stored in the game_id column; DownBeanManager.saveOrUpdate uses it as the key that decides
     * between update and insert.
     */
    public String gameId;

    public long taskId;                         // 下载任务ID
    public int state;                           // 任务状态
    public long progress;                       // 当前进度
    public long max;                            // 文件总大小
    /**
     * Not bound to any column, so its value is lost when the record is read back from the table.
     */
    private boolean manager;
    public int gameType;

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public int getNeedSplitApk(){
        return needSplitApk;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     * Lists the stored columns except gameType and need_split_apk, then adds the unstored manager
     * flag.
     */
    @Override
    public String toString() {
        return "DownBeanVo{" +
                "_id=" + id +
                ", gameName='" + gameName + '\'' +
                ", gameIcon='" + gameIcon + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", packageName='" + packageName + '\'' +
                ", game_id='" + gameId + '\'' +
                ", taskId=" + taskId +
                ", state=" + state +
                ", progress=" + progress +
                ", max=" + max +
                ", isManager=" + manager +
                '}';
    }
}
