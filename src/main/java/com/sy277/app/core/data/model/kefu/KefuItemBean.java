/*
 * Models one group of help entries with a title and a list of question-and-answer items. Only the
 * nested ItemsBean is Parcelable, so a single entry can be put in a Bundle, while whole groups
 * cannot. Its parcel constructor and writeToParcel must handle the same two strings in the same
 * order.
 */
package com.sy277.app.core.data.model.kefu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One group of the help page (assets kefu_main.json / kefu.json): its title and its entries.
 */
public class KefuItemBean {

    private String title;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /** One entry: its question (title1) and answer (content); passed to KefuItemFragment in a Bundle. */
    public static class ItemsBean implements Parcelable {
        private String title1;
        private String content;

        public ItemsBean() {
        }

        /**
         * The fields are read back in the order writeToParcel wrote them, title1 and then content.
         * Swapping either side would put the answer into the question.
         */
        protected ItemsBean(Parcel in) {
            title1 = in.readString();
            content = in.readString();
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor above, and either string may be null.
            dest.writeString(title1);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            // It returns 0 because the parcel carries only strings and no file descriptors.
            return 0;
        }

        /**
         * Android finds this through the public static final CREATOR field, so the name and
         * modifiers must stay as they are for a Bundle to rebuild an ItemsBean.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
