/*
 * Dialog fragment that holds one NewLoveRingEntity. The entity travels in the fragment arguments
 * and is read back in onCreate, where a no-title style is also applied.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;

public class LoveRingAnimationDialog extends AppCompatDialogFragment {

    private NewLoveRingEntity entity;

    public static LoveRingAnimationDialog newInstance(NewLoveRingEntity entity) {
        LoveRingAnimationDialog dialog = new LoveRingAnimationDialog();
        Bundle args = new Bundle();
        // Keeping the entity in the arguments lets it be restored if the fragment is recreated;
        // the key must match the one read in onCreate.
        args.putSerializable("new_love_ring_entity", entity);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (NewLoveRingEntity) getArguments().getSerializable("new_love_ring_entity");
        // The style has to be set in onCreate, before the fragment builds its dialog.
        setStyle(STYLE_NO_TITLE, R.style.love_ring_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(0, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
