/*
 * Robolectric tests that start MainActivity through its intents and check what it draws, shares,
 * returns and starts. Helpers store the background preference, start an activity and drain the
 * main looper, and read the first pager page and its colour. Later helpers shift the stored first
 * launch back to make days pass and answer the rating dialog. The tests use the app's preferences
 * and external cache, so each test sets up the state it relies on.
 */
package com.renvalio.weed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void storeBlackBackground(boolean isBlack) {
		context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(Preferences.KEY_BLACK_BG, isBlack).commit();
	}

	private static MainActivity start(Intent intent) {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Idling the main looper runs work posted during start-up before the test inspects the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GridView firstPage(MainActivity activity) {
		return (GridView) ((ViewPager) activity.findViewById(R.id.emojiset_pager)).getChildAt(0);
	}

	private static int pageColor(MainActivity activity) {
		return ((ColorDrawable) firstPage(activity).getBackground()).getColor();
	}

	@Test
	public void startFollowsStoredBackground() {
		for (boolean isBlack : new boolean[] { false, true }) {
			storeBlackBackground(isBlack);
			final MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
			final View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
			// Drawing the bar's background into a bitmap and reading one pixel checks its colour
			// whatever kind of drawable it is.
			final Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
			bar.getBackground().draw(new Canvas(drawn));
			assertEquals(context.getResources().getColor(isBlack ? R.color.dark_color : R.color.light_color),
					drawn.getPixel(0, 0));
			// Two pages for the two asset folders; the first set is expected to show three emojis.
			assertEquals(2, ((ViewPager) activity.findViewById(R.id.emojiset_pager)).getAdapter().getCount());
			assertEquals(3, firstPage(activity).getChildCount());
			assertEquals(isBlack ? Color.BLACK : Color.WHITE, pageColor(activity));
		}
	}

	private static Bitmap image(Uri file) throws Exception {
		return BitmapFactory.decodeStream(new FileInputStream(file.getPath()));
	}

	@Test
	public void tapSharesEmojiAsPngOfStoredSizeOnStoredBackground() throws Exception {
		storeBlackBackground(true);
		final MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		// The tap goes through the grid's listener to the activity, which shares; the chooser
		// intent carries the send intent in EXTRA_INTENT.
		firstPage(activity).performItemClick(null, 0, 0);
		final Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is a file Uri, so its path opens the written PNG directly.
		final Bitmap image = image((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
		final int edge = activity.getEmojiSize().pixels;
		assertEquals(edge, image.getWidth());
		// The corner lies outside the disc, so it shows the stored black background.
		assertEquals(Color.BLACK, image.getPixel(0, 0));
		// The first emoji of the first set, blue.png, is a blue disc.
		assertEquals(Color.rgb(30, 136, 229), image.getPixel(edge / 2, edge / 2));
	}

	@Test
	public void pickReturnsEmojiImageAndFinishes() throws Exception {
		// ACTION_GET_CONTENT makes a tap return the image as the result instead of sharing it.
		final MainActivity activity = start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		firstPage(activity).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Color.WHITE, image(shadowOf(activity).getResultIntent().getData()).getPixel(0, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startDeletesOldSharedImagesWhenDue() throws Exception {
		// Running AsyncTasks inline makes the housekeeper finish inside start, before the
		// assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final File old = new File(EmojiTmpFolderHousekeeper.getTmpFolder(context), "old.png");
		final File fresh = new File(old.getParent(), "fresh.png");
		// fresh keeps a current modification time, so it must survive both starts.
		fresh.createNewFile();
		for (boolean isDue : new boolean[] { true, false }) {
			// The first cleanup is recorded, so a second start within a day leaves old files alone.
			old.createNewFile();
			old.setLastModified(0);
			start(new Intent(Intent.ACTION_MAIN));
			assertEquals(isDue, !old.exists());
			assertTrue(fresh.exists());
		}
	}

	@Test
	public void startShowsErrorWhenTmpFolderCannotBeMade() throws Exception {
		// A plain file named tmp makes mkdirs fail, so getTmpFolder throws and the error toast
		// appears.
		new File(context.getExternalCacheDir(), "tmp").createNewFile();
		start(new Intent(Intent.ACTION_MAIN));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.error_has_occured)));
	}

	@Test
	public void menuItemsOpenContactsAndRestylePages() {
		final MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		// Stored after start, so the black page checked below comes from the menu action, not from
		// start.
		storeBlackBackground(true);
		shadowOf(activity).clickMenuItem(R.id.requestEmoji);
		assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getScheme());
		assertEquals(Color.BLACK, pageColor(activity));
		shadowOf(activity).clickMenuItem(R.id.twitter);
		assertEquals("twitter.com", shadowOf(activity).getNextStartedActivity().getData().getHost());
	}

	/**
	 * performClick runs the handler at once, so the intent it started is next in the shadow's
	 * queue.
	 */
	private static Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenStoresPromotionsShareAndHelp() {
		final MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
		assertEquals("market://search?q=pub:Sample+Studio", click(activity, R.id.promo).getDataString());
		assertEquals("market://search?q=pub:Acme+Labs", click(activity, R.id.promo3).getDataString());
		assertEquals("market://search?q=pub:Demo+Publisher", click(activity, R.id.more).getDataString());
		// share is a chooser, and the intent it wraps carries text ending in this package's store
		// link.
		final Intent share = click(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renvalio.weed"));
		activity.findViewById(R.id.help).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void promotionsTilesOpenTheirPagesAndBackReturnsToMain() {
		final MainActivity main = start(new Intent(Intent.ACTION_MAIN));
		// The intent the promo2 button started is used to build the Promotions activity itself.
		final Promotions promotions = Robolectric.buildActivity(Promotions.class, click(main, R.id.promo2)).setup().get();
		final int[] tiles = { R.id.exclusive, R.id.smartcollection, R.id.collections, R.id.angry, R.id.sad,
				R.id.family, R.id.dirty, R.id.flirty, R.id.shady, R.id.animated, R.id.silly, R.id.gangsta };
		for (int tile : tiles) {
			promotions.findViewById(tile).performClick();
			final Intent page = shadowOf(promotions).getNextStartedActivity();
			// Only the exclusive tile opens a web page; the others open store pages.
			assertEquals(tile == R.id.exclusive ? "http" : "market", page.getScheme());
		}
		promotions.findViewById(R.id.back).performClick();
		final Intent home = shadowOf(promotions).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The main screen below, which may hold a pick request, comes back instead of a new one.
		final int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(reuse, home.getFlags() & reuse);
		assertTrue(promotions.isFinishing());
	}

	private static void threeDaysPass(SharedPreferences prefs) {
		final long threeDays = 3 * 24 * 60 * 60 * 1000L;
		// Moving the stored first launch back three days makes that much time appear to have
		// passed.
		prefs.edit().putLong(AppRater.KEY_FIRST_LAUNCH, prefs.getLong(AppRater.KEY_FIRST_LAUNCH, 0) - threeDays).commit();
	}

	private static MainActivity launch(int times) {
		MainActivity activity = null;
		for (int i = 0; i < times; i++) activity = start(new Intent(Intent.ACTION_MAIN));
		return activity;
	}

	private static AlertDialog ratePrompt() {
		// Resetting forgets this dialog, so the next call sees only prompts shown since then and
		// gives null when there were none.
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return prompt;
	}

	private static void answerRatePrompt(int button) {
		ratePrompt().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratePromptAfterEnoughLaunchesAndDaysUntilRated() {
		final SharedPreferences prefs = context.getSharedPreferences(AppRater.PREFERENCES_NAME, Context.MODE_PRIVATE);
		launch(7);
		assertEquals("enough launches, too few days", null, ratePrompt());
		threeDaysPass(prefs);
		// Eighth launch with the first launch three days back: both thresholds hold and the prompt
		// shows.
		launch(1);
		answerRatePrompt(DialogInterface.BUTTON_NEUTRAL);

		// Later counts launches and days again from here.
		launch(1);
		threeDaysPass(prefs);
		launch(5);
		assertEquals("enough days, too few launches", null, ratePrompt());
		// With 1 + 5 launches the count is six and below seven; this seventh launch, three days
		// on, brings the prompt.
		final MainActivity activity = launch(1);
		answerRatePrompt(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.renvalio.weed", shadowOf(activity).getNextStartedActivity().getDataString());

		// Positive set the never flag, so app_launched returns at once.
		launch(1);
		assertEquals("never asked again", null, ratePrompt());
	}
}
