/*
 * Totals the sizes of the setting's cacheFiles on a worker thread and posts an arg1 = 2 message to
 * its uiHandler carrying the clear-button label, with arg2 1 when any bytes were found and 0
 * otherwise. The setting field must be assigned before start(). Without an SD card nothing is
 * sent.
 */
package com.elvavan.cnmeach.module.setting;

import android.os.Message;

import com.elvavan.cnmeach.common.util.FileUtil;

class CacheSizeThread extends Thread
{
    SystemSetting setting;

    @Override
    public void run()
    {
        if (FileUtil.Sdcard_Exsit())
        {
            String cacheSize = "";
            long size = 0L;
            int loadFlag = 0;
            try
            {
                // If this throws, size stays 0, so flag 0 and the unchanged label are still sent.
                size = FileUtil.getFilesSize(setting.cacheFiles);
                cacheSize = FileUtil.FormetFileSize(size);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (size > 0)
            {
                loadFlag = 1;
                setting.cacheLabel = setting.cacheLabel + "("
                        + cacheSize + ")";
            }
            else
            {
                loadFlag = 0;
            }
            Message msg = setting.uiHandler.obtainMessage();
            msg.arg1 = 2;
            msg.arg2 = loadFlag;
            msg.obj = setting.cacheLabel;
            setting.uiHandler.sendMessage(msg);
        }

    }
}
