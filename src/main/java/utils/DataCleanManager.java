/*
 * Adds up the bytes of every file under the app's internal cache folder and, while external
 * storage is mounted, its external cache folder, walking each tree recursively, then formats the
 * total as KB, MB or GB.
 */
package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanManager {

    /**
     * @return the size of the app's cache folders, such as "0 KB", "312 KB" or "1.25 MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when a folder can't be listed, so such a folder counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Below 1024 KB the figure is truncated, not rounded: 1,500 bytes is 1.46 KB and shows "1
        // KB". 1,310,720 bytes is 1280 KB, so it shows "1.25 MB".
        if (kb < 1024) {
            return (long) kb + " KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.2f MB", mb);
        }
        return String.format("%.2f GB", mb / 1024);
    }
}
