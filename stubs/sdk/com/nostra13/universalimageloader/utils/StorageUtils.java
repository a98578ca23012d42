// Stand-in for the modified Universal Image Loader's StorageUtils: only the disc-cache folder name the app sets.
package com.nostra13.universalimageloader.utils;

public class StorageUtils {
	/**
	 * Sub-folder of Consts.ROOT_DIR + "Temp/" that the next displayImage call caches into ("imgs" or "head").
	 */
	public static String childImgName = "imgs";
}
