/*
 * Turns a File into a Uri another app can open. From API level N (24) it is a content Uri from
 * FileProvider under the authority "<package>.provider", which a provider in the manifest must
 * declare; before that it is a plain file Uri. setIntentDataAndType wraps that Uri and a MIME type
 * in an Intent for the given action.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtil {
    public static Uri getUriForFile(Context context, File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getUriForFile24(context, file);
        }else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getUriForFile24(Context context, File file){
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

    }

    public static Intent setIntentDataAndType(Context context, String action, File file, String type){
        Intent intent;
        intent = new Intent(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the receiving app open the content Uri, and NEW_TASK allows the
            // intent to be started from a non-Activity context.
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(FileProviderUtil.getUriForFile(context , file), type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        return intent;
    }
}
