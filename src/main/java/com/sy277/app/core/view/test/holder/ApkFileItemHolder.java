/*
 * Binds each ResolveInfo list entry to a row that shows the app's label and icon, both loaded
 * through the PackageManager of the host fragment's activity. The nested ViewHolder looks up the
 * icon and name views once, when the row view is created, and bindViewHolder fills them for each
 * item.
 */
package com.sy277.app.core.view.test.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;

public class ApkFileItemHolder extends BaseItemHolder2<ResolveInfo, ApkFileItemHolder.ViewHolder> {

    public ApkFileItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull ResolveInfo data) {
        // With no host fragment there is no PackageManager to load from, so binding is skipped and
        // the row's views keep whatever they already showed.
        if (mFragment != null) {
            PackageManager pm = mFragment.getActivity().getPackageManager();
            CharSequence appName = data.loadLabel(pm);
            holder.nameView.setText(appName);
            Drawable appIcon = data.loadIcon(pm);
            holder.iconView.setImageDrawable(appIcon);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_apk_file_list;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = findView(R.id.iv_app_icon);
            nameView = findView(R.id.tv_app_name);
        }
    }
}
