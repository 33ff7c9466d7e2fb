/*
 * Builds xUtils image options: memory cache on, images stretched to the view with FIT_XY, no crop,
 * ARGB_8888 bitmaps, and a circular shape only when isCircular is true.
 */
package utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

public class ImgUtils {


    // 图片的显示加载的库，设置图片缓存方式、不摸糊，不失真
    public static ImageOptions imageOptions_nor(boolean isCircular) {
        return new
                ImageOptions.Builder()
                .setUseMemCache(true)
                .setImageScaleType(
                        ImageView.ScaleType.FIT_XY)
                .setCrop(false)
                .setConfig(Bitmap.Config.ARGB_8888)
                .setCircular(isCircular).build();
    }




}
