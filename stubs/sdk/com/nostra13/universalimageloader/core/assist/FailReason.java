// Stand-in for Universal Image Loader's FailReason.
package com.nostra13.universalimageloader.core.assist;

public enum FailReason {
	IO_ERROR, DECODING_ERROR, UNSUPPORTED_URI_SCHEME, OUT_OF_MEMORY
}
