/*
 * Plays a short staggered OrgMasterTextAnim over the grandchildren of one container view. start
 * collects the views inside a post, then animates the first row's views one after another and the
 * remaining rows on a later schedule.
 */
package com.elvavan.cnmeach.common.view;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.anim.OrgMasterTextAnim;
import com.daimajia.androidanimations.library.FastAnimation;

import java.util.ArrayList;

public class OrgMasterTextViewAnim {
    private ArrayList<View> firstGroupViews = new ArrayList<View>();
    private ArrayList<View> otherGroupViews = new ArrayList<View>();

    /**
     * Returns a new object each time, so both view lists start empty.
     */
    public static OrgMasterTextViewAnim getInstance(){
        return new OrgMasterTextViewAnim();
    }

    public void start(final View view, final int groupId){
        if(view == null){
            return;
        }

        // Posting defers the lookup and the animations until the view's message queue runs them.
        view.post(new Runnable() {
            @Override
            public void run() {
                collectViews(view, groupId);
                long dc = 0;
                for(View v: firstGroupViews){
                    FastAnimation.with( new OrgMasterTextAnim())
                            .delay(dc)
                            .duration(100L)
                            .playOn(v);
                    dc += 150L;
                }

                // Later rows restart at 400 ms. With three views in each of two rows, the delays
                // are 0, 150, 300, then 400, 550, 700.
                dc = 400;
                for(View v: otherGroupViews){
                    FastAnimation.with( new OrgMasterTextAnim())
                            .delay(dc)
                            .duration(100L)
                            .playOn(v);
                    dc += 150L;
                }
            }
        });
    }

    /**
     * Every child of the container must itself be a ViewGroup or the cast throws, and the id must
     * exist under view.
     */
    private void collectViews(View view, int id){
        ViewGroup groupView = (ViewGroup) view.findViewById(id);
        int count1 = groupView.getChildCount();
        for(int i=0; i<count1; i++){
            int count2 = ((ViewGroup) groupView.getChildAt(i)).getChildCount();

            for(int j=0; j<count2; j++){

                if(i == 0){
                    firstGroupViews.add(((ViewGroup) groupView.getChildAt(i)).getChildAt(j));
                }else {
                    otherGroupViews.add(((ViewGroup) groupView.getChildAt(i)).getChildAt(j));
                }
            }
        }
    }

}
