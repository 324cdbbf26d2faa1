/*
 * Builds and shows the pop-up dialogs of a package (inventory) screen: a buy-count chooser, a
 * timed-item panel, and detail panels for gift and non-gift goods. All of them share one Dialog,
 * created in the constructor with a fixed style. Each show method inflates a layout and makes it
 * the dialog's content, replacing whatever was there before. It then fills the views from a
 * PackageGoods or the user's balances and wires the buttons to post Messages to the caller's
 * Handler. Each Message carries a what code and the goods as obj. Only one of these dialogs can be
 * visible per instance, and dismiss closes whichever was shown last.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.ExpansionAdapter;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ExpansionInfo;
import net.dalrira.Gifts;
import net.dalrira.PackageGoods;

public class PackageDialogUtil {
	private Context context;
	/**
	 * Shared by every show method; each call swaps its content view rather than opening a second
	 * window.
	 */
	private Dialog dialog;

	public PackageDialogUtil(Context context) {
		this.context = context;
		this.dialog = new Dialog(this.context, R.style.boy_or_girl_dialog);
	}

    /**
     * 加载道具图片
     */
    private void loadGoodsImage(NetworkedCacheableImageView imageView,String url){
        // The url is reduced to a bare file id before loading, and the view is made visible
        // afterwards, which reveals photos that callers hid first with inVisibleView.
        imageView.loadImage(App.getBareFileId(url), 0.0f, true, App.commonImageDisplayOpt);
        CommonViewManager.showView(imageView);
    }

    /**
     * 取消对话框
     */
	public void dismiss(){
		// Closes the dialog whatever content it currently holds.
		this.dialog.dismiss();
	}

    /**
     * 展开时数量对话框
     */
	public void showExpansionDialog(final int num, List<ExpansionInfo> extensionList, final Handler handler){
        View view = LayoutInflater.from(this.context).inflate(R.layout.expansion_dialog, null);
        ListView expansionList = (ListView)view.findViewById(R.id.expansion_list);
        TextView goldText = (TextView)view.findViewById(R.id.text_gold);
        TextView yuanbaoText = (TextView)view.findViewById(R.id.text_yuanbao);
        TextView currentNum = (TextView)view.findViewById(R.id.text_current_num);

        // The adapter gets only the first option whose buy count equals num, so the list has at
        // most one row. For example, num 10 with options for 5, 10 and 20 shows just the 10 entry.
        // The handler is passed on so the adapter can post messages of its own.
        expansionList.setAdapter(new ExpansionAdapter(this.context, filterExpansionsByBuyNum(num, extensionList), handler));
        // Balances are shown as the number followed by a unit string from resources.
        goldText.setText(MyBalanceUtils.getMyGold() + this.context.getString(R.string.dc_label));
        yuanbaoText.setText(MyBalanceUtils.getMyYuanbao() + this.context.getString(R.string.yuan_bao_unit));
        currentNum.setText(this.context.getString(R.string.package_current_num_label, num));

        // Width fills the window and height wraps the content; every show method uses the same
        // params.
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.dialog.show();
	}

    /**
     * 展开禮物弹出层
     */
    public void showFragmentDialog(final PackageGoods goods, final Handler handler){
        View view = LayoutInflater.from(this.context).inflate(R.layout.package_fragment_dialog, null);
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NetworkedCacheableImageView photo = (NetworkedCacheableImageView)view.findViewById(R.id.photo);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView timelimit = (TextView)view.findViewById(R.id.timelimit);
        Button directUse = (Button)view.findViewById(R.id.direct_use);
        Button setDefault = (Button)view.findViewById(R.id.giveaway_gift);

        // Hidden first so nothing shows in the photo slot until loadGoodsImage makes it visible
        // again.
        CommonViewManager.inVisibleView(photo);
        loadGoodsImage(photo, goods.getFileId());
        name.setText(goods.getPropsname_label());

        // The time-limit text is set only for forever goods; otherwise the layout's default text
        // stays.
        if (goods.isForever()){
            timelimit.setText(this.context.getString(R.string.propstype_4));
        }
        // When the goods are effective, direct use is disabled with grey text and a plain
        // background, and the second button offers cancelling the default. Otherwise direct use is
        // enabled and the second button offers setting a default.
        if (goods.isEffective()){
            setDefault.setText(this.context.getString(R.string.cancellation_by_default));
            directUse.setTextColor(this.context.getResources().getColor(R.color.color_light_gray));
            directUse.setEnabled(false);
            directUse.setTextColor(context.getResources().getColor(R.color.color_999999));
            directUse.setBackgroundResource(R.drawable.mini_profile_background);
        } else {
            setDefault.setText(this.context.getString(R.string.set_default));
            directUse.setTextColor(this.context.getResources().getColor(R.color.white));
            directUse.setEnabled(true);
            directUse.setBackgroundResource(R.drawable.mine_set_diff_settings_selector);
        }

        // Direct use posts what 1002 with the goods as obj.
        directUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                msg.what = 1002;
                msg.obj = goods;
                handler.sendMessage(msg);
            }});

        // This button always posts 1006, whichever of the two labels it was given above.
        setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                msg.what = 1006;
                msg.obj = goods;
                handler.sendMessage(msg);
            }});

        this.dialog.show();
    }

    /**
     * 点击道具显示 道具的详情对话框，礼物
     */
    public void showGiftDetailDialog(final PackageGoods goods, final Handler handler){
        // Gift data comes from the local database by props id and may be null. In that case the
        // description, the checkbox visibility and its listener are all left at their layout
        // defaults.
        Gifts gifts = App.dbUtil.loadCurGiftById(goods.getProps_id());

        View view = LayoutInflater.from(this.context).inflate(R.layout.package_gift_detail_dialog, null);
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NetworkedCacheableImageView photo = (NetworkedCacheableImageView)view.findViewById(R.id.gift_photo);
        TextView name = (TextView)view.findViewById(R.id.gift_name);
        TextView desc = (TextView)view.findViewById(R.id.gift_description);
        Button directUse = (Button)view.findViewById(R.id.direct_use);
        Button giveaway = (Button)view.findViewById(R.id.giveaway_gift);
        final CheckBox antiGiveawayRandom = (CheckBox) view.findViewById(R.id.anti_giveway_random);

        loadGoodsImage(photo, goods.getFileId());
        name.setText(goods.getPropsname_label());
        if (gifts != null) {

            // The template depends on money type: yuanbao gifts use gift_desc_dc, others
            // gift_desc. Both are formatted with price, name and points in that order.
            boolean fromDiamond = Gifts.MONEY_TYPE_YUANBAO.equals(gifts.getMoneyType());
            String unitPrice = App.ctx.getString(R.string.gift_desc);
            String price = gifts.getPrice();
            String description = String.format(fromDiamond ? App.ctx.getString(R.string.gift_desc_dc) : unitPrice, price, gifts.getName(), gifts.getPoints());
            // A second lookup by the gift's own id may supply a non-empty desc2, which replaces
            // the formatted text.
            if (!TextUtils.isEmpty(gifts.getId())) {
                Gifts giftDetail = App.dbUtil.loadCurGiftById(gifts.getId());
                if (giftDetail != null && !TextUtils.isEmpty(giftDetail.getDesc2())) {
                    description = giftDetail.getDesc2();
                }
            }
            desc.setText(description);

            antiGiveawayRandom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do it by onclick listener
                }
            });

            // The checkbox is shown only when precious is exactly the string "true"; any other
            // value, including empty, hides it with GONE.
            boolean isPrecious = !TextUtils.isEmpty(gifts.getPrecious()) && gifts.getPrecious().equals("true");
            antiGiveawayRandom.setVisibility(isPrecious ? View.VISIBLE : View.GONE);

            if("251".equals(gifts.getId()) || "252".equals(gifts.getId()) || "253".equals(gifts.getId()) ||
                    "571".equals(gifts.getId()) || "406".equals(gifts.getId()) || "407".equals(gifts.getId()) ||
                    "408".equals(gifts.getId()) || "574".equals(gifts.getId())){
            }
        }

        // Posts what 1002 with the goods, the same as in the other panels.
        directUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                msg.what = 1002;
                msg.obj = goods;
                handler.sendMessage(msg);
            }});

        giveaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                msg.what = 1004;
                msg.obj = goods;
                // Giveaway posts what 1004 with arg1 set to 1 if the checkbox is checked and 0
                // otherwise. The box is read at click time, so toggling it after opening counts.
                if(antiGiveawayRandom.isChecked())
                {
                    msg.arg1 = 1;
                }
                else
                {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }});

        this.dialog.show();
    }

    /**
     * 点击道具显示 道具的详情对话框，非礼物
     */
    public void showGoodsDetailDialog(final PackageGoods goods, final Handler handler){
        View view = LayoutInflater.from(this.context).inflate(R.layout.package_goods_detail_dialog, null);
        this.dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NetworkedCacheableImageView photo = (NetworkedCacheableImageView)view.findViewById(R.id.gift_photo);
        TextView name = (TextView)view.findViewById(R.id.gift_name);
        TextView timelimit = (TextView)view.findViewById(R.id.gift_description);
        TextView originalRate = (TextView)view.findViewById(R.id.original_rate);
        TextView outRate = (TextView)view.findViewById(R.id.out_rate);
        Button directUse = (Button)view.findViewById(R.id.direct_use);
        Button setDefault = (Button)view.findViewById(R.id.giveaway_gift);

        CommonViewManager.inVisibleView(photo);
        loadGoodsImage(photo, goods.getFileId());
        name.setText(goods.getPropsname_label());

        // As in the timed panel, the limit text is replaced only for forever goods.
        if (goods.isForever()){
            timelimit.setText(this.context.getString(R.string.propstype_4));
        }
        // The original rate line is filled only when a basic rate is present; otherwise the layout
        // text remains.
        if (!TextUtils.isEmpty(goods.getBasic_rate())){
            originalRate.setText(this.context.getString(R.string.package_original_out_put, goods.getBasic_rate()));
        }

        // The extra rate is hidden when empty or exactly "0". For example, "0.5" shows it, but
        // "0.0" is also shown because only the literal "0" matches.
        if (TextUtils.isEmpty(goods.getAdd_rate()) || "0".equals(goods.getAdd_rate())){
            outRate.setVisibility(View.GONE);
        } else {
            outRate.setText(this.context.getString(R.string.package_out_put, goods.getAdd_rate()));
            outRate.setVisibility(View.VISIBLE);
        }

        // The same effective or not-effective styling rules as in the timed panel.
        if (goods.isEffective()){
            setDefault.setText(this.context.getString(R.string.cancellation_by_default));
            directUse.setTextColor(this.context.getResources().getColor(R.color.color_light_gray));
            directUse.setEnabled(false);
            directUse.setTextColor(context.getResources().getColor(R.color.color_999999));
            directUse.setBackgroundResource(R.drawable.mini_profile_background);
        } else {
            setDefault.setText(this.context.getString(R.string.set_default));
            directUse.setTextColor(this.context.getResources().getColor(R.color.white));
            directUse.setEnabled(true);
            directUse.setBackgroundResource(R.drawable.mine_set_diff_settings_selector);
        }

        directUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                msg.what = 1002;
                msg.obj = goods;
                handler.sendMessage(msg);
            }});

        setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = handler.obtainMessage();
                // isEffective is read when the button is clicked, not when the dialog was built.
                // It sends 1005 if effective and 1003 otherwise, so the code agrees with the label
                // only while the state is unchanged.
                if(goods.isEffective()){
                    msg.what = 1005;
                }
                else{
                    msg.what = 1003;
                }
                msg.obj = goods;
                handler.sendMessage(msg);
            }});

        this.dialog.show();
    }

    /**
     * Returns a new list holding at most one entry, the first whose buy number equals buyNum, or
     * an empty list when none match. Later duplicates are skipped by the break, and a null list
     * throws NullPointerException in the for-each.
     */
    private List<ExpansionInfo> filterExpansionsByBuyNum(int buyNum, List<ExpansionInfo> extensionList){

        List<ExpansionInfo> res = new ArrayList<ExpansionInfo>();
        for(ExpansionInfo ex : extensionList){
            if(buyNum == ex.getBuynum()){
                res.add(ex);
                break;
            }
        }
        return res;
    }
}
