/*
 * Runnable that broadcasts an Intent with ACTION_REQUEST_TO_PRAISE_APP through activity, which
 * must be set before run.
 */
package com.elvavan.cnmeach.module.home;

import android.content.Intent;

import com.elvavan.cnmeach.common.entity.Events;

class MainActivityPraiseAppTask
  implements Runnable
{
  MainActivity activity;

  public void run()
  {
    Intent intent = new Intent(Events.ACTION_REQUEST_TO_PRAISE_APP);
    activity.sendBroadcast(intent);
  }
}
