/*
 * Fetches a JSON config of animations, then downloads and unpacks each listed zip under a hidden
 * folder on external storage. The config download's callback parses the file into the static
 * AnimViewConfig.animViewConfig. It then starts one zip download per entry, and each finished zip
 * is extracted on its own new thread. Entries whose names would resolve outside the folder are
 * skipped.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.os.Environment;

import com.google.gson.Gson;
import com.elvavan.cnmeach.common.util.ZipUtils;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.dalrira.VersionConfig;

public class DownAnimViewManager {

    //初始化
    public static void init() {
        String host;

        // The debug build flag picks the host.
        if (VersionConfig.isDebugVersion) {
            host = "http://192.168.20.90:50000";
        } else {
            host = "https://content.example";
        }

        String url = host + "/client/car/index";

        //下载配置文件
        TalreraHttp.createHttp().download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview", "config.json", false, true,
            new TalreraDownloadListener() {

                @Override
                public void onCancel() {}

                @Override
                public void onProgress(int arg0, long arg1) {}

                @Override
                public void onStart(boolean arg0, long arg1, TalreraHeaders arg2, long arg3) {}

                @Override
                public void onDownloadError(Exception arg0) {}

                // Called with the saved config file path. Download errors and cancels are ignored,
                // so a failed fetch leaves the previous config in place.
                @Override
                public void onFinish(String arg0) {
                    Gson gson = new Gson();
                    try {
                        FileInputStream configStream = new FileInputStream(arg0);
                        try {
                            // The stream is closed in finally even when parsing throws.
                            AnimViewConfig.animViewConfig = gson.fromJson(inputStream2String(configStream), AnimViewConfig.class);
                        } finally {
                            configStream.close();
                        }
                        //遍历下载
                        for (final AnimViewConfig.List list : AnimViewConfig.animViewConfig.list) {
                            String animDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview";
                            // Both the zip name and the extraction folder name are checked. For
                            // example, "a.zip" passes, while "../a.zip" and an empty name fail.
                            if (!isInsideDir(animDir, String.valueOf(list.zip)) || !isInsideDir(animDir, String.valueOf(list.ani_id))) {
                                continue;
                            }
                            // The zip goes into the same folder as config.json, under its own
                            // name.
                            TalreraHttp.createHttp().download(AnimViewConfig.animViewConfig.down_host + list.zip, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview", list.zip, true, false,
                                new TalreraDownloadListener() {

                                    @Override
                                    public void onCancel() {}

                                    @Override
                                    public void onProgress(int arg0, long arg1) {}

                                    @Override
                                    public void onStart(boolean arg0, long arg1, TalreraHeaders arg2, long arg3) {}

                                    @Override
                                    public void onDownloadError(Exception arg0) {}

                                    @Override
                                    public void onFinish(final String zipPath) {
                                        //启动一个线程解压
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                super.run();
                                                // Each entry extracts into a subfolder named by its
                                                // ani_id. The final entry variable lets this
                                                // anonymous thread capture it.
                                                ZipUtils.unzip(zipPath, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview" + "/" + list.ani_id, false);
                                            }
                                        }.start();
                                    }
                                });
                        }

                    } catch (Exception e) {
                        // Any failure, including malformed JSON or a null list, stops the
                        // remaining entries and is only printed.
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Canonical paths resolve "..", so the check compares real locations. Requiring the base plus
     * a separator rejects the base itself and sibling folders sharing its prefix. An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes with the platform default charset and does not close the stream; the caller does
     * that. An empty stream returns "".
     */
    public static String inputStream2String(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null){
            // Each line gets "\n" appended, so CRLF endings become LF and a trailing newline is
            // always added.
            buffer.append(line + "\n");
        }
        return buffer.toString();
    }
}
