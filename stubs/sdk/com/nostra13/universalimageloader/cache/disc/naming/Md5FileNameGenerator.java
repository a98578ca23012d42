// Stand-in for Universal Image Loader's Md5FileNameGenerator (accepted by the configuration; see FileNameGenerator).
package com.nostra13.universalimageloader.cache.disc.naming;

/**
 * This stub hashes nothing, whereas the library's class names cache files by the URI's MD5.
 */
public class Md5FileNameGenerator implements FileNameGenerator {
}
