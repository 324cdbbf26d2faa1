package com.elvavan.cnmeach.module.animation;

import android.media.MediaPlayer;

/**
 * Does nothing on completion and does not release the player.
 */
class AnimationActivity$14 implements MediaPlayer.OnCompletionListener
{
    @Override
    public void onCompletion(MediaPlayer player)
    {
    }
}
