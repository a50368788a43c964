/*
 * Hosts the emoji picker screen: it reads the theme and emoji size from private shared
 * preferences, pages through emoji sets with a ViewPager, and turns a tapped emoji into either an
 * outgoing share or, when started by an image pick request, a returned image. onCreate must load
 * mSharedPrefs before anything else, because getIsBlackBackground and getEmojiSize read it
 * directly. Menu and button handlers open mail, web and store links, the promotions screen, an app
 * share chooser and a help dialog, and log analytics events. onStart and onStop open and close the
 * analytics session, and onStart may also start clean-up of temporary emoji files.
 */
package com.renvalio.weed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;

/**
 * Receives tap callbacks from EmojiSetFragment pages through onEmojiSelected.
 */
public class MainActivity extends ActionBarActivity implements EmojiSetFragment.OnEmojiSelectedListener {
	 	
	private ViewPager mPager;
	private EmojiSetsAdapter mAdapter;
	private SharedPreferences mSharedPrefs;
	private int darkColor, lightColor;
	
	
	/**
	 * True only when the launching intent asked for an image via GET_CONTENT or PICK;
	 * onEmojiSelected uses it to return the image instead of sharing it.
	 */
	private boolean mPickImage = false;
	
	private static final String TWITTER = "https://twitter.com/SampleStudioApps";
	private static final String EMAIL = "contact@acmelabs.example";
	
	private static final String APP_PACKAGE = "com.renvalio.weed";
	private static final String MARKET_URL = "https://market.android.com/details?id=";
	private static final String APP_TITLE = "Weed Emojis";
	
	private static final String APP_EMAIL_BODY = "Hey! Check out this new app I found.  It has the best hd emojis! ";
	private static final String APP_EMAIL_SUBJECT = " - Get High With Us!";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because the theme choice just below and every preference getter read
		// this object.
		mSharedPrefs = getSharedPreferences(Preferences.PREFERENCES_NAME, MODE_PRIVATE);
		final boolean isBlack = getIsBlackBackground();
	    // The theme has to be set before super.onCreate and setContentView so the inflated views
	    // pick it up; the stored flag defaults to false, which gives the light theme.
	    setTheme(isBlack ? R.style.Theme_Base_AppCompat : R.style.Theme_Base_AppCompat_Light);
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		darkColor = getResources().getColor(R.color.dark_color);
		lightColor = getResources().getColor(R.color.light_color);
		final ActionBar actionbar = this.getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		// The title and home icon are hidden, so this banner image fills the action bar as its
		// custom view.
		ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		banner.setImageDrawable(getResources().getDrawable(R.drawable.emojibar));
		actionbar.setCustomView(banner);
		final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();

	    // If we were launched via PICK_IMAGE or GET_CONTENT intent, we should
	    // send the Emoji2Share::returnImage() result
	    if ((Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK
	    		.equals(action)) && type != null
	    		&& type.startsWith("image/")) {
	    	// Example: ACTION_GET_CONTENT with type image/png sets the flag, while the same action
	    	// with a null or video type leaves it false.
	    	mPickImage = true;
	    }
		mPager = (ViewPager) findViewById(R.id.emojiset_pager);
        // The adapter receives the asset folder list and the current background flag; later style
        // changes reach it through notifyStyleChanged.
        mAdapter = new EmojiSetsAdapter(this, getSupportFragmentManager(), Config.EMOJI_ASSET_FOLDERS, getIsBlackBackground());
        mPager.setAdapter(mAdapter);
        // The action bar colour follows the same flag as the theme: the dark colour on a black
        // background, the light colour otherwise.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIsBlackBackground() ? darkColor : lightColor));
        AppRater.app_launched(this);
	}
	
	@Override
    public void onStart() {
		super.onStart();
		try {
			// Clean-up runs only when the housekeeper reports it is due; an IOException from
			// building or checking it is shown as a short toast with its message, and the screen
			// carries on.
			final EmojiTmpFolderHousekeeper task = new EmojiTmpFolderHousekeeper(this);
			if (task.isTimeToDeleteOldFiles()) task.execute();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Opens the analytics session that onStop closes.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		// The stored size is always reset to Large
		editor.putInt(Preferences.KEY_SIZE, Emoji2Share.Size.Large.ordinal());
		
		editor.commit();		
		// The size and background are then read back and written again through savePrefs, so both
		// keys hold concrete values from here on.
		final Emoji2Share.Size newSize = getEmojiSize();
		final boolean newIsBlack = getIsBlackBackground();
		savePrefs(newSize, newIsBlack);
		return true;
	}
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
	    super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		SharedPreferences.Editor editor = mSharedPrefs.edit();
		// Handle presses on the action bar items
		/**
		 * for when the users wants to request an emoji
		 * from the developer
		 **/
		if(item.getItemId() == R.id.requestEmoji){
			FlurryAgent.onEvent("RequestEmoji", null);
			// Builds a URI of the form mailto:address?subject=Request Emoji&body= with an empty
			// body, opened by whichever mail app handles ACTION_VIEW.
			final String uriBegin = "mailto:" + EMAIL;
			final String subject = "Request Emoji";
			final String body = "";
			final String uri = uriBegin + "?subject=" + subject + "&body="
					+ body;
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
	}
		// Checked separately from the request item, so any other item id skips both ifs and goes
		// straight to the shared tail below.
		if(item.getItemId() == R.id.twitter){
			FlurryAgent.onEvent("Twitter", null);
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(TWITTER));
			startActivity(i);
		}
		// Whatever item was pressed, the current size and background are rewritten and the adapter
		// is told the style, so pages redraw with the stored background.
		editor.commit();
		final Emoji2Share.Size size = getEmojiSize();		
		final boolean newIsBlack = getIsBlackBackground();
		savePrefs(size, newIsBlack);
		mAdapter.notifyStyleChanged(newIsBlack);
		return true;
	}

	/**
	 * Defaults to false, a light background, when the key was never written.
	 */
	public boolean getIsBlackBackground() {
		return mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
	}

	/**
	 * Maps the stored ordinal back to a Size: a missing key gives 0, the first constant, and a
	 * value at or beyond the number of constants, for example 3 when there are three, throws
	 * IllegalStateException.
	 */
	public Emoji2Share.Size getEmojiSize() {
		final int sizeIndex = mSharedPrefs.getInt(Preferences.KEY_SIZE, 0);
		if (sizeIndex >= Emoji2Share.Size.values().length)
			throw new IllegalStateException("Emoji size is unknown!");
		return Emoji2Share.Size.values()[sizeIndex];
	}

/**
 * Stores the background flag and the size ordinal in one commit; getEmojiSize reverses the ordinal
 * mapping, so reordering the Size constants changes what stored values mean.
 */
private void savePrefs(Emoji2Share.Size size, boolean isBlackBackground) {
		
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(Preferences.KEY_BLACK_BG, isBlackBackground);
		editor.putInt(Preferences.KEY_SIZE, size.ordinal());
		editor.commit();
	}
	
	@Override
	public void onEmojiSelected(Emoji e) {
		// Size and background are read at tap time, so the image reflects the current preferences.
		final Emoji2Share share = new Emoji2Share(this, e.getAssetSubFolder(), 
														e.getFileName(), 
														getEmojiSize(), 
														getIsBlackBackground());		
		// A picker caller gets the image back; any other launch opens a share flow.
		if (mPickImage) { 
			share.returnImage(this);
		} else {
			share.share();
		}
	}
	
	
	public void promo(View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens a store search for a publisher; startActivity throws if no installed app handles
		// market URIs.
		intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
		startActivity(intent);
		FlurryAgent.onEvent("AppPromo", null);
	}
	
	public void promo2(View v) {
		// Opens the in-app promotions screen with a fade transition; its back handler returns
		// here.
		final Intent promotions = new Intent(this, Promotions.class);
		startActivity(promotions);
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
		FlurryAgent.onEvent("Promotions", null);
	}
	
	public void promo3(View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Acme+Labs"));
		startActivity(intent);
		FlurryAgent.onEvent("AppPromo2", null);
	}
	
	public void share(View v) {	
		FlurryAgent.onEvent("ShareApp", null);
		// Shares a plain-text invitation through a chooser: subject and title are both the app
		// title plus the subject suffix, and the text is the body, a blank line, then the store
		// URL with the package appended.
		final Intent sharingIntent = new Intent(
				Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE + APP_EMAIL_SUBJECT);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, APP_EMAIL_BODY + "\n\n" + MARKET_URL  + APP_PACKAGE);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, APP_TITLE + APP_EMAIL_SUBJECT);
		startActivity(Intent.createChooser(sharingIntent, "Share This App:"));	
		}
	
	
	public void more(View v) {
		FlurryAgent.onEvent("MoreApps", null);
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Demo+Publisher"));
		startActivity(intent);
	}
	
	
	public void help(View v) {
		// Builds the how-to dialog in code, a vertical layout holding a large title and a smaller
		// two-method explanation, shown in a dialog without a title bar.
		final TitlelessDialog d = new TitlelessDialog(MainActivity.this);
		final LinearLayout l = new LinearLayout(MainActivity.this);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setPadding(10, 5, 10, 5);
		final TextView title = new TextView(MainActivity.this);
		title.setText(APP_TITLE + " How To");
		title.setPadding(0, 0, 0, 15);
		title.setTextSize(22f);
		l.addView(title);
		final TextView text = new TextView(MainActivity.this);
		text.setTextSize(16f);
		String aboutText = "\nMethod 1:\nTo share a emoji, simply tap it, then select the chat app you want to share it with!\n\n";
		aboutText += "Method 2:\nUsing your favorite chat app, go to attach an image. Choose " + APP_TITLE + " then pick one to share!\n";
		text.setText(aboutText);
		l.addView(text);
		d.setContentView(l);
		d.show();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Closes the analytics session opened in onStart.
		FlurryAgent.onEndSession(this);
	}
}
