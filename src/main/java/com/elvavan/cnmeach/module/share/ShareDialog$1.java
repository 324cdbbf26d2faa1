package com.elvavan.cnmeach.module.share;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Works on the owner's container; its drawing cache is destroyed at the end so it is not kept.
 */
class ShareDialog$1 implements Runnable {
   ShareDialog owner;

   @Override
   public void run() {
      this.owner.container.getDrawingCache();
      new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
      new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
      this.owner.container.destroyDrawingCache();
   }
}
