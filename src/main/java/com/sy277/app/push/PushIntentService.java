package com.sy277.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.message.MessageInfoVo;
import com.sy277.app.core.view.game.GameDetailInfoActivity;
import com.sy277.app.core.view.message.MessageActivity;
import com.sy277.app.data.db.message.MessageDataManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Receives the push SDK's events. A pass-through message carries a system (msg_type 3) or game
 * (msg_type 4) message as JSON; a new one is stored in the message centre and shown as a
 * notification that opens the message centre, or the game's page for a game message with a gameid.
 */
public class PushIntentService extends GTIntentService {

    /** The payload: a message as the server sends it, plus its category and game. */
    static class PushMessageVo extends MessageInfoVo {
        /**
         * Gson fills these by name, so they must match the payload's JSON keys.
         */
        int msg_type;
        int gameid;
        int game_type;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        PushMessageVo vo;
        try {
            // A payload that is not valid JSON is dropped without notice.
            vo = new Gson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), PushMessageVo.class);
        } catch (JsonParseException e) {
            return;
        }
        // Only types 3 and 4 are handled; all others are ignored.
        if (vo == null || (vo.msg_type != 3 && vo.msg_type != 4)) return;
        // A message delivered again is stored once and not shown again.
        if (MessageDataManager.getInstance().saveAll(vo.msg_type, Collections.singletonList(vo)) == 0) return;

        // Only type 4 with a positive gameid opens the game page; everything else opens the
        // message centre.
        Intent intent = vo.msg_type == 4 && vo.gameid > 0
                ? new Intent(context, GameDetailInfoActivity.class).putExtra("gameid", vo.gameid).putExtra("game_type", vo.game_type)
                : new Intent(context, MessageActivity.class);
        // Required because the activity is started from a service context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each type gets its own channel, "push_3" or "push_4", so users can mute them separately.
        String channel = "push_" + vo.msg_type;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating an existing channel again only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(vo.msg_type == 4 ? R.string.youxidongtai : R.string.xitongxiaoxi), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification n = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(vo.getTitle())
                .setContentText(vo.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, vo.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The tag is the type, so equal ids of different types do not replace each other's
        // notification.
        manager.notify(String.valueOf(vo.msg_type), vo.getId(), n);
    }
}
