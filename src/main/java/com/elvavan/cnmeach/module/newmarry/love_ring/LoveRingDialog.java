/*
 * Standalone dialog that shows one LoveRingEntity. The constructor stores the entity, and onCreate
 * sets the content layout and then fills in the picture, name, reward and start time. The close
 * icon or a touch outside the dialog dismisses it.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

public class LoveRingDialog extends Dialog {

    private LoveRingEntity entity;
    private NetworkedCacheableImageView picImage;
    private TextView nameText;
    private TextView rewardText;
    private TextView timeText;
    private ImageView closeButton;


    public LoveRingDialog(@NonNull Context context, LoveRingEntity entity) {
        super(context, R.style.love_ring_dialog);
        this.entity = entity;
    }


    /**
     * Works only after setContentView in onCreate, since findViewById finds nothing before the
     * content is set.
     */
    private void initViews() {
        picImage = findViewById(R.id.iv_user_pic);
        nameText = findViewById(R.id.tv_name);
        rewardText = findViewById(R.id.tv_reward);
        timeText = findViewById(R.id.tv_start_time);
        closeButton = findViewById(R.id.iv_close);

        // The picture loads whatever its id is; the text fields below are set only when non-empty,
        // otherwise the layout's own text stays.
        picImage.loadImage(entity.getPicId(), false, 0, null, false, true);

        if (!TextUtils.isEmpty(entity.getName())) {
            nameText.setText(entity.getName());
        }

        // Reward and time are shown as raw strings here, without the string resources the
        // activity's popup wraps them in.
        if (!TextUtils.isEmpty(entity.getReward())) {
            rewardText.setText(entity.getReward());
        }

        if (!TextUtils.isEmpty(entity.getTime())) {
            timeText.setText(entity.getTime());
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_love_ring_content);
        // Tapping outside the window closes the dialog as well as the close icon.
        setCanceledOnTouchOutside(true);
        initViews();
    }
}
