package com.elvavan.cnmeach.module.animation;

import android.media.MediaPlayer;

class AnimationActivity$15 implements MediaPlayer.OnErrorListener
{
    AnimationActivity activity;

    @Override
    public boolean onError(MediaPlayer player, int what, int extra)
    {
        // Stops and releases the player, then clears the field. Returning false makes MediaPlayer
        // also call the completion listener.
        if (this.activity.mediaPlayer != null)
        {
            this.activity.mediaPlayer.stop();
            this.activity.mediaPlayer.release();
            this.activity.mediaPlayer = null;
        }
        return false;
    }
}
