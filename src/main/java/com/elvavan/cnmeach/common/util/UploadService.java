/*
 * Background service that uploads a log file, or each entry of a log directory, through the upload
 * manager and then reports each finished upload to the server. A starting Intent carries the local
 * path as its data URI and a name in the "key" extra. onHandleIntent builds the storage key "log/"
 * + key and hands each file to a DeletFileCallback. When an upload completes, that callback
 * deletes the local file and sends a GET with the returned file id, app, os and username.
 */
package com.elvavan.cnmeach.common.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.elvavan.cnmeach.App;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.http.OnTalreraResponseListener;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.orhanobut.logger.Logger;

import java.io.File;

import net.dalrira.VersionConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
        Logger.d("上传服务启动");
    }

    public UploadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a notification needs a channel, so this creates channel "6" with no
        // importance and runs the service in the foreground with notification id 1; any failure is
        // logged and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Logger.d("----UploadService---startForeground--");
                String channelName = "UploadService";
                int importance = NotificationManager.IMPORTANCE_NONE;
                String id = "6";
                NotificationChannel channel = new NotificationChannel(id, channelName, importance);
                NotificationManager service = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                service.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), id);
                Notification notification = builder.build();
                startForeground(1, notification);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        System.out.println("上传服务启动onHandleIntent");
        if (intent == null || intent.getData() == null) return;
        final String path = intent.getData().getPath();
        final String fileKey = intent
                .getStringExtra("key");
        // A missing "key" extra yields "log/null", since string concatenation prints null.
        String key = "log/" + fileKey;
        Log.d("UploadService", "onHandleIntent: 上传");
        if (TextUtils.isEmpty(path)) return;
        File f = new File(path);
        if (!f.exists()) {
            Log.d("UploadService", "文件不存在");
            return;
        }
        final Type type = new Type("PhotoServlet", "", "imeach");
        String uploadUrl = App.qiNiuUploadUrl;
        Logger.d("上传服务启动onHandleInten00000");
        // Each directory entry is uploaded under key + "_" + its index in listFiles, e.g.
        // "log/abc_0" and "log/abc_1"; a null listFiles result uploads nothing.
        if (f.isDirectory()) {
            //上传目录下的所有文件
            File[] listFiles = f.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    //上传文件
                    TalreraUploadManager
                            .createQiniuUpload(uploadUrl, type)
                            .upload(key + "_" + i, file.getAbsolutePath(), new DeletFileCallback(file, key + "_" + i));
                }
            }

        } else if (f.isFile()) {
            //上传文件
            TalreraUploadManager
                    .createQiniuUpload(uploadUrl, type)
                    .upload(key, f.getAbsolutePath(), new DeletFileCallback(f, key));
        }
    }


    /**
     * Per-file upload callback that holds the local file and the key it was uploaded under; the
     * key is used only in log messages.
     */
    private static class DeletFileCallback implements IUploadCallback {

        private final File file;
        private final String fileId;

        DeletFileCallback(File f, String key) {
            this.file = f;
            this.fileId = key;
        }

        @Override
        public void onUploadFail(int code) {
            // A failed upload is only logged, and the local file is kept.
            Log.d("UploadService", "上传失败" + code);
        }

        @Override
        public void onComplete(String fid) {
            // The local file is removed before the report is sent, whatever the report's result.
            file.delete();
            Logger.e("----上传onComplete----" + fileId);
            uploadLog(fid);
        }

        /**
         * Reports the stored file id to the client/log/index endpoint together with app, os and
         * the account's username; the response is only logged.
         */
        private void uploadLog(String fileid) {
            String url = VersionConfig.DUIMIAN_URL + "client/log/index";
            TalreraRequestParams requestParams = new TalreraRequestParams(url);
            requestParams.add("fileid", fileid);
            requestParams.add("app", "duimian");
            requestParams.add("os", "android");
            requestParams.add("username", App.myAccount.getUsername());

            TalreraHttp
                    .createHttp()
                    .get(requestParams, JSONObject.class, new OnTalreraResponseListener<JSONObject>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSucceed(TalreraResponse<JSONObject> response) {
                            if (response == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = response.get();
                                // getInt throws JSONException when "code" is absent or not a
                                // number; only code 1 is logged, and any other code is ignored.
                                int code = jsonObject.getInt("code");
                                if (code == 1) {
                                    Logger.d("====上传日志成功=======>>>");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Exception e, int statusCode) {
                            Logger.d("====上传日志onFailed=======>>>");

                        }
                    });

        }
    }
}
