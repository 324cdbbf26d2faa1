/*
 * Runnable that sets up the login award dialog and then shows the award info it was given.
 */
package com.elvavan.cnmeach.module.home;

import net.dalrira.LoginAwardInfoBean;

class MainActivityLoginAwardTask
  implements Runnable
{
  final MainActivity activity;
  final Object info;

  MainActivityLoginAwardTask(MainActivity activity, Object info)
  {
    this.activity = activity;
    this.info = info;
  }

  public void run()
  {
    activity.initLoginAwardDialog();
    // info must be a LoginAwardInfoBean, or the cast throws ClassCastException.
    activity.showLoginAwardInfo((LoginAwardInfoBean)info);
  }
}
