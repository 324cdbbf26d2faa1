/*
 * Downloads a plugin APK named by apkName into the app's files directory, installs it through
 * DroidPlugin's PluginManager and launches it with the current account and server settings as
 * Intent extras. initPlugin starts the download at once. openPlugin either launches the plugin or,
 * if it is not yet installed, shows a progress dialog. The download callbacks and voiceLiveHandler
 * share the dialog views with showLoadDialog, so progress and status text appear only once that
 * dialog has been shown. After a successful install with the dialog open, the handler waits two
 * seconds and then calls openPlugin again.
 */
package com.elvavan.cnmeach.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ACache;
import com.talrera.lib.http.FileHttpResponseHandler;
import com.talrera.lib.http.TalreraHttp;
import com.orhanobut.logger.Logger;

import java.io.File;

public class PluginLoader {
      /**
       * Package name checked with the plugin framework and used to target the launch Intent.
       */
      private final String    pluginPackage;
      /**
       * File name used both as the download path segment and as the marker cached under
       * "pluginPath" after a successful install.
       */
      private final String    apkName;
      /**
       * Optional Intent action. When empty, the package's default launch Intent is used instead.
       */
      private final String    launchAction;
      private final Activity  activity;

      /**
       * True only when the framework reports the package as installed and the cached "pluginPath"
       * equals this apkName. An installed package cached under another file name therefore counts
       * as not installed and gets installed again. A RemoteException yields false.
       */
      public boolean isInstall() {
            boolean b = false;
            try {
                  b = com.morgoo.droidplugin.pm.PluginManager.getInstance().isPluginPackage(pluginPackage) && apkName.equals(ACache.get(App.ctx).getAsString("pluginPath"));
            } catch (RemoteException e) {
                  e.printStackTrace();
            }
            return b;
      }

      public PluginLoader(Activity activity, String pluginPackage, String apkName, String launchAction) {
            this.activity = activity;
            this.pluginPackage = pluginPackage;
            this.apkName = apkName;
            this.launchAction = launchAction;
      }

      public void initPlugin() {
            downVoiceLiveApk();
      }

      public void openPlugin() {
            if (isInstall()) {
                  try {
                        PackageManager pm = activity.getPackageManager();
                        Intent i;
                        // Without an action, the package's launcher Intent is copied. With an
                        // action, an implicit Intent is restricted to the plugin package.
                        if (TextUtils.isEmpty(launchAction)) {
                              i = pm.getLaunchIntentForPackage(pluginPackage);
                              i = new Intent(i);
                        } else {
                              i = new Intent(launchAction);
                              i.setPackage(pluginPackage);
                        }
                        // Every extra is read from App's static state at launch time, so it
                        // reflects the values current when the user opens the plugin.
                        i.putExtra("Username", App.myAccount.getUsername());
                        i.putExtra("Password", App.myAccount.getPassword());
                        i.putExtra("extendChargeUrl", App.extendChargeUrl);
                        i.putExtra("mediaServerIp", App.mediaServerIp);
                        i.putExtra("mediaServerPort", App.mediaServerPort);
                        i.putExtra("newMediaServerIp", App.newMediaServerIp);
                        i.putExtra("iMServerIP", App.iMServerIP);
                        i.putExtra("iMSocketPort", App.iMSocketPort);
                        i.putExtra("socketIp", App.socketIp);
                        i.putExtra("socketPort", App.socketPort);
                        i.putExtra("USER_Token", App.token);
                        i.putExtra("nick", App.nick);
                        i.putExtra("sex", App.sex);
                        i.putExtra("avatar", App.avatar);
                        i.putExtra("download", App.downLoadUrl);
                        i.putExtra("sign", App.myVcard.getSignature());
                        i.putExtra("level", App.myVcard.getExperience().getLevel());
                        i.putExtra("voice_live_im", App.voice_live_im);
                        i.putExtra("voice_live_url", App.voice_live_url);
                        i.putExtra("IS_SHOW_LOG", App.mVersionConfig.isShowLog);
                        activity.startActivity(i);
                  } catch (Exception e) {
                        e.printStackTrace();
                  }
            } else {
                  // Only shows progress. Showing the dialog does not start a download; it displays
                  // whatever download initPlugin already started.
                  showLoadDialog();
            }
      }

      /**
       * Set by showLoadDialog and read by the download callbacks and voiceLiveHandler. They stay
       * null until the dialog has been shown once.
       */
      Dialog      loadDialog;
      ProgressBar progressBar;
      TextView    progressText, tipText;

      public void showLoadDialog() {
            loadDialog = new Dialog(activity, R.style.MyBallDialog);
            View v = View.inflate(activity, R.layout.dialog_leyuan_show_progress, null);
            // Width is the full screen width and the height wraps the layout.
            loadDialog.setContentView(v, new android.view.ViewGroup.LayoutParams(App.screen_width, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadDialog.setCanceledOnTouchOutside(true);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_horizontal);
            progressText = (TextView) v.findViewById(R.id.tv_progress);
            tipText = (TextView) v.findViewById(R.id.tv_tip);
            tipText.setText("加载中，请稍后...");
            loadDialog.show();
      }

      /**
       * Progress reaches the dialog only if showLoadDialog has already assigned its views;
       * otherwise the updates are dropped by the null checks.
       */
      public void downVoiceLiveApk() {
            Logger.e("--main---downVoiceLiveApk-"+ System.currentTimeMillis());
            TalreraHttp.createHttp().download("http://files.example/" + apkName, App.ctx.getFilesDir().getAbsolutePath() + "/360Download", apkName, true, false, new FileHttpResponseHandler() {
                  @Override
                  public void onLoading(long count, long current) {
                        if (progressBar != null && progressText != null) {
                              // Percentage is current / count * 100, truncated. For count 2000 and
                              // current 500 this gives 25. With count 0, a float division gives
                              // NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, then
                              // capped to 100).
                              int progress = (int) (Float.parseFloat(current + "") / Float.parseFloat(count + "") * 100);
                              progressBar.setProgress(progress > 100 ? 100 : progress);
                              progressText.setText((progress > 100 ? 100 : progress) + "%");
                        }
                  }

                  // Installs first and then dismisses the dialog. The install messages still
                  // update tipText on the dismissed dialog's views, and message 777 later opens
                  // the plugin.
                  public void onSuccess(File file) {
                        if (progressBar != null && progressText != null) {
                              progressText.setText("加载完成!");
                        }
                        installPlugin();
                        if (loadDialog != null) {
                              loadDialog.dismiss();
                        }
                  };

                  @Override
                  public void onFailure(Throwable error, String msg) {
                        if (progressBar != null && progressText != null) {
                              progressText.setText("加载失败!");
                              progressBar.setProgress(0);
                        }
                  };
            });
      }

      /**
       * Runs after each successful download. Any install result other than 1 is ignored silently,
       * and exceptions are only printed.
       */
      final void installPlugin() {
            // The tipText check limits the status messages to the case where the dialog was shown,
            // so the automatic launch after install happens only after the user tried to open the
            // plugin.
            if (voiceLiveHandler != null && tipText != null) {
                  voiceLiveHandler.sendEmptyMessage(666);// 安装等待
            }
            // If the package is already installed and cached under this apkName, the new download
            // is not installed.
            if (!isInstall()) {
                  try {
                        switch (com.morgoo.droidplugin.pm.PluginManager.getInstance().installPackage(App.ctx.getFilesDir().getAbsolutePath() + "/360Download/" + apkName, 2)) {
                              case 1:
                                    /** 安装插件成功,存储插件路径 */
                                    ACache.get(App.ctx).put("pluginPath",apkName);
                                    System.out.println("安装成功" + pluginPackage);
                                    if (voiceLiveHandler != null && tipText != null) {
                                          voiceLiveHandler.sendEmptyMessage(555);//安装成功
                                    }
                                    break;
                              default:
                                    break;
                        }
                  } catch (Exception e) {
                        e.printStackTrace();
                  }
            }
      }

      /**
       * Created with the no-argument Handler constructor, so it is bound to the looper of the
       * thread that constructs the PluginLoader. 666 means installing, 555 means installed, and
       * 777 means open now.
       */
      public Handler voiceLiveHandler = new Handler() {
                                            public void handleMessage(android.os.Message msg) {
                                                  if (msg.what == 555) {
                                                        tipText.setText("加载成功,正在进入在线轰趴...");
                                                        // Gives the user two seconds to read the success
                                                        // text before the dialog closes and the plugin
                                                        // starts.
                                                        voiceLiveHandler.sendEmptyMessageDelayed(777, 2000);
                                                  } else if (msg.what == 777) {
                                                        loadDialog.dismiss();
                                                        // By now pluginPath is cached, so isInstall passes
                                                        // and the plugin Activity is started instead of the
                                                        // dialog being shown again.
                                                        openPlugin();// 开启轰趴Activity
                                                  } else if(msg.what==666){
                                                        tipText.setText("下载完成，正在安装轰趴...");
                                                  }
                                            };
                                      };
}
