// Stand-in for the Qiniu short-video SDK's output paths: new files in the app's own "shortvideo" folder.
package com.qiniu.pili.droid.shortvideo.trim;

import android.content.Context;

import java.io.File;

public class PathUtils {

    public static void init(Context context) {
        outputDir(context).mkdirs();
    }

    public static String getOutputPath(Context context, String prefix) {
        return new File(outputDir(context), prefix + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    private static File outputDir(Context context) {
        return new File(context.getFilesDir(), "shortvideo");
    }
}
