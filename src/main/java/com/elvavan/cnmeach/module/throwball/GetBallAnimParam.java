/*
 * Builds two parallel coordinate arrays for a ball's path: twenty random points inside a
 * rectangle, the same points walked back in reverse, and a final point at the ball's current
 * position.
 */
package com.elvavan.cnmeach.module.throwball;

import android.graphics.Rect;
import android.view.View;

/*此class用来描述抛旋转一个球时的一些参数*/
public class GetBallAnimParam {
    private Rect bounds;
    public static final float moveSpeed = 0.5f;
    //    随机坐标点数
    public static final int POINT_NUM = 20;
    public float[] xValues;
    public float[] yValues;

    //    先在区域内随机取点，再按倒序把这些点接回去，最后一个点是球的当前位置。
    public GetBallAnimParam(Rect bounds, View ballView) {

        xValues = new float[POINT_NUM * 2 - 1];
        yValues = new float[POINT_NUM * 2 - 1];

        this.bounds = bounds;

        for (int i = 0; i < POINT_NUM; i++) {
            float xx = (float) (Math.random() * (bounds.right - bounds.left) + bounds.left);
            xValues[i] = xx;
            float yy = (float) (Math.random() * (bounds.bottom - bounds.top) + bounds.top);
            yValues[i] = yy;
        }
        for (int j = 0; j < POINT_NUM - 1; j++) {
            // With POINT_NUM 20, j from 0 to 18 fills indices 20..38 from indices 18..0. Index 38,
            // a copy of point 0, is overwritten below by the ball position.
            xValues[POINT_NUM+j] = xValues[POINT_NUM-2-j];
            yValues[POINT_NUM+j] = yValues[POINT_NUM-2-j];
        }

        xValues[xValues.length - 1] = ballView.getX();
        yValues[yValues.length - 1] = ballView.getY();
    }
}
