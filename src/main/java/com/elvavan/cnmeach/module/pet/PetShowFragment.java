/*
 * Shows one user's pet and reacts to taps on it. onResume requests pet data for userName.
 * onEventMainThread takes ShowPetBean events for that user only, then either sets a static image
 * or downloads a zipped frame set, unpacks it under external storage and plays it as a looping
 * animation with a timed message in tvPaopao. Taps on the pet image and the two float buttons open
 * the pet web page or the mall, with fromPage choosing the branch. The layout given to setView is
 * what the overridden getView returns, and showFloatDialog and hideFloatDialog keep it, the
 * buttons and isShowFloatDialog in step.
 */
package com.elvavan.cnmeach.module.pet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.mall.AllMallMainActivity;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.dalrira.AniConfEvent;
import net.dalrira.VersionConfig;
import net.dalrira.WebPageConfig;
import net.calnovan.AniConfParser;
import net.calnovan.IQSender;

public class PetShowFragment extends Fragment implements View.OnClickListener {
    private LinearLayout floatLayout;
    /**
     * Set only once an event for this user passes the pet checks; the detail click reads
     * user_petid from it.
     */
    ShowPetBean.Showpet showpet;
    private final String userName;
    private final String fromPage;
    private final boolean useDefaultLayout;
    /**
     * Tracks whether the float buttons are showing, so toggleFloatDialog knows which way to
     * switch.
     */
    public boolean isShowFloatDialog;
    public TextView tvPaopao;
    private ImageView petImage;
    private ImageView petActionButton;
    private ImageView petDetailButton;
    /**
     * Latest accepted bean; the download callback compares against it to drop results for an older
     * bean.
     */
    private ShowPetBean showPetBean;

    /**
     * Used when no arguments are given, including when the system recreates the fragment: empty
     * user name, default layout, page "chat".
     */
    public PetShowFragment() {
        userName = "";
        useDefaultLayout = true;
        fromPage = "chat";
    }

    /**
     * Returns 0 when petImage is not yet bound, because the NullPointerException is caught, and
     * also before the image has been measured.
     */
    public int getPetHeight() {
        int height = 0;
        try {
            height = petImage.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public void hideFloatDialog() {
        petActionButton.setVisibility(View.INVISIBLE);
        petActionButton.setClickable(false);
        petDetailButton.setVisibility(View.INVISIBLE);
        petDetailButton.setClickable(false);
        isShowFloatDialog = false;
        // floatLayout is optional; it is null until setView is called.
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pet_image:
                // For "me": pet_id "0" opens the web page; otherwise pet_num must be numeric text,
                // and a count of 0 opens the mall on its "pet" section instead.
                if (fromPage.equals("me")) {
                    if (showPetBean == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(showPetBean.showpet.pet.pet_id) && showPetBean.showpet.pet.pet_id.equals("0")) {
                        openPetH5();
                    } else {
                        int pet_num = Integer.parseInt(showPetBean.showpet.pet_num);
                        if (pet_num == 0) {
                            AllMallMainActivity.startAllMallMainActivity(getActivity(), "pet");
                        } else {
                            openPetH5();
                        }
                    }
                } else {
                    openPetH5();
                }
                break;
            // Any page opens the pet web page from the action button.
            case R.id.iv_chongwu_dialog_action_button: //动作
                hideFloatDialog();
                openPetH5();
                break;
            case R.id.iv_chongwu_dialog_detail: //详情
                hideFloatDialog();
                // If no event has set showpet yet, the NullPointerException is caught and nothing
                // opens. The detail URL adds user_petid to the pet_user parameter used by
                // openPetH5.
                try {
                    WebPageConfig config = new WebPageConfig();
                    config.setTitle(null);
                    config.setUrl(VersionConfig.PET_H5_URL + "?pet_user=" + userName + "&user_petid=" + showpet.pet.user_petid);
                    config.data = userName;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("config", config);
                    intent.putExtra("UrlGoToType", 3);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The layout stored here is also what getView returns and what the float dialog methods show
     * or hide.
     */
    public void setView(LinearLayout floatLayout) {
        this.floatLayout = floatLayout;
    }

    /**
     * These values are lost if the system recreates the fragment, since it then uses the
     * no-argument constructor.
     */
    public PetShowFragment(String userName, boolean useDefaultLayout, String fromPage) {
        this.userName = userName;
        this.useDefaultLayout = useDefaultLayout;
        this.fromPage = fromPage;
    }

    public void toggleFloatDialog() {
        if (isShowFloatDialog) {
            hideFloatDialog();
        } else {
            showFloatDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied from a
        // container.
        if (useDefaultLayout) {
            return inflater.inflate(R.layout.fragment_pet_show, null);
        } else {
            return inflater.inflate(R.layout.fragment_pet_show_2, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted ShowPetBean here on the main thread. The username must be
     * non-null, and beans for any other user are ignored, so several of these fragments can
     * coexist.
     */
    public void onEventMainThread(ShowPetBean petBean) {
        final ShowPetBean.Showpet.Pet pet = petBean.showpet.pet;
        String username = petBean.showpet.username;
        if (!username.equals(userName)) {
            return;
        }
        showPetBean = petBean;
        // For "me" the real fragment root (super.getView) is shown even without a pet. On other
        // pages a pet_id of "0" or empty hides the float layout (this class's getView), disables
        // taps and stops here.
        if ("me".equals(fromPage)) {
            //自己没有宠物的情况，也需要显示宠物界面
            super.getView().setVisibility(View.VISIBLE);
            //下面增加显示宠物入口
        } else if ("0".equals(pet.pet_id) || TextUtils.isEmpty(pet.pet_id)) {
            if (getView() != null) {
                getView().setVisibility(View.INVISIBLE);
            }
            petImage.setClickable(false);
            return;
        }
        this.showpet = petBean.showpet;
        hideFloatDialog();
        petImage.setClickable(true);
        // On "me", pet_id "0" shows show_pet and a pet_num of 0 shows default_pet; both skip the
        // animation.
        if ("me".equals(fromPage)) {
            if (!TextUtils.isEmpty(pet.pet_id) && pet.pet_id.equals("0")) {
                petImage.setBackgroundResource(R.drawable.show_pet);
                return;
            } else {
                int pet_num = Integer.parseInt(petBean.showpet.pet_num);
                if (pet_num == 0) {
                    petImage.setBackgroundResource(R.drawable.default_pet);
                    return;
                }
            }
        }
        // No eat value means no animation is chosen and the current image stays.
        if (TextUtils.isEmpty(pet.eat)) {
            return;
        }
        final int eat = Integer.parseInt(pet.eat);
        // The lookup key is the eat level, the numeric pet_id and a page name, where "me" maps to
        // "vcard". Example: fromPage "me", eat "3", pet_id "12" looks up (3, 12, "vcard").
        AniConfEvent.Aniconf.PetAnis.PetAni petAni = AniConfParser.aniConfEvent.aniconf.pet_anis.getPetAniByEat(eat, Integer.parseInt(pet.pet_id), "me".equals(fromPage) ? "vcard" : fromPage);
        //根据动画文件显示动画
        if (petAni != null) {
            // The archive is fetched from the media server by fileid and saved in the .pet_anim
            // folder of external storage under that same name.
            TalreraHttp.createHttp().download("http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PhotoServlet/" + petAni.fileid, Environment.getExternalStorageDirectory().getAbsolutePath() + "/.pet_anim", petAni.fileid, true, true, new TalreraDownloadListener() {
                @Override
                public void onStart(boolean b, long totalSize, TalreraHeaders talreraHeaders, long existSize) {

                }

                @Override
                public void onProgress(int timeProgress, long current) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDownloadError(Exception e) {

                }

                @Override
                public void onFinish(String destPath) {
                    try {
                        //已收到更新的宠物数据时不再显示
                        if (showPetBean != petBean) {
                            return;
                        }
                        //解压到外部存储的 .pet_anim 目录
                        try {
                            File file = new File(getAnimDirPath());
                            file.mkdirs();
                            // An IOException while unpacking is only logged; frames that were
                            // written are still listed below.
                            unZipFile(destPath, getAnimDirPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file = new File(getAnimDirPath());
                        // If the folder cannot be listed this is null, and the loop's exception is
                        // caught by the outer catch.
                        File[] listFiles = file.listFiles();
                        AnimationDrawable ad = new AnimationDrawable();
                        ad.setOneShot(false);
                        // Each file becomes one frame of 200 ms, in the order listFiles returns;
                        // for example 10 files give a 2-second loop, since setOneShot(false)
                        // repeats it.
                        for (File animFile : listFiles) {
                            //显示动画
                            Bitmap bitmap = BitmapFactory.decodeFile(animFile.getAbsolutePath());
                            ad.addFrame(new BitmapDrawable(PetShowFragment.this.getResources(), bitmap), 200);
                        }
                        petImage.setBackgroundDrawable(ad);
                        AnimationDrawable animation = (AnimationDrawable) petImage.getBackground();
                        animation.start();
                        //展示泡泡消息
                        AniConfEvent.Aniconf.PetMsgs.PetMsg msgByEat = AniConfParser.aniConfEvent.aniconf.pet_msgs.getMsgByEat("" + eat);
                        // The message is looked up by the same eat level, shown, then cleared and
                        // hidden after 5000 ms.
                        if (msgByEat != null) {
                            Logger.e("msgByEat:" + msgByEat.toString());
                            tvPaopao.setText(msgByEat.msg);
                            tvPaopao.setVisibility(View.VISIBLE);
                            tvPaopao.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvPaopao.setText("");
                                    tvPaopao.setVisibility(View.INVISIBLE);
                                }
                            }, 5000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @NonNull
                private String getAnimDirPath() {
                    String name;
                    if (petAni.fileid.indexOf(".zip") != -1) {
                        name = petAni.fileid.substring(0, petAni.fileid.indexOf(".zip"));
                    } else {
                        name = petAni.fileid;
                    }
                    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.pet_anim/" + name;
                }

                // Extracts each entry under descDir. Directory entries lose their trailing
                // separator before the folder is made. Entries whose canonical path falls outside
                // descDir are skipped, and file data is copied in 1024-byte chunks until read
                // returns -1 at the end of the current entry.
                public void unZipFile(String zipFile, String descDir) throws IOException {
                    ZipInputStream inputZip = new ZipInputStream(new FileInputStream(zipFile));
                    try {
                    ZipEntry zipEntry;
                    String szName = "";
                    // The trailing separator makes the prefix test exact: with base "/x/a/", the
                    // path "/x/ab" does not match.
                    String basePath = new File(descDir).getCanonicalPath() + File.separator;
                    while ((zipEntry = inputZip.getNextEntry()) != null) {
                        szName = zipEntry.getName();

                        if (zipEntry.isDirectory()) {
                            //获取部件的文件夹名
                            szName = szName.substring(0, szName.length() - 1);
                            File folder = new File(descDir + File.separator + szName);
                            if (!isInsideDir(folder, basePath)) {
                                continue;
                            }
                            folder.mkdirs();
                        } else {
                            File file = new File(descDir + File.separator + szName);
                            if (!isInsideDir(file, basePath)) {
                                continue;
                            }
                            file.createNewFile();
                            // 获取文件的输出流
                            FileOutputStream out = new FileOutputStream(file);
                            int len;
                            byte[] buffer = new byte[1024];
                            // 读取（字节）字节到缓冲区
                            while ((len = inputZip.read(buffer)) != -1) {
                                // 从缓冲区（0）位置写入（字节）字节
                                out.write(buffer, 0, len);
                                out.flush();
                            }
                            out.close();
                        }
                    }
                    } finally {
                        // Closing in finally releases the archive even when an entry fails.
                        inputZip.close();
                    }
                }

                private boolean isInsideDir(File target, String basePath) throws IOException {
                    String targetPath = target.getCanonicalPath();
                    // The second test accepts the base directory itself, whose canonical path
                    // lacks the trailing separator; for example "/x/a" plus separator equals
                    // "/x/a/".
                    return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; onEventMainThread accepts only beans whose username equals
        // userName.
        IQSender.reqGetShowpet(userName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPaopao = (TextView) view.findViewById(R.id.tv_paopao);
        petImage = (ImageView) view.findViewById(R.id.pet_image);
        petActionButton = (ImageView) view.findViewById(R.id.iv_chongwu_dialog_action_button);
        petDetailButton = (ImageView) view.findViewById(R.id.iv_chongwu_dialog_detail);
        tvPaopao.setVisibility(View.INVISIBLE);
        hideFloatDialog();
        petImage.setOnClickListener(this);
        petActionButton.setOnClickListener(this);
        petDetailButton.setOnClickListener(this);
        // onViewCreated can run again for a new view while the fragment lives, so the check avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Taps stay disabled until onEventMainThread accepts data for a pet.
        petImage.setClickable(false);
    }

    private void openPetH5() {
        // Stops quietly unless the whole chain down to fileid is present.
        if (showPetBean == null || showPetBean.showpet == null
                || showPetBean.showpet.pet == null
                || showPetBean.showpet.pet.fileid == null) {
            return;
        }
        // On "vcard" a pet_id below 1 opens nothing.
        if ("vcard".equals(fromPage)
                && !TextUtils.isEmpty(showPetBean.showpet.pet.pet_id)
                && Integer.parseInt(showPetBean.showpet.pet.pet_id) < 1) {
            return;
        }
        try {
            WebPageConfig config = new WebPageConfig();
            config.setTitle(null);
            config.setUrl(VersionConfig.PET_H5_URL + "?pet_user=" + userName);
            config.data = userName;
            Intent intent = new Intent();
            intent.setClass(getContext(), WebViewActivity.class);
            intent.putExtra("config", config);
            intent.putExtra("UrlGoToType", 3);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFloatDialog() {
        // The message text is hidden while the two buttons show.
        tvPaopao.setVisibility(View.INVISIBLE);
        petActionButton.setVisibility(View.VISIBLE);
        petActionButton.setClickable(true);
        petDetailButton.setVisibility(View.VISIBLE);
        petDetailButton.setClickable(true);
        isShowFloatDialog = true;
        if (floatLayout != null) {
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public LinearLayout getView() {
        return floatLayout;
    }

    public void standUp() {

    }

    public void grovel() {
    }

}
