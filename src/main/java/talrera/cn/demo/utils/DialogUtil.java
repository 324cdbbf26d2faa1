/*
 * Builds a list-selection dialog in which tapping an entry reports that entry's index to a
 * listener supplied by the caller.
 */
package talrera.cn.demo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    /**
     * 对话框选择列表
     * 
     * @param title
     *            标题
     * @param items
     *            列表内容
     * @param listener
     *            监听，用户选择内容之后后回调，参数index是列表中的选择项
     */
    public static AlertDialog createItemsDialog(Context context, String title, String[] items, final ISelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based position in items, so tapping the first entry passes 0.
                listener.onSelected(which);
            }
        });
        // create only builds the dialog; the caller still has to call show on it.
        return builder.create();
    }

    /**
     * Callback that receives the index of the chosen entry.
     */
    public interface ISelectListener {
        void onSelected(int index);
    }

}
