// Stand-in for Universal Image Loader's disc-cache file name generator type.
package com.nostra13.universalimageloader.cache.disc.naming;

/**
 * Only a type: the stand-in loader names disc files by the URL's last path segment, because the
 * app's share code reads them under that name.
 */
public interface FileNameGenerator {
}
