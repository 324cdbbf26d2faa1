/*
 * Hosts the ranking fragment in a title-bar screen, opened through start with a rank type. init
 * reuses a fragment already registered under the ranking tag and otherwise creates one with the
 * type in its arguments. Rank-data events the activity receives are passed on to the fragment
 * after the base handling runs.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

import net.calnovan.ALXmppEvent;

public class NewRankingActivity extends TitleBarActivity {
    private MeachFragment fragment;
    private String fragmentTag;
    public final String Ranking_Tag = "ranking_f";

    private void init() {
        final int type = getIntent().getIntExtra("type", 0);
        // Looking the fragment up by tag first avoids adding a second copy when the fragment
        // manager already holds one, for example after a restore. In that case the type from the
        // intent is not applied again.
        fragment = (MeachFragment) getSupportFragmentManager().findFragmentByTag(Ranking_Tag);
        if (fragment != null) {
            fragmentTag = Ranking_Tag;
            return;
        }
        fragment = new MeachFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.activity_ranking, fragment, Ranking_Tag)
                .addToBackStack(null)
                .commit();
        fragmentTag = Ranking_Tag;
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, NewRankingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void handleGetRankData(ALXmppEvent event) {
        super.handleGetRankData(event);
        if (fragment != null) {
            fragment.updateXmppEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarActivityContentView(R.layout.activity_ranking);
        App.registerActivity(this, NewRankingActivity.class.getSimpleName());
        init();
        enableSlidFinish(false);
    }
}
