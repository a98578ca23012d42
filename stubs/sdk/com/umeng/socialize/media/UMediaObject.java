// Stand-in for the Umeng socialize SDK's UMediaObject: the media attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
	enum MediaType {
		/**
		 * Only IMAGE in this stub; the SDK's enum has more media kinds.
		 */
		IMAGE
	}

	MediaType getMediaType();

	/** The media's bytes, or null when there are none. */
	byte[] toByte();
}
