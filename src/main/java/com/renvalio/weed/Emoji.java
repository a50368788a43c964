/*
 * An immutable pair of asset sub-folder and file name naming one emoji image.
 */
package com.renvalio.weed;

public class Emoji {

	private final String mAssetSubFolder;
	private final String mFileName;

	public Emoji(String assetSubFolder, String fileName) {
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
	}

	public String getAssetSubFolder() {
		return mAssetSubFolder;
	}

	public String getFileName() {
		return mFileName;
	}
}
