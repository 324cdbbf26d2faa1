package com.elvavan.cnmeach.module;

import android.media.MediaPlayer;

class DialogOperationActivity$4 implements MediaPlayer.OnErrorListener {
    DialogOperationActivity activity;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }

        return false;
    }
}
