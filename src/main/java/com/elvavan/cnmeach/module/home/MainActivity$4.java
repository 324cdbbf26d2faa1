package com.elvavan.cnmeach.module.home;

import net.dalrira.LoginAwardInfoBean;

class MainActivity$4
  implements Runnable
{
  final MainActivity activity;
  final Object info;

  MainActivity$4(MainActivity activity, Object info)
  {
    this.activity = activity;
    this.info = info;
  }

  public void run()
  {
    activity.initLoginAwardDialog();
    activity.showLoginAwardInfo((LoginAwardInfoBean)info);
  }
}
