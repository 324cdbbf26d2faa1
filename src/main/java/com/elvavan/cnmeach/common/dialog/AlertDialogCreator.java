/*
 * Builds and shows one modal dialog in one of two ways, chosen by isSystemDialog. The first is a
 * platform AlertDialog assembled through AlertDialog.Builder, or a ProgressDialog for the two
 * progress styles. The second is a plain Dialog that inflates one of several layouts and wires its
 * own buttons, list adapters and text slots. A caller picks a DialogStyle through a static
 * create... factory, sets names, colors, selectors, listeners and messages through the setters,
 * then calls showDialog, which builds the dialog once in createDialog and shows it through
 * startShowDialog. Button and row clicks go to the Al... listeners and usually end in
 * dismissDialog, which clears the app-wide showing flag and recycles the icon bitmap.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlMultiChoiceOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlertDialogEventListener;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.bun.miitmdid.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.dalrira.CacheItem;
import net.dalrira.GameLoveHeart;
import net.dalrira.OrganizationTouTiaoThemesTheme;

/**
 * One instance configures and then owns exactly one Dialog. Every option lives in a field that
 * createDialog reads only while building, so the setters only take effect when they are called
 * before the first showDialog. Later showDialog calls show the same built dialog again.
 */
public class AlertDialogCreator implements Serializable {

    /**
     * The layout and keys a dialog is built with; each create... factory picks one.
     */
    public enum DialogStyle {
        /**
         * Each of the 33 constants has a branch in the custom-dialog switch of createDialog, but
         * only thirteen have one in the system-dialog switch. A style outside those thirteen,
         * built with isSystemDialog true, gets only the title, message, icon, cancel and back-key
         * settings that createDialog puts on the builder.
         */
        STYLE_ADD_ORG_SUCCESS,
        STYLE_DELETE_CACHE,
        STYLE_DIVORCE_DIALOG,
        STYLE_EDIT_SHOW_ROOM,
        STYLE_GUILD_DIALOG,
        STYLE_HOST_SEND_HONGBAO,
        STYLE_INVATE_TASK,
        STYLE_JINLANPU_DIALOG,
        STYLE_NO_BUTTON_DIALOG_NORMAL,
        STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM,
        STYLE_NO_BUTTON_NO_TITLE_DIALOG_WITH_LIST_ITEM,
        STYLE_ONE_BUTTON_DIALOG_NORMAL,
        STYLE_ONE_BUTTON_DIALOG_NORMAL_FOR_BALL,
        STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW,
        STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM,
        STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM,
        STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR,
        STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM,
        STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_TITLE_CLOSE_LIST_ITEM,
        STYLE_ORG_FULI,
        STYLE_ORG_INVATE_CHECK,
        STYLE_PERSON_CHANGE_BACKGROUND_DIALOG,
        STYLE_RECHARGE_HELP,
        STYLE_TWO_BUTTON_DIALOG_NORMAL,
        STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW,
        STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM,
        STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM,
        STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR,
        STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM,
        STYLE_TWO_BUTTON_THREE_DIALOG_NORMAL,
        STYLE_WEDDING_FINISH,
        STYLE_WEDDING_RED,
        STYLE_WEDDING_SUGAR
    }

    /**
     * Holds the three child views of one list_item_cache row, so DeleteCacheAdapter.getView looks
     * them up once per inflated row and reuses them when the ListView recycles that row.
     */
    class DeleteCacheViewHolder {
        private TextView nameText;
        private TextView countText;
        private Button deleteButton;
    }

    /**
     * Shared by InviteListAdapter and InvateOrgListAdapter. The second fills only textView, so
     * iconView stays null in the holders it creates.
     */
    class ImageTextViewHolder {
        private ImageView iconView;
        private TextView textView;
    }

    /**
     * Receives the GameLoveHeart that buyBtnClickListener reads from the tag of the clicked view.
     * The dialog is dismissed right after this call.
     */
    public interface GameHeartBuyClickListener {
        void onClick(GameLoveHeart g);
    }

    /**
     * Receives the zero-based row position from createCustomDialogWithInvateTask. The dialog
     * closes right after this call.
     */
    public interface InvateTaskClickListener {
        void onClick(int pos);
    }
    /**
     * Receives the zero-based row position picked in the org-check list, before that dialog
     * closes.
     */
    public interface InvateOrgCheckClickListener {
        void onClick(int pos);
    }

    /**
     * Called once while the delete-cache dialog is built, after the adapter is attached to its
     * ListView. The caller can keep the adapter to change its list and refresh it later.
     */
    public interface UpdateDeleteCacheItemListener {
        void onUpdateItem(DeleteCacheAdapter adapter);
    }

    /**
     * Receives the CacheItem that DeleteCacheAdapter stored as the tag of the pressed delete
     * button.
     */
    public interface DeleteCacheListener {
        void onClick(CacheItem cacheItem);
    }

    /**
     * Called by the left button of the wedding red and sugar styles with the creator's isCheck
     * field, in place of the left AlOnClickListener.
     */
    public interface WeddingBtnListen {
        void onClick(boolean isCheck);
    }

    /**
     * A ProgressDialog that reports a back press to the dialog event listener before the default
     * handling runs.
     */
    private class AlProgressDialog extends ProgressDialog {
        public AlProgressDialog(Context context) {
            super(context);
        }

        @Override
        public void onBackPressed() {
            // The listener runs first, so it sees the dialog still open. The super call then
            // applies the normal back behavior, which cancels the dialog when it is cancelable.
            progressBarOnBackPressed();
            super.onBackPressed();
        }
    }

    /**
     * Row model for the custom list adapters. isChecked alone picks the box drawable, and the
     * choice click handlers flip it and then call notifyDataSetChanged to redraw.
     */
    private class CheckableItem {
        public String name;
        public boolean isChecked;
    }

    /**
     * Pairs titles[i] with iconIds[i]. getView indexes both arrays with the same position while
     * getCount comes from titles, so iconIds must have at least as many entries as titles.
     */
    private class InviteListAdapter extends BaseAdapter {
        private String[] titles;
        private int[] iconIds;

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int pos) {
            return titles[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        private InviteListAdapter(String[] titles, int[] iconIds) {
            this.titles = titles;
            this.iconIds = iconIds;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final ImageTextViewHolder holder;
            // A null convertView means a fresh row: inflate it, cache its children in a holder and
            // keep the holder as the view's tag. A recycled row only gives back the holder it
            // already carries.
            if (convertView == null) {
                holder = new ImageTextViewHolder();
                convertView = App.layoutinflater.inflate(R.layout.dialog_list_item2, null);
                // The icon view is looked up by a literal id value rather than an R.id name.
                holder.iconView = (ImageView) convertView.findViewById(2131298516);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ImageTextViewHolder) convertView.getTag();
            }
            // The icon is applied as the view's background, not its image source, so it stretches
            // to the view bounds.
            holder.iconView.setBackgroundResource(iconIds[pos]);
            holder.textView.setText(titles[pos]);

            return convertView;
        }

    }

    /**
     * Text-only counterpart of InviteListAdapter, inflating single_invate_list_item rows.
     * Positions are used directly as ids.
     */
    private class InvateOrgListAdapter extends BaseAdapter {
        private String[] titles;

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int pos) {
            return titles[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        private InvateOrgListAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final ImageTextViewHolder holder;
            if (convertView == null) {
                holder = new ImageTextViewHolder();
                convertView = App.layoutinflater.inflate(R.layout.single_invate_list_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ImageTextViewHolder) convertView.getTag();
            }
            holder.textView.setText(titles[pos]);
            return convertView;
        }

    }

    /**
     * Adapter for the title-and-close single-choice list. A recycled convert view is cast straight
     * to DialogTitleCloseListItem, so the ListView must only hand back rows this adapter created.
     */
    private class ListItemTitleCloseAdapter extends BaseAdapter {
        private ArrayList<CheckableItem> itemList;
        private boolean showBox = false;

        public ListItemTitleCloseAdapter(ArrayList<CheckableItem> list,
                                         boolean isShowBox) {
            this.itemList = list;
            this.showBox = isShowBox;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int item) {
            return itemList.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0. Row clicks in this class use the position argument, not the
            // id.
            return 0;
        }

        @Override
        public View getView(int pos, View convert, ViewGroup parent) {
            DialogTitleCloseListItem result;
            if (convert == null) {
                // Rows are built with the application context App.ctx, not the activity in
                // mContext.
                result = new DialogTitleCloseListItem(App.ctx);
            } else {
                result = (DialogTitleCloseListItem) convert;
            }

            result.mItemName.setText(itemList.get(pos).name);
            // When showBox is false the box is removed from layout with GONE. When it is shown,
            // the drawable depends only on the row's isChecked, whether the outer isSingleChoice
            // is set or not.
            if (showBox) {
                result.mItemBox.setVisibility(View.VISIBLE);
                if (!isSingleChoice) {
                    if (itemList.get(pos).isChecked) {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cb_checked_n);
                    } else {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cb_unchecked);
                    }
                } else {
                    if (itemList.get(pos).isChecked) {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cb_checked_n);
                    } else {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cb_unchecked);
                    }
                }
            } else {
                result.mItemBox.setVisibility(View.GONE);
            }

            return result;
        }
    }

    /**
     * Same contract as ListItemTitleCloseAdapter, but with DialogListItem rows and a different
     * pair of box drawables. The plain, single-choice and multi-choice custom lists all use it.
     */
    private class ListItemAdapter extends BaseAdapter {
        private ArrayList<CheckableItem> itemList;
        private boolean showBox = false;

        public ListItemAdapter(ArrayList<CheckableItem> list, boolean isShowBox) {
            this.itemList = list;
            this.showBox = isShowBox;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int item) {
            return itemList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        /**
         * A recycled convert view is cast to DialogListItem without a check. The name and the box
         * state are rebound on every call, so a reused row never keeps an old item's state.
         */
        @Override
        public View getView(int pos, View convert, ViewGroup parent) {
            DialogListItem result;
            if (convert == null) {
                result = new DialogListItem(App.ctx);
            } else {
                result = (DialogListItem) convert;
            }

            result.mItemName.setText(itemList.get(pos).name);
            if (showBox) {
                result.mItemBox.setVisibility(View.VISIBLE);
                if (!isSingleChoice) {
                    if (itemList.get(pos).isChecked) {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cd_checked_add_pic_n);
                    } else {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cd_checked_add_pic);
                    }
                } else {
                    if (itemList.get(pos).isChecked) {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cd_checked_add_pic_n);
                    } else {
                        result.mItemBox
                                .setButtonDrawable(R.drawable.cd_checked_add_pic);
                    }
                }
            } else {
                result.mItemBox.setVisibility(View.GONE);
            }

            return result;
        }

    }

    /**
     * Public so it can be passed out through UpdateDeleteCacheItemListener. setList must run
     * before the ListView first asks for a count, since getCount calls list.size() directly.
     */
    public class DeleteCacheAdapter extends BaseAdapter {

        ArrayList<CacheItem> list;

        /**
         * Stores the caller's list reference as is. After changing the list the caller must call
         * notifyDataSetChanged for the ListView to redraw.
         */
        public void setList(ArrayList<CacheItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final DeleteCacheViewHolder holder;
            if (convertView == null) {
                holder = new DeleteCacheViewHolder();
                // Rows are inflated with the activity in mContext, unlike the App.ctx-built rows
                // of the other adapters.
                convertView = View.inflate(mContext, R.layout.list_item_cache, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.cache_name_text);
                holder.countText = (TextView) convertView.findViewById(R.id.cache_count_text);
                holder.deleteButton = (Button) convertView.findViewById(R.id.cache_delete_btn);
                convertView.setTag(holder);
            } else {
                holder = (DeleteCacheViewHolder) convertView.getTag();
            }

            CacheItem item = this.list.get(pos);
            holder.nameText.setText(item.getCacheName());
            // While an item is still being counted, its count slot shows a localized placeholder
            // from the current activity. Otherwise it shows the count, both wrapped in
            // parentheses; a count of 12 shows "(12)".
            if (item.isRunCount()) {
                holder.countText.setText("(" + ActivityManager.getActivityManager().getCurrentActivity().getString(R.string.text_has_moved_cache_calculate) + ")");
            } else {
                holder.countText.setText("(" + item.getCacheNum() + ")");
            }

            // Every delete button shares one click listener. The tag is set again on each bind, so
            // a recycled row's button always points at the item it now shows.
            holder.deleteButton.setOnClickListener(deleteCacheBtnClickListener);
            holder.deleteButton.setTag(item);
            return convertView;
        }

    }

    /**
     * Lists plain strings for the profile-background dialog. Each row has a text and an optional
     * marker image.
     */
    private class PersonPageChangeBackgroundAdapter extends BaseAdapter {
        private ArrayList<String> itemList;

        public PersonPageChangeBackgroundAdapter(ArrayList<String> list) {
            this.itemList = list;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int item) {
            return itemList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int pos, View convert, ViewGroup parent) {
            PersonChangeBackgroundDialogListItem result;
            if (convert == null) {
                result = new PersonChangeBackgroundDialogListItem(App.ctx);
            } else {
                result = (PersonChangeBackgroundDialogListItem) convert;
            }

            result.mItemText.setText(itemList.get(pos));

            // Only the row at index 2 can show its image, and only while the profile-background
            // setting is true; an unset setting counts as true. With four items and the setting
            // unset, only the third row shows the marker.
            if (pos == 2) {
                if (App.settings.getBoolean(App.ctx
                        .getString(R.string.setting_profile_background), true)) {
                    result.mItemImage.setVisibility(View.VISIBLE);
                } else {
                    result.mItemImage.setVisibility(View.GONE);
                }
            } else {
                result.mItemImage.setVisibility(View.GONE);
            }

            return result;
        }

    }

    private static final long serialVersionUID = -7471331418217585598L;

    /**
     * Passes an empty title and message, so the texts come from the layout, the setters, or the
     * text_prompt title fallback in createOtherComponent.
     */
    public static AlertDialogCreator createAddOrgSuccessDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ADD_ORG_SUCCESS, "", "");
    }

    /**
     * The cache constructor stores both listeners. The update listener is called without a null
     * check while building, so it must be non-null.
     */
    public static AlertDialogCreator createCacheDeleteDialog(
            BaseActivity context, boolean isSystemDialog,
            ArrayList<CacheItem> list, String title,
            DeleteCacheListener lisetener,
            UpdateDeleteCacheItemListener updateListener) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_DELETE_CACHE, list, title, lisetener,
                updateListener);
    }

    public static AlertDialogCreator createDivorceDialog(BaseActivity context,
            boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_DIVORCE_DIALOG, "", "");
    }

    /**
     * imageId becomes the background resource of dialog_pmh_image when the custom guild layout is
     * built.
     */
    public static AlertDialogCreator createGuildDialoge(BaseActivity context,
            boolean isSystemDialog, String title, String message, int imageId) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_GUILD_DIALOG, title, message, imageId);
    }

    /**
     * The two arrays feed InviteListAdapter, which indexes invateResArr by each title's position.
     */
    public static AlertDialogCreator createInvateTaskDialog(
            BaseActivity context, boolean isSystemDialog,
            String[] invateStrArr, int[] invateResArr,
            InvateTaskClickListener invateTaskClickListener) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_INVATE_TASK, invateStrArr, invateResArr,
                invateTaskClickListener);
    }

    public static AlertDialogCreator createJinlanpuDialoge(
            BaseActivity context, boolean isSystemDialog, String title,
            String message, int imageId) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_JINLANPU_DIALOG, title, message, imageId);
    }

    /**
     * Builds the same list as the plain no-button style. createDialog then hides the title view
     * and its divider line for this style.
     */
    public static AlertDialogCreator createNoButtonNoTitleWithListItemDialog(
            BaseActivity context, boolean isSystemDialog, String[] items) {

        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_NO_BUTTON_NO_TITLE_DIALOG_WITH_LIST_ITEM,
                "", items);
    }

    public static AlertDialogCreator createNoButtonNormalDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_NO_BUTTON_DIALOG_NORMAL, "", "");
    }

    /**
     * Title-less overload of the list dialog. An empty title means the custom layout shows the
     * text_prompt string.
     */
    public static AlertDialogCreator createNoButtonWithListItemDialog(
            BaseActivity context, boolean isSystemDialog, String[] items) {

        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM, "", items);
    }

    public static AlertDialogCreator createNoButtonWithListItemDialog(
            BaseActivity context, boolean isSystemDialog, String title,
            String[] items) {

        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM, title, items);
    }

    public static AlertDialogCreator createOneButtonNormalDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_NORMAL, "", "");
    }

    public static AlertDialogCreator createOneButtonNormalForBallDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_NORMAL_FOR_BALL, "", "");
    }

    public static AlertDialogCreator createOneButtonWithCustomViewDialog(
            BaseActivity context, boolean isSystemDialog, View view) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW, "", "",
                view);
    }

    public static AlertDialogCreator createOneButtonWithListItemDialog(
            BaseActivity context, boolean isSystemDialog, String[] items) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM, "", items);
    }

    /**
     * The checked array may be shorter or longer than items. Both build paths copy it into an
     * array of exactly items.length before use.
     */
    public static AlertDialogCreator createOneButtonWithMultiChoiceListDialog(
            BaseActivity context, boolean isSystemDialog, String[] items,
            boolean[] checked) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM,
                "", items, checked);
    }

    /**
     * orginalProgress is only stored in mProgress, which getProgress returns. The system progress
     * dialog is advanced by incrementStep when it is built.
     */
    public static AlertDialogCreator createOneButtonWithProgressBarDialog(
            BaseActivity context, boolean isSystemDialog, int orginalProgress) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR, "",
                orginalProgress);
    }

    /**
     * checkedItem must be a valid index into items: the custom path calls
     * itemlist.get(checkedItem), which throws for an index out of range.
     */
    public static AlertDialogCreator createOneButtonWithSingleChoiceListDialog(
            BaseActivity context, boolean isSystemDialog, String[] items,
            int checkedItem) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM,
                "", items, checkedItem);
    }

    public static AlertDialogCreator createOrgFuliDialog(BaseActivity context,
            boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ORG_FULI, "", "");
    }
    /**
     * The title comes before the style here, which is the only thing that separates this
     * constructor from the other String[]-taking ones.
     */
    public static AlertDialogCreator createOrgInvateCheckDialog(
            BaseActivity context, boolean isSystemDialog, String title,
            String[] invateStrArr, InvateOrgCheckClickListener invateOrgCheckClickListener) {
        return new AlertDialogCreator(context, isSystemDialog, title,
                DialogStyle.STYLE_ORG_INVATE_CHECK, 
                invateStrArr, invateOrgCheckClickListener);
    }

    /**
     * The isSystemDialog argument is not passed on. false is passed instead, so this style is
     * built only through the custom Dialog path.
     */
    public static AlertDialogCreator createPersonPageBackgroundDialoge(
            BaseActivity context, boolean isSystemDialog, String[] items) {
        return new AlertDialogCreator(context, false,
                DialogStyle.STYLE_PERSON_CHANGE_BACKGROUND_DIALOG, "", items);
    }


    /**
     * isHtml makes createOtherComponent render the message through Html.fromHtml instead of as
     * plain text.
     */
    public static AlertDialogCreator createRechargeHelpDialog(
            BaseActivity context, boolean isSystemDialog, boolean isHtml) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_RECHARGE_HELP, "", "", isHtml);
    }

    /**
     * content pre-fills the edit field, and the watcher is attached to that field. This style is
     * the one whose buttons do not dismiss on click.
     */
    public static AlertDialogCreator createShowEditNameDialog(
            BaseActivity context, boolean isSystemDialog,
            TextWatcher watcher, String content) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_EDIT_SHOW_ROOM, "", "", watcher, content);
    }

    public static AlertDialogCreator createShowHongBaoDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_HOST_SEND_HONGBAO, "", "");
    }

    /**
     * isShowCheckItem decides whether row checkedItem starts checked. With false, no row starts
     * checked.
     */
    public static AlertDialogCreator createTitleCloseOneButtonItemListDialog(
            BaseActivity context, boolean isSystemDialog, String[] items,
            int checkedItem, boolean isShowCheckItem) {

        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_TITLE_CLOSE_LIST_ITEM,
                "", items, checkedItem, isShowCheckItem);
    }

    public static AlertDialogCreator createTwoButtonNormalDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_NORMAL, "", "");
    }

    public static AlertDialogCreator createTwoButtonThreeTxtNormalDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_THREE_DIALOG_NORMAL, "", "");
    }

    public static AlertDialogCreator createTwoButtonWithCustomViewDialog(
            BaseActivity context, boolean isSystemDialog, View view) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW, "", "",
                view);
    }

    public static AlertDialogCreator createTwoButtonWithListItemDialog(
            BaseActivity context, boolean isSystemDialog, String[] items) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM, "", items);
    }

    public static AlertDialogCreator createTwoButtonWithMultiChoiceListDialog(
            BaseActivity context, boolean isSystemDialog, String[] items,
            boolean[] checked) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM,
                "", items, checked);
    }

    public static AlertDialogCreator createTwoButtonWithProgressBarDialog(
            BaseActivity context, boolean isSystemDialog, int orginalProgress) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR, "",
                orginalProgress);
    }

    public static AlertDialogCreator createTwoButtonWithSingleChoiceListDialog(
            BaseActivity context, boolean isSystemDialog, String[] items,
            int checkedItem) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM,
                "", items, checkedItem);
    }

    public static AlertDialogCreator createWeddingFinishDialog(
            BaseActivity context, boolean isSystemDialog) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_WEDDING_FINISH, "", "");
    }

    /**
     * Red and sugar differ only in their style constant. Both branches of createDialog call
     * createCustomDialogWithWeddingSugarOrRed.
     */
    public static AlertDialogCreator createWeddingRedDialog(
            BaseActivity context, boolean isSystemDialog, WeddingBtnListen listen,
            String gifPrice) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_WEDDING_RED, "", "", listen, gifPrice);
    }

    public static AlertDialogCreator createWeddingSugarDialog(
            BaseActivity context, boolean isSystemDialog,
            WeddingBtnListen listen, String gifPrice) {
        return new AlertDialogCreator(context, isSystemDialog,
                DialogStyle.STYLE_WEDDING_SUGAR, "", "", listen, gifPrice);
    }

    /**
     * Activity used as the Context for both builder kinds and for string and drawable lookups.
     */
    private BaseActivity mContext;

    /**
     * Null until the first showDialog. It then holds the built dialog for every later show or
     * dismiss, including the ProgressDialog of the system progress styles.
     */
    private Dialog dialog;

    /**
     * Set only by the two system progress-bar builders. getCurrentProgress and updateProgress do
     * nothing useful while it is null.
     */
    private AlProgressDialog mProgressDialog;

    private boolean isSystemDialog = true;
    private boolean isNeedIcon = false;
    /**
     * Copied onto the dialog once in createDialog. A setCancelable call after the first showDialog
     * does not reach the built dialog.
     */
    private boolean isCancelable = true;

    private String title = "";
    private String message = "";

    private View customContentView = null;
    private String[] items;
    /**
     * -1 means not set. The same holds for the three selector fields below: with -1 the button
     * keeps the background from its layout.
     */
    private int imgRes = -1;
    private int leftButtonSelector = -1;
    private int rightButtonSelector = -1;
    private int centralButtonSelector = -1;
    private TextView tvmsg = null;
    private TextView tvtitle = null;
    private ImageView mIcon = null;
    /**
     * When non-null on the system path, createDialog also puts these items on the builder before
     * the style branch. The single-choice style methods then set them again with their own
     * listener.
     */
    private String[] singleChoiceItems;
    /**
     * This is the index of the row last picked in the custom single-choice lists. Building such a
     * list sets it to checkedItem.
     */
    private int singleChoiceCurSelect = 0;
    /**
     * Set by the custom list builders to record whether the current list shows check boxes.
     */
    private boolean isNeedshowBox = false;
    /**
     * The ListView of the last custom list built. The click handlers read rows back through its
     * adapter.
     */
    private ListView mListView;

    /**
     * Set true by both custom single-choice builders before their adapters are created, so getView
     * reads the right value.
     */
    private boolean isSingleChoice = false;

    private CheckableItem[] mMultiChoiceItems;

    /**
     * Row click handlers kept as fields; each is created while its list is built and then attached
     * to mListView.
     */
    private AdapterView.OnItemClickListener cItemClickListener;
    private AdapterView.OnItemClickListener cSingleChoickClickListener;
    private AdapterView.OnItemClickListener cMultiChoiceClickListener;

    private int mProgress = 0;
    private int incrementStep = 1;
    /**
     * Upper bound for both setProgress and the system ProgressDialog's max.
     */
    private final int MAX_PROGRESS = 100;

    /**
     * Reads the live value from the system ProgressDialog. It returns 0 when that dialog was never
     * built, which includes every custom-path dialog.
     */
    public int getCurrentProgress() {
        if (mProgressDialog != null) {
            return mProgressDialog.getProgress();
        }

        return 0;
    }

    /**
     * Returns the stored value, capped at MAX_PROGRESS only when it was set through setProgress.
     */
    public int getProgress() {
        return mProgress;
    }

    public int getProgressBarIncrementStep() {
        return incrementStep;
    }

    public boolean isSystemDialog() {
        return isSystemDialog;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    private boolean leftClickable = true;
    private boolean rightClickable = true;

    /**
     * Hides both button bars. The layout must contain both ids, since each lookup result is used
     * without a null check.
     */
    private void dismissAllButton(Dialog dialog) {
        dialog.findViewById(R.id.ll_control_customize_buttons).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_control_buttons).setVisibility(View.GONE);
    }

    private String leftButtonName;
    private String rightButtonName;

    private String centralButtonName;

    /**
     * Bridges AlProgressDialog's back press to the event listener.
     */
    private void progressBarOnBackPressed() {
        if (mAlertDialogEventsListener != null) {
            mAlertDialogEventsListener.onBackPressed();
        }
    }

    /**
     * Shown as the builder icon or in the icon ImageView. dismissDialog recycles it, so the caller
     * must not draw it again after the dialog closes.
     */
    private Bitmap mBitmap;

    private AlertDialogEventListener mAlertDialogEventsListener;

    /**
     * Couples a layout Button with the AlOnClickListener to run on click. setDefaultListener later
     * reads its mButton and mListener.
     */
    private AlButton mCustomleftButton;

    private AlItemOnClickListener mItemClickListener;

    private AlOnClickListener mLeftKeyListener;

    private AlOnClickListener mRightKeyListener;

    private AlOnClickListener mCentralKeyListener;

    private AlMultiChoiceOnClickListener mMultiChoiceListener;

    /**
     * The two system two-button builders and the two-button progress builder overwrite this field
     * and postiveListener at build time, so a value set through the setters before showDialog is
     * replaced for those styles.
     */
    private DialogInterface.OnClickListener negativeListener;

    private DialogInterface.OnClickListener postiveListener;
    private DialogInterface.OnClickListener neutralListener;

    private DialogInterface.OnClickListener itemListener;

    private View.OnClickListener onClickListener;

    /**
     * Starting index for both single-choice paths. The custom path also copies it into
     * singleChoiceCurSelect.
     */
    private int checkedItem;

    private DialogInterface.OnClickListener singleChoiceListener;

    private AlItemOnClickListener mSingleChoiceListener;

    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    private AlButton mCustomRightButton;

    private AlButton mCustomCentralButton;

    /**
     * Read once in createOtherComponent. setCurrentProgressMessage writes the view directly
     * instead of this field.
     */
    private String progressMessage;

    private TextView tvProgressMessage;

    /**
     * Pre-filled into the edit field of the edit-name layout. textWatcher is attached to that same
     * field.
     */
    private String editStr;

    private TextWatcher textWatcher;

    // 婚庆
    private WeddingBtnListen weddingBtnListen;
    private String giftPrizaPrice;
    private String imgUrl;
    private String silverValue;
    private String recycleTag;
    private boolean isHave;

    /**
     * Text and color for the optional dialog_message1 slot. A color of 0 leaves the layout's
     * color, and the same holds for threeMsgColor.
     */
    private String secondMessage;
    private int secondMsgColor;

    /**
     * Color strings go through Color.parseColor, so they need a form it accepts, such as
     * "#FF0000".
     */
    private String leftTextColor;
    private String rightTextColor;

    private TextView second_dialog_message;
    private String threeMessage;
    private TextView three_dialog_message;
    private int threeMsgColor;

    private ImageView dialog_title_line;

    /**
     * This constructor and the next one leave mStyle unset, unlike the style-taking constructors
     * that the factories use.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            boolean isNeedIcon, String title, String message, View customContentView) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.isNeedIcon = isNeedIcon;

        this.customContentView = customContentView;
    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            boolean isNeedIcon, String title, String message) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;

        this.isNeedIcon = isNeedIcon;
    }

    /**
     * Constructor for the edit-name style. Only the fields that createCustomDialogWithEditShowName
     * reads are set.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, TextWatcher watcher,
            String editStr) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.mStyle = style;
        this.textWatcher = watcher;
        this.editStr = editStr;
    }

    /**
     * Stores the heart list and the buy listener. buyBtnClickListener hands the tapped heart to
     * that listener.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, ArrayList<GameLoveHeart> gameLoveHeartsList,
            GameHeartBuyClickListener listener) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.gameLoveHeartsList = gameLoveHeartsList;
        this.listener = listener;
    }

    /** 缓存清理 **/
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, ArrayList<CacheItem> list, String title,
            DeleteCacheListener listener, UpdateDeleteCacheItemListener updateItemListener) {
        // Keeps the cache list by reference. The adapter built later shares the same list object,
        // so changes the caller makes to it show up after notifyDataSetChanged.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.cacheItemList = list;
        this.title = title;

        this.deleteCacheListener = listener;
        this.updateDeleteCacheItemListener = updateItemListener;

    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.mStyle = style;
    }

    /**
     * Leaves the title at its default empty string, so the custom title slot falls back to
     * text_prompt.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String message) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.message = message;
    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, boolean isHtml) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.mStyle = style;
        this.isHtml = isHtml;
    }

    /**
     * items feeds the plain list styles, both system and custom, and also the profile-background
     * list.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String[] items) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.items = items;
        this.mStyle = style;
    }

    /**
     * Stored as multiChoiceItems rather than items, so only the multi-choice builders see these
     * names.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String[] items,
            boolean[] multiChoiceitems) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.multiChoiceItems = items;
        this.mStyle = style;
        this.multiCheckedItem = multiChoiceitems;
    }

    /**
     * Stored as singleChoiceItems, which also makes createDialog's system path set single-choice
     * items on the builder.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String[] items, int checkedItem) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.singleChoiceItems = items;
        this.checkedItem = checkedItem;
        this.mStyle = style;
    }

    /** 单选带标题和X **/
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String[] items, int checkedItem,
            boolean isShowCheckItem) {
        // Same as the previous constructor, plus the flag that controls whether checkedItem starts
        // checked in the title-close list.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.singleChoiceItems = items;
        this.checkedItem = checkedItem;
        this.mStyle = style;
        this.isShowCheckItem = isShowCheckItem;
    }

    /**
     * The progress styles keep the title. The system path passes it to the ProgressDialog when it
     * is not null.
     */
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, int orginalProgress) {
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.mStyle = style;

        mProgress = orginalProgress;
    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, int imageId) {
        // imageId is read only by the guild and Jinlanpu layouts, as a background resource.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.title = title;
        this.message = message;
        this.imageId = imageId;

    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, String url, String prizaValue,
            String tag, boolean hasGet, int id) {
        // Only constructor that sets imgUrl, silverValue, recycleTag, isHave and gamePropsId.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.message = message;
        this.imgUrl = url;
        this.silverValue = prizaValue;
        this.recycleTag = tag;
        this.isHave = hasGet;
        this.title = title;
        this.gamePropsId = id;

    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, WeddingBtnListen listen,
            String giftPrice) {
        // Sets the wedding listener and the gift price string together for the red and sugar
        // styles.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.mStyle = style;
        this.weddingBtnListen = listen;
        this.giftPrizaPrice = giftPrice;
    }

    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String title, String message, View customContentView) {
        // customContentView may already sit in another parent. The custom-view builders detach it
        // before adding it.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.title = title;
        this.message = message;
        this.mStyle = style;
        this.customContentView = customContentView;
    }

    /** 組織邀請任務窗口 **/
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            DialogStyle style, String[] invateStrArr,
            int[] invateResArr, InvateTaskClickListener invateTaskClickListener) {
        // Stores both arrays and the task listener used by createCustomDialogWithInvateTask.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.invateStrArr = invateStrArr;
        this.invateResArr = invateResArr;
        this.invateTaskClickListener = invateTaskClickListener;
    }
    
    /** 組織邀請檢查窗口 **/
    public AlertDialogCreator(BaseActivity context, boolean isSystemDialog,
            String title, DialogStyle style, String[] invateStrArr, InvateOrgCheckClickListener invateOrgCheckClickListener) {
        // Stores the org-check list inputs and the title shown above that list.
        this.mContext = context;

        this.isSystemDialog = isSystemDialog;
        this.mStyle = style;
        this.title = title;
        this.invateStrArr = invateStrArr;
        this.invateOrgCheckClickListener = invateOrgCheckClickListener;
    }


    /**
     * Shows the usual order for a custom button: inflate the layout, wrap the Button with its
     * listener, apply a caller name only when non-empty and a selector only when not -1, then
     * attach the click handler. The handler goes last so it wraps the final AlButton.
     */
    private void createCustomDialogWithAddOrgSuccess(Dialog dialog) {
        setDialogContentView(dialog, R.layout.add_org_success_dialog_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        setDefaultListener(mCustomleftButton);
    }

    /**
     * Builds the delete-cache list. There is no button wiring here; each row's delete button
     * closes the dialog through deleteCacheBtnClickListener.
     */
    private void createCustomDialogWithDeleteCache(Dialog dialog) {
        setDialogContentView(dialog, R.layout.list_cache_dialog);
        TextView titleText = (TextView) dialog.findViewById(R.id.cache_sure_delete_title);
        titleText.setText(this.title);
        ListView list_cache = (ListView) dialog.findViewById(R.id.list_cache);
        DeleteCacheAdapter adapter = new DeleteCacheAdapter();
        adapter.setList(cacheItemList);
        list_cache.setItemsCanFocus(false);
        list_cache.setAdapter(adapter);

        // Runs after setAdapter, so the caller receives an adapter already attached to the list.
        updateDeleteCacheItemListener.onUpdateItem(adapter);
    }

    /**
     * Fixed names, background and text color come first. Caller-set names and selectors are
     * applied after them, so a caller value replaces the fixed one.
     */
    private void createCustomDialogWithDivorce(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        mCustomleftButton.setButtonName(mContext
                .getString(R.string.ignore_divorce));
        mCustomRightButton
                .setButtonName(mContext.getString(R.string.maybe_think));
        mCustomRightButton.setButtonBackGroundResource(mContext
                .getResources().getDrawable(R.drawable.greenbtn));
        mCustomRightButton.setTextColor("#FFFFFF");

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Edit-name layout with two buttons. setDefaultListener skips dismissDialog for this style, so
     * the caller's button listeners must close the dialog themselves.
     */
    private void createCustomDialogWithEditShowName(Dialog dialog) {
        setDialogContentView(dialog, R.layout.edit_name_dialog);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);
        view = (View) dialog.findViewById(R.id.dialog_message);
        view.setVisibility(View.GONE);

        final EditText editText = (EditText) dialog.findViewById(R.id.editName);
        editText.setText(editStr);
        editText.addTextChangedListener(textWatcher);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested first so the delayed showSoftInput call targets a field that already
        // holds focus.
        editText.requestFocus();
        // show the soft keyboard once the dialog has had time to lay out
        new Timer().schedule(new TimerTask() {
            // run executes on the Timer's own background thread, not on the main thread. Each call
            // of this method starts a new Timer.
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Two-button guild layout. Title, message and image are written here directly, and
     * createOtherComponent later fills the same title and message ids again.
     */
    private void createCustomDialogWithGuild(Dialog dialog) {
        setDialogContentView(dialog, R.layout.guild_dialog_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        titleText.setText(this.title);

        TextView messageText = (TextView) dialog.findViewById(R.id.dialog_message);
        messageText.setText(this.message);

        ImageView picImage = (ImageView) dialog.findViewById(R.id.dialog_pmh_image);
        // imageId is 0 unless one of the image constructors set it. With 0, setBackgroundResource
        // removes any background.
        picImage.setBackgroundResource(this.imageId);

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * One central button on the divorce layout; the two-button bar keeps whatever visibility the
     * layout gives it.
     */
    private void createCustomDialogWithHostSendHongBao(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout);
        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        setDefaultListener(mCustomCentralButton);

    }

    /**
     * A row click calls the listener with the row position and then closes with dialog.dismiss
     * directly rather than dismissDialog. The event listener's onDismiss and App.isUIDialogShowing
     * are left as they are.
     */
    private void createCustomDialogWithInvateOrgCheck(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);

        ListView lv = (ListView) dialog.findViewById(R.id.dialog_list);
        
        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        titleText.setText(this.title);
        
        // 隐藏下方两个按钮
        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.GONE);
        view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.GONE);

        InvateOrgListAdapter adapter = new InvateOrgListAdapter(invateStrArr);
        lv.setItemsCanFocus(false);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int pos, long arg3) {
                if (invateOrgCheckClickListener != null) {
                    invateOrgCheckClickListener.onClick(pos);
                }

                dialog.dismiss();
            }
        });
        lv.setAdapter(adapter);
    }

    /**
     * Same flow as the org-check list, but the rows carry icons from invateResArr and there is no
     * title assignment here.
     */
    private void createCustomDialogWithInvateTask(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);
        ListView lv = (ListView) dialog.findViewById(R.id.dialog_list);
        // 隐藏下方两个按钮
        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.GONE);
        view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.GONE);

        InviteListAdapter adapter = new InviteListAdapter(invateStrArr, invateResArr);
        lv.setItemsCanFocus(false);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long id) {
                if (invateTaskClickListener != null) {
                    invateTaskClickListener.onClick(position);
                }

                dialog.dismiss();
            }
        });
        lv.setAdapter(adapter);
    }

    /**
     * Same wiring as the guild dialog on guild_new_dialog_layout.
     */
    private void createCustomDialogWithJinlanpuGuild(Dialog dialog) {
        setDialogContentView(dialog, R.layout.guild_new_dialog_layout);

        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center), mLeftKeyListener);

        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right), mRightKeyListener);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton.setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton.setBackgroundResource(rightButtonSelector);
        }

        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_title);
        titleText.setText(this.title);

        TextView messageText = (TextView) dialog.findViewById(R.id.dialog_message);
        messageText.setText(this.message);

        ImageView picImage = (ImageView) dialog.findViewById(R.id.dialog_pmh_image);
        picImage.setBackgroundResource(this.imageId);

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Only inflates the layout. Its title and message slots are filled afterwards by
     * createOtherComponent.
     */
    private void createCustomDialogWithNoButtonNormal(Dialog dialog) {
        setDialogContentView(dialog, R.layout.normal_list_item_dialog);
    }

    /**
     * A View can have only one parent, and addView throws IllegalStateException otherwise. The
     * custom view is therefore removed from any earlier parent, such as a dialog shown before,
     * before it is added.
     */
    private void createCustomDialogWithOneButtonAndCustomView(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_list_item_dialog);

        LinearLayout customLayout = (LinearLayout) dialog
                .findViewById(R.id.custom_layout);
        if (customContentView != null) {
            ViewGroup parent = (ViewGroup) customContentView.getParent();
            if (parent != null) {
                parent.removeView(customContentView);
            }
            customLayout.addView(customContentView);
        }

        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * One central button on the divorce layout. Its name and selector apply only when the caller
     * set them.
     */
    private void createCustomDialogWithOneButtonNormal(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout);

        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * Same as the one-button normal style on the ball-specific layout.
     */
    private void createCustomDialogWithOneButtonNormalForBall(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout_foe_ball);
        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * Two-button divorce layout that can also recolor the right button's text.
     */
    private void createCustomDialogWithOpen(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // color setters need a valid value.
        if (isStringValid(rightTextColor)) {
            mCustomRightButton.mButton.setTextColor(Color.parseColor(rightTextColor));
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * One left button on org_fuli_dialog. The name and selector overrides follow the usual
     * pattern.
     */
    private void createCustomDialogWithOrgFuli(Dialog dialog) {
        setDialogContentView(dialog, R.layout.org_fuli_dialog);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        setDefaultListener(mCustomleftButton);
    }

    /**
     * Inflates only the layout. Its message is filled by createOtherComponent, as HTML when isHtml
     * is true.
     */
    private void createCustomDialogWithRechargeHelep(Dialog dialog) {
        setDialogContentView(dialog, R.layout.recharge_help_dialog_layout);
    }

    /**
     * Like the one-button custom view, but it reveals the two-button bar. The selectors here are
     * applied before the names, which does not change the result.
     */
    private void createCustomDialogWithTwoButtonAndCustomView(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_list_item_dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);

        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        LinearLayout customLayout = (LinearLayout) dialog
                .findViewById(R.id.custom_layout);

        if (customContentView != null) {
            ViewGroup parent = (ViewGroup) customContentView.getParent();
            if (parent != null) {
                parent.removeView(customContentView);
            }
            customLayout.addView(customContentView);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Besides the usual overrides, both button text colors may be set. For example,
     * setLeftButtonTextColor("#FF0000") makes the left label red.
     */
    private void createCustomDialogWithTwoButtonNormal(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(rightTextColor)) {
            mCustomRightButton.mButton.setTextColor(Color.parseColor(rightTextColor));
        }
        if (isStringValid(leftTextColor)) {
            mCustomleftButton.mButton.setTextColor(Color.parseColor(leftTextColor));
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Vertical-button layout. Only the right button's text color override is applied here.
     */
    private void createCustomDialogWithTwoButtonThreeNormal(Dialog dialog) {
        setDialogContentView(dialog, R.layout.divorce_dialog_vertical_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);
        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(rightTextColor)) {
            mCustomRightButton.mButton.setTextColor(Color.parseColor(rightTextColor));
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * A single left button on wedding_finish_layout, closed through setDefaultListener.
     */
    private void createCustomDialogWithWeddingFinish(Dialog dialog) {
        setDialogContentView(dialog, R.layout.wedding_finish_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        setDefaultListener(mCustomleftButton);
    }

    /**
     * The right button follows the usual path. The left button goes through
     * setWeddingDefaultListener, so it reports isCheck to weddingBtnListen and its
     * mLeftKeyListener is stored but not run.
     */
    private void createCustomDialogWithWeddingSugarOrRed(Dialog dialog) {
        setDialogContentView(dialog, R.layout.wedding_btn_layout);
        mCustomleftButton = new AlButton(
                (Button) dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        setWeddingDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Plain list without check boxes. With null items it returns after hiding the buttons, before
     * any adapter or click handler is set, so mListView keeps any earlier value.
     */
    private void createCustomNoButtonWithListItemDialog(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);

        dismissAllButton(dialog);

        ArrayList<CheckableItem> itemlist = new ArrayList<AlertDialogCreator.CheckableItem>();
        if (items == null) {
            return;
        }

        for (String name : items) {
            CheckableItem item = new CheckableItem();
            item.name = name;

            itemlist.add(item);
        }

        isNeedshowBox = false;

        mListItemAdapter = new ListItemAdapter(itemlist, false);
        mListView = (ListView) dialog.findViewById(R.id.dialog_list);
        // A hint of 0 turns off the ListView's solid cache color, so the dialog background shows
        // through while the list scrolls.
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mListItemAdapter);

        cItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (mItemClickListener != null) {
                    // Dismissal happens only together with the callback. Without an item listener
                    // a row click does nothing.
                    mItemClickListener.OnClick(position);

                    dismissDialog();
                }
            }
        };

        mListView.setOnItemClickListener(cItemClickListener);
    }

    /**
     * Multi-choice list with boxes. multiChoiceItems must be non-null, because its length is read
     * without a check.
     */
    private void createCustomNoButtonWithMultiChoiceListDialog(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);

        dismissAllButton(dialog);

        ArrayList<CheckableItem> itemlist = new ArrayList<AlertDialogCreator.CheckableItem>();

        isNeedshowBox = true;

        // Fits the checked array to the item count by copying the shared prefix into a new array.
        // Three items with {true} become {true, false, false}; two items with {true, false, true}
        // become {true, false}.
        if (multiCheckedItem != null
                && multiCheckedItem.length != multiChoiceItems.length) {
            boolean[] temp = new boolean[multiChoiceItems.length];
            int length = multiCheckedItem.length > multiChoiceItems.length ? multiChoiceItems.length
                    : multiCheckedItem.length;
            for (int i = 0; i < length; ++i) {
                temp[i] = multiCheckedItem[i];
            }

            multiCheckedItem = temp;
        }

        // Each row reads multiCheckedItem[i], so a non-empty item list needs a non-null checked
        // array.
        if (multiChoiceItems.length > 0) {
            mMultiChoiceItems = new CheckableItem[multiChoiceItems.length];
            for (int i = 0; i < multiChoiceItems.length; ++i) {
                CheckableItem item = new CheckableItem();
                item.name = multiChoiceItems[i];
                item.isChecked = multiCheckedItem[i];

                itemlist.add(item);
            }
        }

        mListItemAdapter = new ListItemAdapter(itemlist, isNeedshowBox);
        mListView = (ListView) dialog.findViewById(R.id.dialog_list);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mListItemAdapter);
        cMultiChoiceClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // ListView updates its checked positions before calling this listener, so the
                // value read here is the state after the click.
                boolean isChecked = mListView.getCheckedItemPositions().get(
                        position);
                CheckableItem item = (CheckableItem) mListView.getAdapter()
                        .getItem(position);

                if (item != null) {
                    if (isChecked) {
                        item.isChecked = true;
                    } else {
                        item.isChecked = false;
                    }
                    // The drawables come from CheckableItem.isChecked, not from ListView's own
                    // checked state, so the model is updated and the list redrawn.
                    mListItemAdapter.notifyDataSetChanged();
                }

                if (mMultiChoiceListener != null) {
                    mMultiChoiceListener.OnClick(position, isChecked);
                }
            }
        };

        // CHOICE_MODE_MULTIPLE is what makes getCheckedItemPositions track toggles; without it the
        // handler would not see the clicked state.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(cMultiChoiceClickListener);
    }

    /**
     * Inflates progressbar_layout and hides both bars. mProgressDialog stays null, so the progress
     * getters and updateProgress do not touch this bar.
     */
    private void createCustomNoButtonWithProgressBarDialog(Dialog dialog) {
        setDialogContentView(dialog, R.layout.progressbar_layout);

        dismissAllButton(dialog);
    }

    /**
     * The model starts with row checkedItem checked. For items {"A","B","C"} and checkedItem 1,
     * "B" is checked and singleChoiceCurSelect is 1.
     */
    private void createCustomNoButtonWithSingleChoiceListDialog(Dialog dialog) {
        isSingleChoice = true;
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);

        dismissAllButton(dialog);

        ArrayList<CheckableItem> itemlist = new ArrayList<AlertDialogCreator.CheckableItem>();
        for (String name : singleChoiceItems) {
            CheckableItem item = new CheckableItem();
            item.name = name;

            itemlist.add(item);
        }
        // Throws IndexOutOfBoundsException when checkedItem is not within 0 to items.length - 1.
        itemlist.get(checkedItem).isChecked = true;
        singleChoiceCurSelect = checkedItem;
        isNeedshowBox = true;
        mListItemAdapter = new ListItemAdapter(itemlist, isNeedshowBox);
        mListView = (ListView) dialog.findViewById(R.id.dialog_list);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mListItemAdapter);
        cSingleChoickClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // singleChoiceCurSelect holds the row checked before this click. It is cleared
                // before the clicked row is marked, so a click on that same row keeps it checked.
                // It is updated only after the listener below has run.
                CheckableItem item = (CheckableItem) mListView.getAdapter().getItem(
                        singleChoiceCurSelect);
                if (item != null) {
                    item.isChecked = false;
                }

                item = (CheckableItem) mListView.getAdapter()
                        .getItem(position);
                if (item != null) {
                    item.isChecked = true;
                }
                mListItemAdapter.notifyDataSetChanged();

                if (mSingleChoiceListener != null) {
                    mSingleChoiceListener.OnClick(position);
                }

                singleChoiceCurSelect = position;
            }
        };

        mListView.setOnItemClickListener(cSingleChoickClickListener);
    }

    /**
     * Like the plain single-choice list on a layout with a title and a close button. Each click
     * also rewrites the title from the picked row.
     */
    private void createCustomNoButtonWithSingleChoiceTitleCloseListDialog(final Dialog dialog) {
        isSingleChoice = true;
        setDialogContentView(dialog, R.layout.single_list_title_close_layout);

        dismissAllButton(dialog);

        ArrayList<CheckableItem> itemlist = new ArrayList<AlertDialogCreator.CheckableItem>();
        for (String name : singleChoiceItems) {
            CheckableItem item = new CheckableItem();
            item.name = name;

            itemlist.add(item);
        }

        if (isShowCheckItem) {
            // Without isShowCheckItem no row starts checked, and the first click clears row 0,
            // which is not checked.
            itemlist.get(checkedItem).isChecked = true;
            singleChoiceCurSelect = checkedItem;
        }
        isNeedshowBox = true;
        mListItemTitleCloseAdapter = new ListItemTitleCloseAdapter(itemlist, isNeedshowBox);
        mListView = (ListView) dialog.findViewById(R.id.dialog_list);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mListItemTitleCloseAdapter);

        final TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        cSingleChoickClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // This clears the row picked last (at first the one checked when the dialog was
                // created), and then marks the clicked row.
                CheckableItem item = (CheckableItem) mListView.getAdapter()
                        .getItem(singleChoiceCurSelect);
                if (item != null) {
                    item.isChecked = false;
                }

                item = (CheckableItem) mListView.getAdapter().getItem(position);
                if (item != null) {
                    item.isChecked = true;
                }
                mListItemTitleCloseAdapter.notifyDataSetChanged();

                if (mSingleChoiceListener != null) {
                    mSingleChoiceListener.OnClick(position);
                }

                // item now refers to the clicked row, so the title is formatted from its name
                // through the text_game_ribao_duiyuan_title string.
                titleView.setText(mContext.getString(R.string.text_game_ribao_duiyuan_title, item.name));

                singleChoiceCurSelect = position;
            }
        };

        mListView.setOnItemClickListener(cSingleChoickClickListener);
    }

    /**
     * The button is looked up through the dialog field, not the parameter. createDialog passes
     * that same field, so both name one dialog.
     */
    private void createCustomOneButtonLayout(Dialog dialog) {
        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * Reveals and wires the central button even when the list step returned early for null items.
     */
    private void createCustomOneButtonWithListItemDialog(Dialog dialog) {
        createCustomNoButtonWithListItemDialog(dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * Builds the list first, then adds the central button on the same layout.
     */
    private void createCustomOneButtonWithMultiChoiceListDialog(Dialog dialog) {
        createCustomNoButtonWithMultiChoiceListDialog(dialog);

        createCustomOneButtonLayout(dialog);
    }

    private void createCustomOneButtonWithProgressBar(Dialog dialog) {
        createCustomNoButtonWithProgressBarDialog(dialog);

        createCustomOneButtonLayout(dialog);
    }

    /**
     * Single-choice list followed by the central button. The button's default handler dismisses
     * the dialog after its listener runs.
     */
    private void createCustomOneButtonWithSingleChoiceListDialog(Dialog dialog) {
        createCustomNoButtonWithSingleChoiceListDialog(dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomCentralButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * The close button dismisses with dialog.dismiss directly, so no AlOnClickListener runs for
     * it.
     */
    private void createCustomOneButtonWithSingleChoiceTitleCloseListDialog(final Dialog dialog) {
        createCustomNoButtonWithSingleChoiceTitleCloseListDialog(dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_customize_buttons);
        view.setVisibility(View.VISIBLE);

        View btnClose = (View) dialog.findViewById(R.id.dialog_btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mCustomCentralButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center_third),
                mCentralKeyListener);

        if (centralButtonSelector != -1) {
            mCustomCentralButton.mButton
                    .setBackgroundResource(centralButtonSelector);
        }

        if (isStringValid(centralButtonName)) {
            mCustomCentralButton.setButtonName(centralButtonName);
        }

        setDefaultListener(mCustomCentralButton);
    }

    /**
     * Shared two-button bar for the multi-choice and progress styles. Selectors are applied before
     * names.
     */
    private void createCustomTwoButtonLayout(Dialog dialog) {
        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomleftButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) this.dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Same two-button wiring as createCustomTwoButtonLayout, written inline after the plain list
     * is built.
     */
    private void createCustomTwoButtonWithListItemDialog(Dialog dialog) {
        createCustomNoButtonWithListItemDialog(dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomleftButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) this.dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    private void createCustomTwoButtonWithMultiChoiceListDialog(Dialog dialog) {
        createCustomNoButtonWithMultiChoiceListDialog(dialog);

        createCustomTwoButtonLayout(dialog);
    }

    /**
     * The progress layout hides both bars, and the two-button layout step then shows the
     * two-button bar again.
     */
    private void createCustomTwoButtonWithProgressBar(Dialog dialog) {
        createCustomNoButtonWithProgressBarDialog(dialog);

        createCustomTwoButtonLayout(dialog);
    }

    /**
     * Single-choice list plus two buttons. Both buttons dismiss through setDefaultListener after
     * their listeners run.
     */
    private void createCustomTwoButtonWithSingleChoiceListDialog(Dialog dialog) {
        createCustomNoButtonWithSingleChoiceListDialog(dialog);

        View view = (View) dialog.findViewById(R.id.ll_control_buttons);
        view.setVisibility(View.VISIBLE);

        mCustomleftButton = new AlButton(
                (Button) this.dialog.findViewById(R.id.dialog_btn_second_center),
                mLeftKeyListener);
        mCustomRightButton = new AlButton(
                (Button) this.dialog
                        .findViewById(R.id.dialog_btn_second_center_right),
                mRightKeyListener);

        if (leftButtonSelector != -1) {
            mCustomleftButton.mButton
                    .setBackgroundResource(leftButtonSelector);
        }

        if (rightButtonSelector != -1) {
            mCustomRightButton.mButton
                    .setBackgroundResource(rightButtonSelector);
        }

        if (isStringValid(leftButtonName)) {
            mCustomleftButton.setButtonName(leftButtonName);
        }

        if (isStringValid(rightButtonName)) {
            mCustomRightButton.setButtonName(rightButtonName);
        }

        setDefaultListener(mCustomleftButton);
        setDefaultListener(mCustomRightButton);
    }

    /**
     * Builds the dialog for mStyle on the path set by isSystemDialog and stores it in the dialog
     * field, then shows it. showDialog calls it only while dialog is null.
     */
    private void createDialog() {
        if (isSystemDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Style methods for the custom-view styles set the same view again. Setting it twice
            // on a builder keeps the last one.
            if (customContentView != null) {
                builder.setView(customContentView);
            }

            if (singleChoiceItems != null) {
                builder.setSingleChoiceItems(singleChoiceItems, checkedItem,
                        singleChoiceListener);
            }

            // Returns false, so the dialog's own back handling still runs after the listener and
            // the app-wide flag have been updated.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mAlertDialogEventsListener != null) {
                            mAlertDialogEventsListener.onBackPressed();
                        }

                        App.isUIDialogShowing = false;
                        App.notifyServiceUIdialogDismiss();
                    }

                    return false;
                }
            });

            builder.setCancelable(isCancelable);

            // Empty or null title and message are left off the builder, so the AlertDialog shows
            // no empty title area.
            if (isStringValid(title)) {
                builder.setTitle(title);
            }
            if (isStringValid(message)) {
                builder.setMessage(message);
            }

            if (mBitmap != null) {
                builder.setIcon(new BitmapDrawable(mBitmap));
            }

            // Styles with no branch here keep only the settings put on the builder above.
            switch (mStyle) {
                case STYLE_ONE_BUTTON_DIALOG_NORMAL:
                    createSystemDialogWithOneButtonNormal(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_NORMAL:
                    createSystemDialogWithTwoButtonNormal(builder);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW:
                    createSystemDialogWithOneButtonAndCustomView(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW:
                    createSystemDialogWithTwoButtonAndCustomView(builder);
                    break;
                case STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createSystemDialogWithNoButtonAndListItem(builder);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createSystemDialogWithOneButtonAndListItem(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createSystemDialogWithTwoButtonAndListItem(builder);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM:
                    createSystmDialogWithOneButtonAndSingleChoiceList(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM:
                    createSystmDialogWithTwoButtonAndSingleChoiceList(builder);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM:
                    createSystemDialogWithOneButtonAndMultiChoiceList(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM:
                    createSystemDialogWithTwoButtonAndMultiChoiceList(builder);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR:
                    createSystemDialogWithOneButtonAndProgressBar(builder);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR:
                    createSystemDialogWithTwoButtonAndProgressBar(builder);
                    break;
                default:
                    break;
            }

            // progress-bar styles already assigned their own dialog
            if (mStyle != DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR
                    && mStyle != DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR) {
                dialog = builder.create();
            }
            // Applies to both the builder-made dialog and a ProgressDialog already stored by the
            // progress styles.
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog = new Dialog(mContext, R.style.my_dialog);
            // No-title must be requested before setContentView, which each style method calls
            // next.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if (mAlertDialogEventsListener != null) {
                            mAlertDialogEventsListener.onBackPressed();
                        }

                        App.isUIDialogShowing = false;
                        App.notifyServiceUIdialogDismiss();
                    }
                    return false;
                }
            });
            // Each branch inflates a layout into dialog and wires it. The shared text slots are
            // filled afterwards by createOtherComponent.
            switch (mStyle) {
                case STYLE_ONE_BUTTON_DIALOG_NORMAL:
                    createCustomDialogWithOneButtonNormal(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_NORMAL:
                    createCustomDialogWithTwoButtonNormal(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW:
                    createCustomDialogWithOneButtonAndCustomView(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW:
                    createCustomDialogWithTwoButtonAndCustomView(dialog);
                    break;
                case STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createCustomNoButtonWithListItemDialog(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createCustomOneButtonWithListItemDialog(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM:
                    createCustomTwoButtonWithListItemDialog(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM:
                    createCustomOneButtonWithSingleChoiceListDialog(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM:
                    createCustomTwoButtonWithSingleChoiceListDialog(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM:
                    createCustomOneButtonWithMultiChoiceListDialog(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM:
                    createCustomTwoButtonWithMultiChoiceListDialog(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR:
                    createCustomOneButtonWithProgressBar(dialog);
                    break;
                case STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR:
                    createCustomTwoButtonWithProgressBar(dialog);
                    break;
                case STYLE_PERSON_CHANGE_BACKGROUND_DIALOG:
                    createPersonPageChangeBackgroundDialog(dialog);
                    break;
                case STYLE_GUILD_DIALOG:
                    createCustomDialogWithGuild(dialog);
                    break;
                case STYLE_JINLANPU_DIALOG:
                    createCustomDialogWithJinlanpuGuild(dialog);
                    break;
                case STYLE_INVATE_TASK:// 邀请任务
                    createCustomDialogWithInvateTask(dialog);
                    break;
                case STYLE_ORG_INVATE_CHECK:// 邀请检查
                    createCustomDialogWithInvateOrgCheck(dialog);
                    break;
                case STYLE_DELETE_CACHE:// 缓存管理
                    createCustomDialogWithDeleteCache(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_NORMAL_FOR_BALL:
                    createCustomDialogWithOneButtonNormalForBall(dialog);
                    break;
                case STYLE_HOST_SEND_HONGBAO:
                    createCustomDialogWithHostSendHongBao(dialog);
                    break;
                case STYLE_EDIT_SHOW_ROOM:
                    createCustomDialogWithEditShowName(dialog);
                    break;
                case STYLE_NO_BUTTON_DIALOG_NORMAL:
                    createCustomDialogWithNoButtonNormal(dialog);
                    break;
                case STYLE_TWO_BUTTON_THREE_DIALOG_NORMAL:
                	createCustomDialogWithTwoButtonThreeNormal(dialog);
                	break;
                case STYLE_WEDDING_FINISH:
                    createCustomDialogWithWeddingFinish(dialog);
                    break;
                case STYLE_ORG_FULI:
                    createCustomDialogWithOrgFuli(dialog);
                    break;
                case STYLE_ADD_ORG_SUCCESS:
                    createCustomDialogWithAddOrgSuccess(dialog);
                    break;
                case STYLE_RECHARGE_HELP:
                    createCustomDialogWithRechargeHelep(dialog);
                    break;
                case STYLE_WEDDING_RED:
                    createCustomDialogWithWeddingSugarOrRed(dialog);
                    break;
                case STYLE_WEDDING_SUGAR:
                    createCustomDialogWithWeddingSugarOrRed(dialog);
                    break;
                case STYLE_DIVORCE_DIALOG:
                    createCustomDialogWithDivorce(dialog);
                    break;
                case STYLE_NO_BUTTON_NO_TITLE_DIALOG_WITH_LIST_ITEM:
                    createCustomNoButtonWithListItemDialog(dialog);
                    break;
                case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_TITLE_CLOSE_LIST_ITEM:
                    createCustomOneButtonWithSingleChoiceTitleCloseListDialog(dialog);
                    break;
                default:
                    break;
            }

            // Runs after the layout is inflated, because it looks up the shared ids inside it.
            createOtherComponent();
            dialog.setCancelable(isCancelable);
            if (mStyle != DialogStyle.STYLE_DIVORCE_DIALOG || mStyle != DialogStyle.STYLE_RECHARGE_HELP
            		|| mStyle != DialogStyle.STYLE_TWO_BUTTON_THREE_DIALOG_NORMAL) {
            	dialog.setCanceledOnTouchOutside(false);
            }
            // These six styles end with outside-touch cancel on, since this assignment comes after
            // the one above.
            if (mStyle == DialogStyle.STYLE_DIVORCE_DIALOG
                    || mStyle == DialogStyle.STYLE_RECHARGE_HELP
                    || mStyle == DialogStyle.STYLE_INVATE_TASK
                    || mStyle == DialogStyle.STYLE_NO_BUTTON_DIALOG_NORMAL
                    || mStyle == DialogStyle.STYLE_TWO_BUTTON_THREE_DIALOG_NORMAL
                    || mStyle == DialogStyle.STYLE_NO_BUTTON_NO_TITLE_DIALOG_WITH_LIST_ITEM) {
                dialog.setCanceledOnTouchOutside(true);
            }

            // tvtitle and dialog_title_line come from createOtherComponent, and the list layout
            // used by this style must contain both ids.
            if (mStyle == DialogStyle.STYLE_NO_BUTTON_NO_TITLE_DIALOG_WITH_LIST_ITEM) {
                tvtitle.setVisibility(View.GONE);
                dialog_title_line.setVisibility(View.GONE);
            }
        }

        // Both paths end here. The dialog is shown once it has been fully built.
        startShowDialog();
    }

    /**
     * Looks up optional text slots by id in the inflated layout. Each lookup is null-checked, so a
     * layout only needs the slots it wants.
     */
    private void createOtherComponent() {
        tvtitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title_line = (ImageView) dialog.findViewById(R.id.dialog_title_line);
        second_dialog_message = (TextView) dialog.findViewById(R.id.dialog_message1);
        three_dialog_message = (TextView) dialog.findViewById(R.id.dialog_message2);
        if (second_dialog_message != null) {
            if (!TextUtils.isEmpty(secondMessage)) {
                second_dialog_message.setVisibility(View.VISIBLE);
                second_dialog_message.setText(secondMessage);
            } else {
                second_dialog_message.setVisibility(View.GONE);
            }
            // 0 counts as no color, so fully transparent black cannot be chosen for these slots.
            if (secondMsgColor != 0) {
                second_dialog_message.setTextColor(secondMsgColor);
            }
        }
        if (three_dialog_message != null) {
            if (!TextUtils.isEmpty(threeMessage)) {
                three_dialog_message.setVisibility(View.VISIBLE);
                three_dialog_message.setText(threeMessage);
            } else {
                three_dialog_message.setVisibility(View.GONE);
            }
            if (threeMsgColor != 0) {
                three_dialog_message.setTextColor(threeMsgColor);
            }
        }
        if (tvtitle != null) {
            // An empty or null title falls back to the text_prompt string whenever the layout has
            // a title view.
            if (title != null && title.length() > 0) {
                tvtitle.setText(title);
            } else {
                tvtitle.setText(R.string.text_prompt);
            }
        }



        // Hidden when no progress message was set before the build. setCurrentProgressMessage can
        // show it later.
        tvProgressMessage = (TextView) dialog.findViewById(R.id.progress_bar_message);
        if (tvProgressMessage != null) {
            if (isStringValid(progressMessage)) {
                tvProgressMessage.setText(progressMessage);
            } else {
                tvProgressMessage.setVisibility(View.GONE);
            }
        }
        tvmsg = (TextView) dialog.findViewById(R.id.dialog_message);
        if (tvmsg != null) {
            if (message != null && message.length() > 0) {
                // isHtml switches to Html.fromHtml, so markup in the message renders as styled
                // text.
                if(isHtml){
                    tvmsg.setText(Html.fromHtml(message));
                }else{
                    tvmsg.setText(message);
                }
            } else {
                tvmsg.setVisibility(View.GONE);
            }
        }

        // The bitmap is set first, and imgRes replaces it when not -1. With both set, the resource
        // image is the one shown.
        if (isNeedIcon) {
            mIcon = (ImageView) dialog.findViewById(R.id.icon);
            if (mIcon != null) {
                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageBitmap(mBitmap);

                if (imgRes != -1) {
                    mIcon.setVisibility(View.VISIBLE);
                    mIcon.setImageResource(imgRes);
                }
            }
        }
    }

    /**
     * items must be non-null here, because the loop reads it without a check. A row click behaves
     * like the plain list: callback, then dismiss.
     */
    private void createPersonPageChangeBackgroundDialog(Dialog dialog) {
        setDialogContentView(dialog, R.layout.single_invate_list_item_dialog);

        dismissAllButton(dialog);

        ArrayList<String> itemlist = new ArrayList<String>();
        for (String name : items) {
            itemlist.add(name);
        }

        PersonPageChangeBackgroundAdapter adapter =  new PersonPageChangeBackgroundAdapter(itemlist);
        mListView = (ListView) dialog.findViewById(R.id.dialog_list);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(adapter);

        cItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.OnClick(position);

                    dismissDialog();
                }
            }
        };

        mListView.setOnItemClickListener(cItemClickListener);
    }

    /**
     * Platform list whose item click forwards the index. Without an item listener the click does
     * nothing beyond the platform's own behavior.
     */
    private void createSystemDialogWithNoButtonAndListItem(
            AlertDialog.Builder builder) {
        if (items != null) {
            itemListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    mItemClickListener.OnClick(which);
                }
            };

            builder.setItems(items, itemListener);
        }
    }

    /**
     * Adds the OK-style button first, then the custom view. The order does not matter on a
     * builder.
     */
    private void createSystemDialogWithOneButtonAndCustomView(
            AlertDialog.Builder builder) {
        createSystemDialogWithOneButtonNormal(builder);

        if (customContentView != null) {
            builder.setView(customContentView);
        }
    }

    private void createSystemDialogWithOneButtonAndListItem(
            AlertDialog.Builder builder) {
        createSystemDialogWithNoButtonAndListItem(builder);
        createSystemDialogWithOneButtonNormal(builder);
    }

    /**
     * Pads or trims the checked array the same way as the custom path. For example, {true} with
     * three items becomes {true, false, false} before it reaches the builder.
     */
    private void createSystemDialogWithOneButtonAndMultiChoiceList(
            AlertDialog.Builder builder) {
        if (multiChoiceItems != null) {
            multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
                    if (mMultiChoiceListener == null) {
                        return;
                    }

                    mMultiChoiceListener.OnClick(which, isChecked);
                }
            };

            if (multiCheckedItem != null
                    && multiCheckedItem.length != multiChoiceItems.length) {
                boolean[] temp = new boolean[multiChoiceItems.length];
                int length = multiCheckedItem.length > multiChoiceItems.length ? multiChoiceItems.length
                        : multiCheckedItem.length;
                for (int i = 0; i < length; ++i) {
                    temp[i] = multiCheckedItem[i];
                }

                multiCheckedItem = temp;
            }

            builder.setMultiChoiceItems(multiChoiceItems, multiCheckedItem,
                    multiChoiceListener);
        }

        createSystemDialogWithOneButtonNormal(builder);
    }

    /**
     * The builder is not used here. A separate ProgressDialog becomes the dialog, and createDialog
     * skips builder.create for this style.
     */
    private void createSystemDialogWithOneButtonAndProgressBar(
            AlertDialog.Builder builder) {
        mProgressDialog = new AlProgressDialog(mContext);

        if (title != null) {
            mProgressDialog.setTitle(title);
        }

        mProgressDialog.setProgressStyle(AlProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(MAX_PROGRESS);
        // Before the dialog is shown, ProgressDialog keeps this increment and applies it when its
        // view is created, so the bar starts at incrementStep.
        mProgressDialog.incrementProgressBy(incrementStep);

        neutralListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCentralKeyListener != null) {
                    mCentralKeyListener.onClick();
                }
            }
        };

        String buttonName = App.ctx.getString(R.string.ok);
        if (isStringValid(centralButtonName)) {
            buttonName = centralButtonName;
        }

        // The two-argument setButton fills the positive slot of the ProgressDialog.
        mProgressDialog.setButton(buttonName, neutralListener);

        dialog = mProgressDialog;
    }

    /**
     * The single button is placed in the positive slot with central-key semantics. Its label falls
     * back to the ok string when no central name is set.
     */
    private void createSystemDialogWithOneButtonNormal(
            AlertDialog.Builder builder) {
        neutralListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCentralKeyListener != null) {
                    mCentralKeyListener.onClick();
                }
            }
        };

        if (isStringValid(centralButtonName)) {
            builder.setPositiveButton(centralButtonName, neutralListener);
        } else {
            builder.setPositiveButton(App.ctx.getString(R.string.ok), neutralListener);
        }
    }

    /**
     * Sets the custom view and then the two buttons, so any view the header of createDialog
     * already set is replaced by the same one.
     */
    private void createSystemDialogWithTwoButtonAndCustomView(
            AlertDialog.Builder builder) {
        if (customContentView != null) {
            builder.setView(customContentView);
        }

        createSystemDialogWithTwoButtonNormal(builder);
    }

    /**
     * Adds the items with an index-forwarding listener, then the positive and negative buttons.
     */
    private void createSystemDialogWithTwoButtonAndListItem(
            AlertDialog.Builder builder) {
        if (items != null) {
            itemListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mItemClickListener == null) {
                        return;
                    }

                    mItemClickListener.OnClick(which);
                }
            };

            builder.setItems(items, itemListener);
        }

        createSystemDialogWithTwoButtonNormal(builder);
    }

    /**
     * Same fitting of the checked array as the one-button variant, followed by two buttons.
     */
    private void createSystemDialogWithTwoButtonAndMultiChoiceList(
            AlertDialog.Builder builder) {
        if (multiChoiceItems != null) {
            multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
                    if (mMultiChoiceListener == null) {
                        return;
                    }

                    mMultiChoiceListener.OnClick(which, isChecked);
                }
            };

            if (multiCheckedItem != null
                    && multiCheckedItem.length != multiChoiceItems.length) {
                boolean[] temp = new boolean[multiChoiceItems.length];
                int length = multiCheckedItem.length > multiChoiceItems.length ? multiChoiceItems.length
                        : multiCheckedItem.length;
                for (int i = 0; i < length; ++i) {
                    temp[i] = multiCheckedItem[i];
                }

                multiCheckedItem = temp;
            }

            builder.setMultiChoiceItems(multiChoiceItems, multiCheckedItem,
                    multiChoiceListener);
        }

        createSystemDialogWithTwoButtonNormal(builder);
    }

    /**
     * Two buttons on a ProgressDialog: the left key in the positive slot through setButton, the
     * right key in the negative slot through setButton2.
     */
    private void createSystemDialogWithTwoButtonAndProgressBar(
            AlertDialog.Builder builder) {
        mProgressDialog = new AlProgressDialog(mContext);

        if (title != null) {
            mProgressDialog.setTitle(title);
        }

        mProgressDialog.setProgressStyle(AlProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(MAX_PROGRESS);
        mProgressDialog.incrementProgressBy(incrementStep);

        postiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mLeftKeyListener != null) {
                    mLeftKeyListener.onClick();
                }
            }
        };

        negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mRightKeyListener != null) {
                    mRightKeyListener.onClick();
                }
            }
        };

        String leftName = App.ctx.getString(R.string.ok);
        if (isStringValid(leftButtonName)) {
            leftName = leftButtonName;
        }

        String rightName = App.ctx.getString(R.string.cancel);
        if (isStringValid(rightButtonName)) {
            rightName = rightButtonName;
        }

        mProgressDialog.setButton(leftName, postiveListener);
        mProgressDialog.setButton2(rightName, negativeListener);

        dialog = mProgressDialog;
    }

    /**
     * The left key maps to the positive button and the right key to the negative one. Each label
     * falls back to the ok or cancel string.
     */
    private void createSystemDialogWithTwoButtonNormal(
            AlertDialog.Builder builder) {
        postiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mLeftKeyListener != null) {
                    mLeftKeyListener.onClick();
                }
            }
        };

        negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mRightKeyListener != null) {
                    mRightKeyListener.onClick();
                }
            }
        };

        if (isStringValid(leftButtonName)) {
            builder.setPositiveButton(leftButtonName, postiveListener);
        } else {
            builder.setPositiveButton(App.ctx.getString(R.string.ok), postiveListener);
        }

        if (isStringValid(rightButtonName)) {
            builder.setNegativeButton(rightButtonName, negativeListener);
        } else {
            builder.setNegativeButton(App.ctx.getString(R.string.cancel), negativeListener);
        }
    }

    /**
     * Forwards the tapped index to mSingleChoiceListener. The platform list keeps its own checked
     * state.
     */
    private void createSystmDialogWithOneButtonAndSingleChoiceList(
            AlertDialog.Builder builder) {
        if (singleChoiceItems != null) {
            singleChoiceListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSingleChoiceListener != null) {
                        mSingleChoiceListener.OnClick(which);
                    }
                }
            };

            builder.setSingleChoiceItems(singleChoiceItems, checkedItem,
                    singleChoiceListener);
        }

        createSystemDialogWithOneButtonNormal(builder);
    }

    private void createSystmDialogWithTwoButtonAndSingleChoiceList(
            AlertDialog.Builder builder) {
        if (singleChoiceItems != null) {
            singleChoiceListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mSingleChoiceListener != null) {
                        mSingleChoiceListener.OnClick(which);
                    }
                }
            };

            builder.setSingleChoiceItems(singleChoiceItems, checkedItem,
                    singleChoiceListener);
        }

        createSystemDialogWithTwoButtonNormal(builder);
    }

    /**
     * dialog must already be built. Order: close the window, clear the app-wide flag, call
     * App.notifyServiceUIdialogDismiss, call onDismiss, then recycle the bitmap so it is no longer
     * in use when recycled.
     */
    public void dismissDialog() {
        dialog.dismiss();
        App.isUIDialogShowing = false;
        App.notifyServiceUIdialogDismiss();
        if (mAlertDialogEventsListener != null) {
            mAlertDialogEventsListener.onDismiss();
        }

        RecycleBitmapUtils.recycleBitmap(mBitmap);
    }

    public Dialog getAlertDialog() {
        return dialog;
    }

    /**
     * Returns the listener currently stored, which the system two-button builders assign during
     * the build.
     */
    public DialogInterface.OnClickListener getNegativeButtonListener(DialogInterface.OnClickListener listener) {
        return negativeListener;
    }

    public DialogInterface.OnClickListener getPostiveButtonListener(DialogInterface.OnClickListener listener) {
        return postiveListener;
    }

    /**
     * Non-null and non-empty: null and "" give false, and " " gives true because whitespace is not
     * trimmed.
     */
    private boolean isStringValid(String str) {
        if (str == null) {
            return false;
        }

        if (str.length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Like every setter here, it must run before the first showDialog to affect the built dialog.
     */
    public void setCenterKeyListener(AlOnClickListener listener) {
        mCentralKeyListener = listener;
    }

    public void setCentralButtonName(String text) {
        centralButtonName = text;
    }

    public void setCentralKeySelector(int resId) {
        centralButtonSelector = resId;
    }

    /**
     * Read when the single-choice lists are built. A change after the build does not move the
     * existing check.
     */
    public void setCheckItemIndex(int checkedIndex) {
        this.checkedItem = checkedIndex;
    }

    /**
     * Runs the button's listener first, then dismisses, except for the edit-name style, whose
     * caller keeps the dialog open until it decides to close.
     */
    private void setDefaultListener(final AlButton button) {
        if (button == null) {
            return;
        }

        button.mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (button.mListener != null) {
                    button.mListener.onClick();
                }
                if (mStyle != DialogStyle.STYLE_EDIT_SHOW_ROOM) {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Replaces the AlButton's own listener: it passes isCheck to weddingBtnListen, when set, and
     * then dismisses.
     */
    private void setWeddingDefaultListener(final AlButton button) {
        if (button == null) {
            return;
        }

        button.mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(weddingBtnListen != null){
                    weddingBtnListen.onClick(isCheck);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Works only after the build, when tvProgressMessage has been looked up. Before that the call
     * has no effect.
     */
    public void setCurrentProgressMessage(String message) {
        if (tvProgressMessage != null) {
            if (isStringValid(message)) {
                tvProgressMessage.setVisibility(View.VISIBLE);
                tvProgressMessage.setText(message);
            } else {
                tvProgressMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the layout and then sets the window's width attribute to -1, the value of MATCH_PARENT.
     * It reads the window through the dialog field, which each caller passes as the parameter.
     */
    private void setDialogContentView(Dialog dialog, int layoutId) {
        dialog.setContentView(layoutId);
        WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
        layoutParams.width = -1;
    }

    public void setDialogEventsListener(
            AlertDialogEventListener alertDialogEventsListener) {
        mAlertDialogEventsListener = alertDialogEventsListener;
    }

    public void setLeftButtonName(String text) {
        leftButtonName = text;
    }

    public void setLeftButtonTextColor(String color) {
        leftTextColor = color;
    }

    public void setLeftClickable(boolean value) {
        leftClickable = value;
    }

    public void setLeftKeyListener(AlOnClickListener listener) {
        mLeftKeyListener = listener;
    }

    public void setLeftKeySelector(int resId) {
        leftButtonSelector = resId;
    }

    /**
     * A null bitmap clears mBitmap but leaves isNeedIcon as it was.
     */
    public void setIcon(Bitmap bitmap) {
        if (bitmap != null) {
            isNeedIcon = true;
        }

        mBitmap = bitmap;
    }

    /**
     * Also turns isNeedIcon on. createOtherComponent applies the resource after the bitmap, so the
     * resource wins.
     */
    public void setImageResource(int resId) {
        isNeedIcon = true;

        imgRes = resId;
    }

    public void setIsShowCheckItem(boolean isShow) {
        this.isShowCheckItem = isShow;
    }

    public void setItemClickListener(AlItemOnClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMultiChoiceClickListener(AlMultiChoiceOnClickListener listener) {
        mMultiChoiceListener = listener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPostiveButtonListener(DialogInterface.OnClickListener listener) {
        postiveListener = listener;
    }

    /**
     * Caps at MAX_PROGRESS with no lower bound: 150 becomes 100, and -5 stays -5.
     */
    public void setProgress(int orginalProgress) {
        mProgress = orginalProgress > MAX_PROGRESS ? MAX_PROGRESS
                : orginalProgress;
    }

    /**
     * Used once, when a system progress dialog is built, as its starting increment.
     */
    public void setProgressBarIncrementStep(int step) {
        incrementStep = step;
    }

    public void setRightButtonName(String text) {
        rightButtonName = text;
    }

    public void setRightButtonTextColor(String color) {
        rightTextColor = color;
    }

    public void setRightClickable(boolean value) {
        rightClickable = value;
    }

    public void setRightKeyListener(AlOnClickListener listener) {
        mRightKeyListener = listener;
    }

    public void setRightKeySelector(int resId) {
        rightButtonSelector = resId;
    }

    public void setSecondMessage(String text) {
        secondMessage = text;
    }

    public void setSecondMessageColor(int color) {
        secondMsgColor = color;
    }

    public void setThreeMessage(String text) {
        threeMessage = text;
    }

    public void setThreeMsgColor(int color) {
        threeMsgColor = color;
    }

    public void setSingleChoiceClickListener(AlItemOnClickListener listener) {
        mSingleChoiceListener = listener;
    }

    /**
     * Takes effect only before the first showDialog, because the path is chosen while building.
     */
    public void setSystemDialog(boolean flag) {
        isSystemDialog = flag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * After the first call the same dialog is shown again without a rebuild, so setter changes
     * made after that first call are not applied.
     */
    public void showDialog() {
        if (dialog != null) {
            startShowDialog();
        } else {
            createDialog();
        }
    }

    /**
     * If show throws, the exception is caught and ignored, and onShow is not called.
     */
    public void startShowDialog() {
        try {
            dialog.show();

            if (mAlertDialogEventsListener != null) {
                mAlertDialogEventsListener.onShow();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds step to the system ProgressDialog's bar. It does nothing on the custom path, where
     * mProgressDialog stays null.
     */
    public void updateProgress(int step) {
        if (mProgressDialog != null) {
            mProgressDialog.incrementProgressBy(step);
        }
    }

    /**
     * Set only by the ten-argument constructor.
     */
    private int gamePropsId;

    private boolean isShowCheckItem;

    /**
     * Callback type that takes a game prop id.
     */
    public interface MyGameInterface{
        public void onClickGameDialogBtn(int gamePropsId);
    }
    private MyGameInterface gameInterface = null;

    public void setGameinterface(MyGameInterface gameInterface){
        this.gameInterface = gameInterface;
    }

    /** 缓存清理 **/
    private ArrayList<CacheItem> cacheItemList;
    private DeleteCacheListener deleteCacheListener;
    private UpdateDeleteCacheItemListener updateDeleteCacheItemListener;

    private DialogStyle mStyle;

    private ListItemAdapter mListItemAdapter;
    private ListItemTitleCloseAdapter mListItemTitleCloseAdapter;

    /**
     * Reads the GameLoveHeart stored as the clicked view's tag, passes it on when a listener is
     * set, and then closes with dialog.dismiss directly.
     */
    private View.OnClickListener buyBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(listener != null){
                GameLoveHeart g = (GameLoveHeart) v.getTag();
                listener.onClick(g);
            }

            dialog.dismiss();
        }
    };
    private ArrayList<GameLoveHeart> gameLoveHeartsList;
    private GameHeartBuyClickListener listener;

    /** 缓存清理 **/
    private View.OnClickListener deleteCacheBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag is the CacheItem bound in DeleteCacheAdapter.getView. The dialog closes even
            // when no delete listener is set.
            if(deleteCacheListener != null){
                CacheItem g = (CacheItem) v.getTag();
                deleteCacheListener.onClick(g);
            }

            dialog.dismiss();
        }
    };

    /**
     * Passed to weddingBtnListen by the wedding left button.
     */
    private boolean isCheck = false;

    private String themesStr;

    /**
     * Names for the multi-choice lists. The matching checked flags sit in multiCheckedItem and are
     * fitted to this length when a list is built.
     */
    private String[] multiChoiceItems;
    private boolean[] multiCheckedItem;

    private int imageId;

    /**
     * Row texts for both invitation lists. invateResArr supplies the icons for the task list only.
     */
    private String[] invateStrArr;
    private int[] invateResArr;
    private InvateTaskClickListener invateTaskClickListener;
    private InvateOrgCheckClickListener invateOrgCheckClickListener;

    /**
     * Set by the recharge-help constructor. createOtherComponent reads it to pick HTML or plain
     * rendering.
     */
    private boolean isHtml;

    private ArrayList<OrganizationTouTiaoThemesTheme> tiaoThemesThemeList;
}
