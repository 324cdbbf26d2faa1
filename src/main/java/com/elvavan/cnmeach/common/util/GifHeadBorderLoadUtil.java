/*
 * Downloads the file called name from the picture download base URL into App.IMAGE_PATH through
 * TalreraHttp. When the download finishes, it decodes that file into a GifDrawable and shows it in
 * the given GifImageView.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifHeadBorderLoadUtil {

    public static void loadGifHeadBorder(final String name, final GifImageView gifImageView) {
        TalreraHttp.createHttp().download(App.getPicDownloadUrl(false) + name, App.IMAGE_PATH,name, true,false,new CommonDownloadListener() {

            @Override
            public void onFinish(String path) {
                // The file is rebuilt from App.IMAGE_PATH and name rather than taken from path. It
                // is shown only if it exists and the name contains ".gif"; otherwise the view is
                // left unchanged.
                File file = new File(App.IMAGE_PATH,name);
                if(file.exists() && name.contains(".gif")){
                    try {
                        GifDrawable gdGifDrawable = new GifDrawable(file);
                        gifImageView.setImageDrawable(gdGifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDownloadError(Exception e) {
                // Download errors are only printed, and the view is left as it was.
                e.printStackTrace();
            }
        });
    }
}
