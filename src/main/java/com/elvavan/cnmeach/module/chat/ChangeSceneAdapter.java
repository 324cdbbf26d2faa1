/*
 * Shows one page of chat scenes, each cell with a thumbnail, name, lock, selected mark, membership
 * badge and a download overlay. The constructor copies only the slice of scenes for the given
 * page. For dynamic scenes, getView binds the cell and stores its holder in mHolder under the file
 * id whose local copy it checks. Download code then passes that same id to isUpdateObj and
 * setCurDownloadProgress to find the visible cell and swap its arrow for the progress bar. clear
 * drops the registry when the page is torn down.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dalrira.BaseScene;

/**
 * 聊天场景适配器
 *
 */
public class ChangeSceneAdapter extends ViewAdapter {

    /**
     * Items per page; the constructor overwrites it with pageSize before using it to slice the
     * list.
     */
    public int APP_PAGE_SIZE = 6;
    private ArrayList<BaseScene> mList;
    private Context mContext;
    private PackageManager pm;
    private boolean isLowDpi = false;
    //保持对所有ViewHolder的引用，当资源下载完成的时候来修改UI
    private Map<String, ViewHolder> mHolder = new HashMap<String, ChangeSceneAdapter.ViewHolder>();

    /**
     * Keeps indices from page*pageSize up to but not including (page+1)*pageSize, cut short at the
     * end of list; page 2 with size 6 on 15 scenes keeps indices 12 to 14, and a page past the end
     * leaves mList empty.
     */
    public ChangeSceneAdapter(Context context, ArrayList<BaseScene> list, int page, int pageSize) {
        this.mContext = context;
        pm = context.getPackageManager();
        APP_PAGE_SIZE = pageSize;
        mList = new ArrayList<BaseScene>();
        int s = page * APP_PAGE_SIZE;
        int e = s + APP_PAGE_SIZE;
        for (int k = s; k < list.size(); k++) {
            if (k < e) {
                mList.add(list.get(k));
            } else {
                break;
            }
        }
        if (App.screen_width < 480) {
            isLowDpi = true;
        }
    }

    @Override
    public void clear() {
        // The null check makes a second call do nothing; after the first call the registry is
        // null.
        if (mHolder != null) {
            mHolder.clear();
            mHolder = null;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = App.layoutinflater.inflate(R.layout.adapter_chat_scene_item, null);
            holder = new ViewHolder();
            holder.chat_main_scene_image = (NetworkedCacheableImageView) view.findViewById(R.id.chat_main_scene_image);
            holder.chat_main_scene_text = (TextView) view.findViewById(R.id.chat_main_scene_text);
            holder.chat_main_scene_state_icon = (ImageView) view.findViewById(R.id.chat_main_scene_state_icon);
            holder.image_is_lock = (ImageView) view.findViewById(R.id.image_is_lock);
            holder.iv_identity = (ImageView) view.findViewById(R.id.iv_identity);
            holder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            holder.pb_down_progress = (ProgressBar) view.findViewById(R.id.pb_down_progress);
            holder.fl_unexist = (FrameLayout) view.findViewById(R.id.fl_unexist);
            view.setTag(holder);
        } else {
            view = (View) convertView;
            holder = (ViewHolder) view.getTag();
        }

        //按屏幕宽度计算图片的尺寸
        int img_size = (App.screen_width - App.dip2px(40.0F)) / 2;
        // Keeps a 16:10 ratio; the division runs first and drops the remainder, so a width of 330
        // gives 330/16 = 20, then 200 px high.
        int large_img_height = img_size / 16 * 10;
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(img_size, large_img_height, Gravity.CENTER);
        holder.chat_main_scene_image.setLayoutParams(fp);
        // Backgrounds are reset because a recycled cell may still show a bundled scene picture or
        // a badge from its previous scene.
        holder.chat_main_scene_image.setBackgroundResource(0);
        holder.iv_identity.setBackgroundResource(0);
        // Detaches this holder from the key it was stored under for its previous scene, so
        // progress for that scene no longer reaches the reused cell; values().remove drops one
        // matching entry.
        if (mHolder != null) {
            mHolder.values().remove(holder);
        }

        BaseScene scene = (BaseScene) getItem(position);

        //1表示支持动态场景
        if (scene.getDynamic() == 1) {
            String fileid = App.getBareFileId(scene.getFileid());
            String largeFileid = App.getBareFileId(scene.getLargeFileid());
            int puchased = scene.getPurchased();
            // The small thumbnail is loaded by its bare file id; the large file is only looked for
            // on disk below.
            holder.chat_main_scene_image.loadImage(fileid, false, 0, getRecyleTag(), false, true);
            holder.chat_main_scene_text.setText(scene.getScenceName());

            // A purchased value of 0 shows the lock; any other value hides it.
            if (puchased == 0) {
                holder.image_is_lock.setVisibility(View.VISIBLE);
            } else {
                holder.image_is_lock.setVisibility(View.INVISIBLE);
            }

            if (scene.isSelected()) {
                holder.chat_main_scene_state_icon.setVisibility(View.VISIBLE);
            } else {
                holder.chat_main_scene_state_icon.setVisibility(View.INVISIBLE);
            }

            //更新VIP形象图标
            if (0 == scene.getPricetype()) {
                // A price type of 0 sets the gold badge first; an identity of 1 or 2 below
                // replaces it with the diamond or crown badge.
                holder.iv_identity.setBackgroundResource(R.drawable.vip_gold_main);
            }

            switch (scene.getIdentity()) {
                case 0:
                    break;
                //钻石会员
                case 1:
                    holder.iv_identity.setBackgroundResource(R.drawable.vip_diamond);
                    break;
                //皇冠会员
                case 2:
                    holder.iv_identity.setBackgroundResource(R.drawable.vip_crown);
                    break;
            }
            // The overlay starts visible and is hidden only when the needed file is already on
            // disk: the music file when the scene has one, otherwise the large image. When the
            // file is missing, the arrow shows and the progress bar stays hidden until a download
            // reports progress.
            holder.fl_unexist.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(scene.getMusicFileid())) {
                if (TextUtils.isEmpty(App.getLocalFileByFileId(App.ICON_PATH, scene.getLargeFileid()))) {
                    holder.pb_down_progress.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                } else {
                    holder.fl_unexist.setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(App.getLocalFileByFileId(App.AUDIO_PATH, scene.getMusicFileid()))) {
                holder.pb_down_progress.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            } else {
                holder.fl_unexist.setVisibility(View.GONE);
            }

            // Registers the holder under the same id used for the disk check above, which is the
            // key callers pass to isUpdateObj and setCurDownloadProgress.
            if (TextUtils.isEmpty(scene.getMusicFileid())) {
                mHolder.put(scene.getLargeFileid(), holder);
            } else {
                mHolder.put(scene.getMusicFileid(), holder);
            }

        } else {
            // A non-dynamic scene loads its thumbnail from the network when getLargeRes is 0, and
            // otherwise uses a bundled drawable from getSmallRes; neither kind gets a download
            // overlay.
            if (scene.getLargeRes() == 0) {

                String fileid = App.getBareFileId(scene.getFileid());
                String largeFileid = App.getBareFileId(scene.getLargeFileid());
                int puchased = scene.getPurchased();
                holder.chat_main_scene_image.loadImage(fileid, false, 0, getRecyleTag(), false, true);
                holder.chat_main_scene_text.setText(scene.getScenceName());

                if (puchased == 0) {
                    holder.image_is_lock.setVisibility(View.VISIBLE);
                } else {
                    holder.image_is_lock.setVisibility(View.INVISIBLE);
                }

                if (scene.isSelected()) {
                    holder.chat_main_scene_state_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.chat_main_scene_state_icon.setVisibility(View.INVISIBLE);
                }


            } else {
                // Clears any bitmap left from a network load so it does not cover the drawable set
                // as background.
                holder.chat_main_scene_image.setImageDrawable(null);
                holder.chat_main_scene_image.setBackgroundResource(scene.getSmallRes());
                holder.chat_main_scene_text.setText(scene.getScenceName());
                // Bundled scenes never show the lock.
                holder.image_is_lock.setVisibility(View.INVISIBLE);

                if (scene.isSelected()) {
                    holder.chat_main_scene_state_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.chat_main_scene_state_icon.setVisibility(View.INVISIBLE);
                }

            }
            // Non-dynamic scenes are never registered in mHolder, so download updates cannot reach
            // them.
            holder.fl_unexist.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * True when a cell on this page is registered under that id; a download for a scene not shown
     * here reports false.
     */
    public boolean isUpdateObj(String localAddress) {
        return null != mHolder.get(localAddress);
    }

    /**
     * Looks up the registered cell and swaps its arrow for the progress bar set to the given
     * value; an id with no registered cell is ignored.
     */
    public void setCurDownloadProgress(String localAddress, int progress) {
        ViewHolder holder = mHolder.get(localAddress);
        if (null != holder) {
            ALlog.d("当前的进度是" + progress);
            holder.pb_down_progress.setVisibility(View.VISIBLE);
            holder.iv_arrow.setVisibility(View.GONE);
            holder.pb_down_progress.setProgress(progress);
        }
    }

    /**
     * Cached child views of one cell, stored as the view's tag so a recycled cell skips
     * findViewById.
     */
    private class ViewHolder {
        public NetworkedCacheableImageView chat_main_scene_image;
        public TextView chat_main_scene_text;
        public ImageView chat_main_scene_state_icon, image_is_lock;
        public ImageView iv_identity;
        public ImageView iv_arrow;
        public ProgressBar pb_down_progress;
        public FrameLayout fl_unexist;
    }

}
