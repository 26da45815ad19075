/*
 * Binds the header row of the appointment screen and makes the whole row a shortcut to the user's
 * appointment list. bindData attaches a click listener to rootView. The click sends a logged-out
 * user to LoginActivity and otherwise opens a new MyGameAppointmentListFragment through
 * FragmentHolderActivity. The header data itself is never read.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;

public class GameAppointmentHeaderHolder extends BaseItemHolder<GameAppointmentListVo.HeaderBean, GameAppointmentHeaderHolder.ViewHolder> {

    public GameAppointmentHeaderHolder(Context context) {
        super(context);
    }

    /**
     * Login state is checked at click time, not bind time, so a row bound before login opens the
     * list once the user has signed in.
     */
    private void openAppointmentList(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            FragmentHolderActivity.startFragmentFromContext(context, new MyGameAppointmentListFragment());
        }

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull GameAppointmentListVo.HeaderBean data) {
        holder.rootView.setOnClickListener(this::openAppointmentList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_game_book;
    }

    public static class ViewHolder extends AbsHolder {
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up in the item_my_game_book layout; this view, not the whole item, receives
            // the click.
            rootView = itemView.findViewById(R.id.rootView);
        }


    }
}
