// Stand-in for Universal Image Loader's ImageScaleType.
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	/** Scale the decoded image down to fit the target size exactly (default: power-of-2 sampling only). */
	EXACTLY
}
