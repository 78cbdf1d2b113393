/*
 * Holds the absolute external-storage directory path for saved images, ending with a separator.
 */
package com.order.fastcadence.utils;

import android.os.Environment;

import java.io.File;

public interface Constants {

    String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ImageCache" + File.separator + "GaoxiaoMall" + File.separator;

}
