package com.elvavan.cnmeach.module;

import android.media.MediaPlayer;

/**
 * Completion takes no action; only the error listener releases the player.
 */
class DialogOperationActivity$3 implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {


    }
}
