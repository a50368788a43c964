/*
 * Shows the files found in one asset folder as a four-column grid and reports a tapped one to the
 * hosting activity. The folder arrives in the arguments set by newInstance. The background flag is
 * stored in the same arguments by setBlackBackground, so the view built in onCreateView and any
 * rebuilt one show the same colour.
 */
package com.renvalio.weed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The emojis of one asset folder as a grid. A tapped one goes to the activity.
 */
public class EmojiSetFragment extends Fragment {

	public interface OnEmojiSelectedListener {
		void onEmojiSelected(Emoji e);
	}

	private static final String ARG_FOLDER = "folder";
	private static final String ARG_BLACK_BG = "black_bg";

	static EmojiSetFragment newInstance(String assetSubFolder) {
		final EmojiSetFragment fragment = new EmojiSetFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_FOLDER, assetSubFolder);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String folder = getArguments().getString(ARG_FOLDER);
		String[] fileNames;
		try {
			fileNames = getActivity().getAssets().list(folder);
		} catch (IOException e) {
			// A folder that can't be listed gives an empty grid, not an error.
			fileNames = new String[0];
		}
		final GridView grid = new GridView(getActivity());
		grid.setNumColumns(4);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, fileNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				image.setAdjustViewBounds(true);
				try {
					image.setImageBitmap(Emoji2Share.decodeAsset(getContext(), folder + "/" + getItem(position)));
				} catch (IOException e) {
					// Clears the picture on a recycled view, so a failed decode doesn't leave
					// another emoji showing.
					image.setImageBitmap(null);
				}
				return image;
			}
		});
		// The cast throws ClassCastException if the host activity doesn't implement
		// OnEmojiSelectedListener.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((OnEmojiSelectedListener) getActivity()).onEmojiSelected(
						new Emoji(folder, (String) parent.getItemAtPosition(position)));
			}
		});
		showBackground(grid);
		return grid;
	}

	// Kept in the arguments for when the view is made again.
	void setBlackBackground(boolean isBlackBackground) {
		getArguments().putBoolean(ARG_BLACK_BG, isBlackBackground);
		if (getView() != null) showBackground(getView());
	}

	private void showBackground(View grid) {
		// Until setBlackBackground has run, the key is missing, getBoolean gives false, and the
		// grid is white.
		grid.setBackgroundColor(getArguments().getBoolean(ARG_BLACK_BG) ? Color.BLACK : Color.WHITE);
	}
}
