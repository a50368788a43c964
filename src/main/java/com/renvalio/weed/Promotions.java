/*
 * Shows the promotions layout and offers two View click handlers. back returns to the existing
 * main screen and finishes this one. promoLauncher maps each clicked view id to a store or web
 * link, opens it and logs a matching analytics event. onStart and onStop open and close an
 * analytics session, as the main screen does.
 */
package com.renvalio.weed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class Promotions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions);
	}
	
	@Override
    public void onStart() {
            super.onStart();
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");   
	}
	
	
	
	public void back(View v) {
		
		// The MainActivity below is brought back, with its pick request, and this screen finished,
		// so neither Promotions nor a second main screen stays on the back stack.
		final Intent home = new Intent(Promotions.this, MainActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		FlurryAgent.onEvent("BackToApp", null);
		startActivity(home);
		finish();
		
		// Called after finish so the fade replaces the default transition when leaving this
		// screen.
		overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
	
	}

	public void promoLauncher(View v) {
		
		
		// Shared by every case except the first, which builds its own intent; an id matching no
		// case opens nothing and logs nothing.
		final Intent i = new Intent(Intent.ACTION_VIEW);
		
		switch(v.getId()){
		
		case R.id.exclusive:
			final Intent iTwo = new Intent(Intent.ACTION_VIEW);
			// This link goes to a web page rather than a store listing.
			iTwo.setData(Uri.parse("http://eepurl.com/example"));
			startActivity(iTwo);
			FlurryAgent.onEvent("ExclusiveEmojis", null);
			break;
			
		case R.id.smartcollection:
			i.setData(Uri.parse("market://details?id=com.emojiworld.smartcollections"));
			startActivity(i);

			FlurryAgent.onEvent("SmartCollection", null);
			break;		
			
		case R.id.collections:
			i.setData(Uri.parse("market://details?id=com.emojiworld.collections"));
			startActivity(i);
			FlurryAgent.onEvent("Collections", null);
			break;			
			
		case R.id.angry:
			i.setData(Uri.parse("market://details?id=com.emojiworld.angryemojis"));
			startActivity(i);
			FlurryAgent.onEvent("Angry", null);
			break;
			
		case R.id.sad:
			i.setData(Uri.parse("market://details?id=com.emojiworld.sademojis"));
			startActivity(i);
			FlurryAgent.onEvent("Sad", null);
			break;
			
		case R.id.family:
			i.setData(Uri.parse("market://details?id=com.emojiworld.family"));
			startActivity(i);
			FlurryAgent.onEvent("Family", null);
			break;
			
		case R.id.dirty:
			i.setData(Uri.parse("market://details?id=com.renvalio.dirtyhd"));
			startActivity(i);
			FlurryAgent.onEvent("Dirty", null);
			break;
		
		case R.id.flirty:
			i.setData(Uri.parse("market://details?id=com.renvalio.flirty"));
			startActivity(i);
			FlurryAgent.onEvent("Flirty", null);
			break;
		
		case R.id.shady:
			i.setData(Uri.parse("market://details?id=com.textsmileys.shady"));
			startActivity(i);
			FlurryAgent.onEvent("Shady", null);
			break;
		
		case R.id.animated:
			i.setData(Uri.parse("market://details?id=com.emojiworld.animated"));
			startActivity(i);
			FlurryAgent.onEvent("Animated", null);
			break;
		
		case R.id.silly:
			i.setData(Uri.parse("market://details?id=com.textsmileys.silly"));
			startActivity(i);
			FlurryAgent.onEvent("Silly", null);
			break;
			
		case R.id.gangsta:
			i.setData(Uri.parse("market://details?id=com.smartemoticons.gangsta"));
			startActivity(i);
			FlurryAgent.onEvent("GangstaEmoticons", null);
			break;
		}
	}
	
	@Override
	public void onStop() {
            super.onStop();
            FlurryAgent.onEndSession(this);
	}

}
