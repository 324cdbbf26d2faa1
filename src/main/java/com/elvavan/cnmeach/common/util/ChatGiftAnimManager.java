/*
 * Keeps chat gift animation files on disk in step with the server's list. setData stores the list,
 * then needsGiftAnimUpdate compares the server version in TalreraService with the one saved in
 * preferences and checks each prop's files. If an update is needed and Wi-Fi is on, the whole
 * folder is wiped and each archive is downloaded and checked for paths that escape. Each archive
 * is then unzipped into a propId folder, and a propId.txt manifest of concatenated file MD5s is
 * written. isResUseful later recomputes those digests to validate a prop, and the version is saved
 * only after every archive in the round succeeds.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.Md5;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.dalrira.ChatGiftAnim;
import net.calnovan.IQSender;
import net.calnovan.TalreraService;

/**
 * 聊天赠送动画资源管理器
 */
public class ChatGiftAnimManager {

    /**
     * Replaced by each setData call; the download callbacks read its size to decide when a round
     * is complete.
     */
    private ArrayList<ChatGiftAnim> giftAnims;
    /**
     * Archives unpacked in the current round; reset before each round so the version is stored
     * only when all succeed, leaving a failed round to be retried by the next setData.
     */
    private int downloadedCount = 0;
    private static ChatGiftAnimManager instance;

    /**
     * Lazy singleton without locking.
     */
    public static ChatGiftAnimManager getInstance() {
        if (instance == null) {
            instance = new ChatGiftAnimManager();
        }
        return instance;
    }

    //获取聊天里面的赠送动画资源
    public void getGiftAnimData() {
        IQSender.getChatGiftAnimation();
    }

    //获取本地资源的版本号
    public int getLocalGiftAnimVer() {
        return PreferenceUtils.getIntVal("chat_gift_anim_ver", 0);
    }

    public String getResFilePath(String propId, String frameId) {
        File file = new File(App.CHAT_GIFTS_ANIM_PATH + "/" + propId + "/" + frameId);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // An empty string, not null, signals a missing frame.
        return "";
    }

    public boolean isResUseful(String propId, String frameId) {
        // Without the manifest written after unzipping, the prop counts as unusable; frameId is
        // not used here.
        File file = new File(App.CHAT_GIFTS_ANIM_PATH + "/" + propId + ".txt");
        if (!file.exists()) {
            return false;
        }

        File ff = new File(App.CHAT_GIFTS_ANIM_PATH + "/" + propId);
        File[] files = ff.listFiles();
        StringBuilder total = new StringBuilder();
        for (File f : files) {
            // Digests are concatenated in listFiles order, the same way the download path builds
            // the manifest.
            total.append(Md5.encode(FileUtil.readFileContent(f.getAbsolutePath())));
        }
        String md5 = FileUtil.readFileContent(file.getAbsolutePath());

        String frameMd5 = total.toString();
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(frameMd5)) {
            return false;
        }
        // Newlines are stripped from both sides so a trailing newline in the manifest does not
        // cause a mismatch.
        md5 = md5.replaceAll("\n", "");
        frameMd5 = frameMd5.replaceAll("\n", "");
        return md5.equals(frameMd5);
    }


    public void saveLocalGiftAnimVer(int ver) {
        PreferenceUtils.saveIntVal("chat_gift_anim_ver", ver);
    }

    public void setData(ArrayList<ChatGiftAnim> array) {
        giftAnims = array;
        if (needsGiftAnimUpdate(array)) {
            downloadGiftAnims();
        }
    }

    private void downloadGiftAnims() {
        // Off Wi-Fi nothing is fetched and the saved version stays put, so the next setData asks
        // again.
        if (!NetworkUtils.isConnectedByWifi(App.ctx)) {
            return;
        }

        // Deleting the whole folder means every prop is fetched again, not only the stale ones.
        FileUtil.delete_file(new File(App.CHAT_GIFTS_ANIM_PATH));
        downloadedCount = 0;

        for (int i = 0; i < giftAnims.size(); ++i) {
            final ChatGiftAnim anim = giftAnims.get(i);
            TalreraHttp.createHttp().download("http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PhotoServlet/" + anim.getFileId(), App.CHAT_GIFTS_ANIM_PATH, anim.getFileId(), true, true, new TalreraDownloadListener() {
                @Override
                public void onStart(boolean acceptRanges, long contentLength, TalreraHeaders headers, long lastModified) {

                }

                @Override
                public void onProgress(int percent, long speed) {

                }

                @Override
                public void onFinish(String photoPath) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        ALlog.e("file parent" + file.getParent());
                        String unzipFilePath = App.CHAT_GIFTS_ANIM_PATH + "/" + anim.getPropId() + "/";
                        try {
                            File baseDir = new File(App.CHAT_GIFTS_ANIM_PATH);
                            // Extraction is skipped when the prop folder or manifest resolves
                            // outside the base folder or any zip entry escapes; the counter is not
                            // bumped, so the version is not saved.
                            if (!isInside(baseDir, new File(unzipFilePath))
                                    || !isInside(baseDir, new File(App.CHAT_GIFTS_ANIM_PATH + "/" + anim.getPropId() + ".txt"))
                                    || hasEntriesOutside(photoPath, unzipFilePath)) {
                                return;
                            }
                            FileUtil.makeFolders(unzipFilePath);
                            FileUtil.unZipFile(photoPath, unzipFilePath);
                            File[] files = new File(unzipFilePath).listFiles();
                            StringBuilder total = new StringBuilder();
                            for (File f : files) {
                                total.append(Md5.encode(FileUtil.readFileContent(f.getAbsolutePath())));
                            }
                            FileUtil.writeFile(App.CHAT_GIFTS_ANIM_PATH + "/" + anim.getPropId() + ".txt", total.toString(), false);
                            downloadedCount++;
                            // Saves the server version only once every archive in the list has
                            // been unpacked.
                            if (downloadedCount == giftAnims.size()) {
                                saveLocalGiftAnimVer(TalreraService.instance.chatGiftAnimVer);
                            }
                        } catch (IOException e) {
                            ALlog.e("error file parent" + file.getParent());
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDownloadError(Exception e) {

                }
            });
        }
    }

    /**
     * Compares canonical paths; requiring the separator after the base stops a sibling such as
     * base "anim" from matching "anim2".
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Resolves each entry name against destDir and returns true at the first one, such as "../x",
     * that lands outside it; the zip is closed on every path.
     */
    private static boolean hasEntriesOutside(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                if (!isInside(dest, new File(dest, entries.nextElement().getName()))) {
                    return true;
                }
            }
        } finally {
            zip.close();
        }
        return false;
    }

    /**
     * True when the server version is newer or any listed prop fails the digest check; an empty
     * list with an equal version yields false.
     */
    private boolean needsGiftAnimUpdate(ArrayList<ChatGiftAnim> list) {
        // 检查版本号，如果本地版本号比服务器小，则需要更新
        if (TalreraService.instance.chatGiftAnimVer > getLocalGiftAnimVer()) {
            return true;
        }

        for (int i = 0; i < list.size(); ++i) {
            // 检查每个资源是否可用，如果不可用，同样需要更新
            if (!isResUseful(list.get(i).getPropId(), "")) {
                return true;
            }
        }
        return false;
    }
}
