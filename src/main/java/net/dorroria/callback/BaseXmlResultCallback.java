/*
 * Top-level callback reporting either a connection failure or a goods list with its page count.
 */
package net.dorroria.callback;

import java.util.ArrayList;

import net.dalrira.PointsGood;

/**
 * @Description: 作为调用最上层的回调
 */
public interface BaseXmlResultCallback {

    public void onConnectFail();

    public void onGetGoodsList(ArrayList<PointsGood> list, int totalPages);

}
