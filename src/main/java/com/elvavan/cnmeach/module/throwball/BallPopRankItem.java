/*
 * One ranking row: an avatar, a rank number or medal badge, a nickname, and the fan count with the
 * number highlighted. bindView fills every view from a User and a rank, so one row can be reused
 * for another user. Tapping the avatar opens that user's profile. The ranking screen uses it both
 * for list rows and for the separate self row.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

public class BallPopRankItem extends LinearLayout{
    private Context context;
    private NetworkedCacheableImageView avatarView;
    private ImageView rankBadge;
    private TextView rankText;
    private TextView fansText;
    private TextView nickText;

    public BallPopRankItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    /**
     * Text size, badge visibility and badge background are reset on every call, because a reused
     * row may still carry the previous user's medal or shrunken "100+" text.
     */
    public void bindView(final User user, int index){
        avatarView.loadImage(user.getmAvatar(), false,100,"");
        rankText.setText(""+index);
        nickText.setText(user.getNick());
        String fansCountText = this.getContext().getString(R.string.lable_pop_count,user.getFans_count());
        SpannableStringBuilder builder = new SpannableStringBuilder(fansCountText);
        ForegroundColorSpan purpleSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pop_rank_purple));
        //数量部分高亮
        int start = 2;
        // The highlight assumes the formatted string puts the count right after two leading
        // characters. For 358 fans the span covers characters 2 to 5, which are the three digits.
        int end = ("" + user.getFans_count()).length() + 2;
        builder.setSpan(purpleSpan,start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        fansText.setText(builder);
        rankText.setTextSize(16);

        // Ranks 1 to 3 replace the number with a medal; index 2, for example, shows the
        // second-place icon and empty text. Other values show the number, except negatives and
        // ranks above 100, which show "100+" at size 10. So 100 shows "100", 101 and -1 show
        // "100+", and 0 shows "0".
        switch (index){
            case 1:
                rankBadge.setVisibility(VISIBLE);
                rankText.setText("");
                rankBadge.setBackgroundResource(R.drawable.ic_pop_first);
                break;
            case 2:
                rankBadge.setVisibility(VISIBLE);
                rankText.setText("");
                rankBadge.setBackgroundResource(R.drawable.ic_pop_second);
                break;
            case 3:
                rankBadge.setVisibility(VISIBLE);
                rankText.setText("");
                rankBadge.setBackgroundResource(R.drawable.ic_pop_third);
                break;
            default:
                rankBadge.setVisibility(INVISIBLE);
                if (index < 0  || index > 100){
                    rankText.setText("100+");
                    rankText.setTextSize(10);
                }else {//任然按照正常情况显示
                    rankText.setText(index+"");
                }
                rankBadge.setBackgroundResource(0);
                break;
        }
        // A new listener is set on each bind and captures the current user, so a reused row opens
        // the right profile.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,NewFriendInfo.class);
                String jid = user.getJid();
                // A jid without "@mk" gets it appended, and the change is written back into the
                // User before the User is put in the intent.
                if (!jid.contains("@mk")){
                    jid += "@mk";
                    user.setJid(jid);
                }
                intent.putExtra("user",user);
                context.startActivity(intent);
            }
        });
    }
    private void initViews(){
        // Inflated with this view as the root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.ball_pop_rank_item,this);
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.pop_item_portrait);
        rankBadge = (ImageView) findViewById(R.id.pop_item_badge);
        rankText = (TextView) findViewById(R.id.pop_item_rank);
        nickText = (TextView) findViewById(R.id.pop_item_nick);
        fansText =(TextView) findViewById(R.id.pop_item_fans);
    }
    public BallPopRankItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BallPopRankItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public BallPopRankItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }
}
