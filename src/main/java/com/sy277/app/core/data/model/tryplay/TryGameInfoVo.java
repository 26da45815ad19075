/*
 * Models the trial detail reply as a tree: the outer BaseVo wraps one DataBean whose five parts
 * are the game, the trial header, the task lists, the race slots and the rankings. Task and
 * ranking holders are Serializable, so they can go into an Android Bundle as they are. Race slots
 * are Parcelable and use hand-written read and write code. TaskListVo.DataBean,
 * RankingListVo.DataBean and the top-level DataBean are three distinct classes despite the shared
 * name.
 */
package com.sy277.app.core.data.model.tryplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * A trial game's detail: the game, the trial, the user's tasks, the competition and the rankings.
 */
public class TryGameInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each part may be null on its own; a missing task_list or ranking_list does not make the
         * other parts null.
         */
        private GameInfoVo gameinfo;
        private TrialInfoVo trial_info;
        private TaskListVo task_list;
        /**
         * A bare list, unlike task_list and ranking_list, which split their rows by kind.
         */
        private List<CompetitionInfoVo> competition_list;
        private RankingListVo ranking_list;

        public GameInfoVo getGameinfo() {
            return gameinfo;
        }

        public TrialInfoVo getTrial_info() {
            return trial_info;
        }

        public TaskListVo getTask_list() {
            return task_list;
        }

        public List<CompetitionInfoVo> getCompetition_list() {
            return competition_list;
        }

        public RankingListVo getRanking_list() {
            return ranking_list;
        }
    }

    public static class TrialInfoVo {
        private String title;
        /** 1 level race, 2 power race. */
        private int competition_type;
        /**
         * Begin and end arrive as text, not numbers, so they are shown as given and never compared
         * here.
         */
        private String begintime;
        private String endtime;
        private String server_desc;
        /** Most points one player can earn. */
        private int total;
        /** Points given out so far. */
        private String got_total;
        /** 0 not joined, 1 joined. */
        private int user_status;

        public String getTitle() {
            return title;
        }

        public int getCompetition_type() {
            return competition_type;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getServer_desc() {
            return server_desc;
        }

        /**
         * An int, while getGot_total() returns a String; parse got_total before any arithmetic
         * with this value.
         */
        public int getTotal() {
            return total;
        }

        public String getGot_total() {
            return got_total;
        }

        public int getUser_status() {
            return user_status;
        }
    }

    /** The tasks by kind: level, attach (power), pay. */
    public static class TaskListVo implements Serializable {
        /**
         * All three lists share one row type, and a row's own task_type gives its kind even after
         * it leaves its list.
         */
        private List<DataBean> level;
        private List<DataBean> attach;
        private List<DataBean> pay;

        public List<DataBean> getLevel() {
            return level;
        }

        public List<DataBean> getAttach() {
            return attach;
        }

        public List<DataBean> getPay() {
            return pay;
        }

        /**
         * Serializable like its holder, so the whole TaskListVo can be serialized. Adding a field
         * of a type that is not Serializable would make Java serialization throw
         * NotSerializableException.
         */
        public static class DataBean implements Serializable {
            private int tid;
            private int ttid;
            /** 1 level, 2 power, 3 pay. */
            private int task_type;
            /** Text of the target (pay: "1" single, "2" cumulative); empty to show task_val. */
            private String task_level;
            private int task_val;
            private int task_integral;
            private int task_stock;
            private int task_got_num;
            /** 1 not reached, 2 claimable, 3 claimed, 4 none left. */
            private int status;

            public int getTid() {
                return tid;
            }

            public int getTtid() {
                return ttid;
            }

            public int getTask_type() {
                return task_type;
            }

            public String getTask_level() {
                return task_level;
            }

            public int getTask_val() {
                return task_val;
            }

            public int getTask_integral() {
                return task_integral;
            }

            public int getTask_stock() {
                return task_stock;
            }

            public int getTask_got_num() {
                return task_got_num;
            }

            public int getStatus() {
                return status;
            }
        }
    }

    /** One slot of the race: the n-th player to reach the target, or an empty slot. */
    public static class CompetitionInfoVo implements Parcelable {
        private int ranking;
        private int reward_integral;
        private String username;
        private String get_time;

        /**
         * Reads in exactly the order writeToParcel writes: two ints, then two strings. Changing
         * one side without the other shifts every later field.
         */
        protected CompetitionInfoVo(Parcel in) {
            ranking = in.readInt();
            reward_integral = in.readInt();
            username = in.readString();
            get_time = in.readString();
        }

        /**
         * Parcel's writeString and readString accept null, so an empty slot with no username or
         * get_time survives the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ranking);
            dest.writeInt(reward_integral);
            dest.writeString(username);
            dest.writeString(get_time);
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable contract requires this public static field named CREATOR; the framework
         * reads it to rebuild instances from a Parcel.
         */
        public static final Creator<CompetitionInfoVo> CREATOR = new Creator<CompetitionInfoVo>() {
            @Override
            public CompetitionInfoVo createFromParcel(Parcel in) {
                return new CompetitionInfoVo(in);
            }

            // Used by Parcel when it reads an array of slots.
            @Override
            public CompetitionInfoVo[] newArray(int size) {
                return new CompetitionInfoVo[size];
            }
        };

        public int getRanking() {
            return ranking;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public String getUsername() {
            return username;
        }

        public String getGet_time() {
            return get_time;
        }
    }

    /** Roles ranked by level and by power (attach). */
    public static class RankingListVo implements Serializable {
        /**
         * Each list keeps the order in which it arrived. Nothing here sorts by level_name, which
         * is text and would order "10" before "9".
         */
        private List<DataBean> level;
        private List<DataBean> attach;

        public List<DataBean> getLevel() {
            return level;
        }

        public List<DataBean> getAttach() {
            return attach;
        }

        /**
         * Serializable so that the enclosing RankingListVo serializes whole.
         */
        public static class DataBean implements Serializable {
            private String role_name;
            private String servername;
            /** The ranked value (level or power) as text. */
            private String level_name;

            public String getRole_name() {
                return role_name;
            }

            public String getServername() {
                return servername;
            }

            public String getLevel_name() {
                return level_name;
            }
        }
    }
}
