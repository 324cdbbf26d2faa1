package com.elvavan.cnmeach.module.chat;

import android.os.Environment;

import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ChatMain$51$1 implements TalreraDownloadListener {
    final ChatMain$51 clickHandler;

    ChatMain$51$1(ChatMain$51 clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void unZipFile(String source, String target) throws IOException {
        ZipInputStream inputStream = new ZipInputStream(new FileInputStream(source));
        try {
        for (ZipEntry zipEntry = null; (zipEntry = inputStream.getNextEntry()) != null; ) {
            String entryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                entryName = entryName.substring(0, entryName.length() - 1);
                File dir = new File(target + File.separator + entryName);
                if (!isInsideFolder(target, dir)) {
                    continue;
                }
                dir.mkdirs();
            } else {
                File f = new File(target + File.separator + entryName);
                if (!isInsideFolder(target, f)) {
                    continue;
                }
                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    while ((length = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
        inputStream.close();
        }
    }

    private static boolean isInsideFolder(String target, File file) throws IOException {
        String base = new File(target).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDownloadError(Exception e) {
        clickHandler.this$0.dismissLoadingProgress();
    }

    @Override
    public void onFinish(String path) {
        clickHandler.this$0.dismissLoadingProgress();
        try {
            unZipFile(path, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces");
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        EmotionManager.getInstance(clickHandler.this$0).parseConfigFile(clickHandler.this$0);
        EmotionManager.getInstance(clickHandler.this$0).parseEmotionFile(clickHandler.this$0);
        clickHandler.this$0.faceAdapter.views.remove(clickHandler.this$0.facePager.getCurrentItem());
        ChatMain.initEmotionPackageLayout(clickHandler.this$0, clickHandler.val$layout, clickHandler.val$emotionPackage);
    }

    @Override
    public void onProgress(int current, long length) {

    }

    @Override
    public void onStart(boolean resume, long localLength, TalreraHeaders headers, long totalLength) {

    }
}
