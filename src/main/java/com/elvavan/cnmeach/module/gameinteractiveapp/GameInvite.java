/*
 * Receives a broadcast with a game type, game id and room id and passes them unchanged to
 * IQSender.sendInvite; a missing extra arrives as null.
 */
package com.elvavan.cnmeach.module.gameinteractiveapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.calnovan.IQSender;

public class GameInvite extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");//请求游戏类型
        String gameId = intent.getStringExtra("gameId");//游戏id
        String roomId = intent.getStringExtra("roomId");//房间id
        IQSender.sendInvite(type, gameId, roomId);
    }
}
