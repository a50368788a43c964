/*
 * Lists the asset folders the emoji pager shows, in order.
 */
package com.renvalio.weed;

public class Config {

	/**
	 * The asset sub-folders that hold the emoji sets, one pager page each.
	 */
	static final String[] EMOJI_ASSET_FOLDERS = { "emojis1", "emojis2" };
}
