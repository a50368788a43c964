/*
 * Makes one EmojiSetFragment per folder and applies the current background to each page as the
 * pager instantiates it. Every instantiated page is remembered, so notifyStyleChanged can restyle
 * them all, and pages added later get the stored flag.
 */
package com.renvalio.weed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * One EmojiSetFragment page per asset folder.
 */
public class EmojiSetsAdapter extends FragmentPagerAdapter {

	private final String[] mFolders;
	private boolean mIsBlackBackground;
	// The pages made so far, for a style change to reach them.
	private final EmojiSetFragment[] mPages;

	public EmojiSetsAdapter(Context context, FragmentManager fm, String[] folders, boolean isBlackBackground) {
		super(fm);
		mFolders = folders;
		mPages = new EmojiSetFragment[folders.length];
		mIsBlackBackground = isBlackBackground;
	}

	@Override
	public Fragment getItem(int position) {
		return EmojiSetFragment.newInstance(mFolders[position]);
	}

	@Override
	public int getCount() {
		return mFolders.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super hands back the existing fragment when the FragmentManager still holds it, so the
		// colour is applied here on every instantiation and not only in getItem.
		final EmojiSetFragment page = (EmojiSetFragment) super.instantiateItem(container, position);
		page.setBlackBackground(mIsBlackBackground);
		mPages[position] = page;
		return page;
	}

	public void notifyStyleChanged(boolean isBlackBackground) {
		mIsBlackBackground = isBlackBackground;
		for (EmojiSetFragment page : mPages) {
			if (page != null) page.setBlackBackground(isBlackBackground);
		}
	}
}
