/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it with small memory and
 * disk caches and the shared default display options, and the displayImage overloads forward a URL
 * and a target view to it. initImageLoader has to run before any display call, because the library
 * singleton must be initialized first.
 */
package com.order.fastcadence.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.order.fastcadence.R;

import java.io.File;

public class MImageLoader {
    private volatile static ImageLoader instance;
    private static DisplayImageOptions options;
    /**
     * The context argument is not read; loading goes straight to the library singleton with the
     * default options.
     */
    public static void displayImage(Context context, String imageUrl, ImageView imageView){
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    public static void displayImage(Context context, String imageUrl, ImageView imageView, ImageLoadingListener listener){
        ImageLoader.getInstance().displayImage(imageUrl, imageView,listener);
    }


    public static ImageLoader getInstance(){
        return instance;

    }

    public static void initImageLoader(Context context) {
        // Two low-priority worker threads serve the newest request first (LIFO). Images kept in
        // memory are capped at 240 by 400 pixels, with one size per URI, in a 3 MB cache (3 * 1024
        // * 1024 = 3,145,728 bytes). Files are stored under a fastCadence/.imagecache folder on
        // external storage.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2)
                .memoryCacheExtraOptions(240,400)
                .defaultDisplayImageOptions(getOption())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize(3* 1024 * 1024)
                .diskCacheSize(30 * 1024 * 1024)
                .diskCache(new UnlimitedDiscCache(new File(Environment.getExternalStorageDirectory()+"/fastCadence/.imagecache")))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Built lazily on first call and then reused; RGB_565 stores two bytes per pixel, and the
     * drawables cover pending, empty-URI and failed loads.
     */
    public static DisplayImageOptions getOption(){
        if (options == null){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loadingimage)
                    .showImageForEmptyUri(R.drawable.default_bg)
                    .showImageOnFail(R.drawable.default_bg)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return options;
    }

}
