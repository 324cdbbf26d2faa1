/*
 * On tap, hides the guide image and recycles its bitmap, then clears the field so nothing later
 * touches the recycled bitmap.
 */
package com.elvavan.cnmeach.module.home;

import android.view.View;

class MainActivityGuideClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  MainActivityGuideClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.guideImage.setVisibility(View.GONE);
    // The isRecycled check keeps a bitmap from being recycled twice.
    if ((activity.guideBitmap != null) && (!activity.guideBitmap.isRecycled()))
    {
      activity.guideBitmap.recycle();
      activity.guideBitmap = null;
    }
  }
}
