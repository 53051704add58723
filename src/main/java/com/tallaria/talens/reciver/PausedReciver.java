/*
 * Any broadcast it receives pauses the story in the most recently used player; the intent is not
 * read.
 */
package com.tallaria.talens.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallaria.talens.music.MediaPlayerHelper;

/**
 * 收到广播时暂停正在播放的故事
 */
public class PausedReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaPlayerHelper.PausedPlay();
    }
}
