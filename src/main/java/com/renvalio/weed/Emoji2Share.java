/*
 * Draws one emoji asset, scaled to a square of the chosen size over a solid black or white fill,
 * writes it as a PNG temp file in the shared tmp folder and keeps its file Uri. The constructor
 * does all the work. share then offers the Uri to a chooser as image/png, and returnImage sets it
 * as the activity's result and finishes. If writing fails, a toast shows and both later calls do
 * nothing. The grid also uses decodeAsset to draw its thumbnails.
 */
package com.renvalio.weed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One emoji as a PNG of the chosen size on a black or white background, shared or handed back.
 */
public class Emoji2Share {

	// The edge in pixels. The prefs store the ordinal.
	public enum Size {
		Small(128), Medium(256), Large(512);

		final int pixels;

		Size(int pixels) {
			this.pixels = pixels;
		}
	}

	private final Context mContext;
	// Null, after the error toast, when the image can't be written.
	private final Uri mImage;

	public Emoji2Share(Context context, String assetSubFolder, String fileName, Size size, boolean isBlackBackground) {
		mContext = context;
		Uri image = null;
		try {
			final Bitmap bitmap = Bitmap.createBitmap(size.pixels, size.pixels, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(isBlackBackground ? Color.BLACK : Color.WHITE);
			// A null source rect takes the whole asset and stretches it to fill the square,
			// whatever its own size. The filter flag smooths the scaling.
			canvas.drawBitmap(decodeAsset(context, assetSubFolder + "/" + fileName), null,
					new Rect(0, 0, size.pixels, size.pixels), new Paint(Paint.FILTER_BITMAP_FLAG));
			// getTmpFolder throws IOException when there is no usable external cache, which leads
			// to the toast below and a null image.
			final File file = File.createTempFile("emoji", ".png", EmojiTmpFolderHousekeeper.getTmpFolder(context));
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			image = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		mImage = image;
	}

	public void share() {
		if (mImage == null) return;
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, mImage);
		mContext.startActivity(Intent.createChooser(intent, "Share Emoji:"));
	}

	public void returnImage(Activity activity) {
		if (mImage == null) return;
		activity.setResult(Activity.RESULT_OK, new Intent().setData(mImage));
		activity.finish();
	}

	static Bitmap decodeAsset(Context context, String path) throws IOException {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
