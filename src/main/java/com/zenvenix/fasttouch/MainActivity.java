/*
 * Runs the app's home screen, where a start button or the text under it switches the
 * floating-touch service on and off. Side buttons open the theme, background, settings, rate,
 * more-apps and uninstall flows. onCreate starts the service at once, so isStart begins true. Each
 * toggle tap then sends the opposite command and swaps the label between the two TextToSwitched
 * entries. Theme and background choices are stored in the application object and, while isStart is
 * true, sent again as a start command. The banner follows the lifecycle methods, and many click
 * paths first try to show the interstitial.
 */
package com.zenvenix.fasttouch;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvenix.animation.ActivityAnim;
import com.zenvenix.datamodel.DialogSelectListener;
import com.zenvenix.dialog.BackgoundSelectDialog;
import com.zenvenix.dialog.DeactiveDialog;
import com.zenvenix.dialog.ExitDialog;
import com.zenvenix.dialog.IconSelectDialog;
import com.zenvenix.dialog.UninstallDialog;
import com.zenvenix.easytouch.R;
import com.zenvenix.service.EasyTouchDeviceAdminReceiver;
import com.zenvenix.service.EasyTouchService;

public class MainActivity extends Activity
{
	/**
	 * These fonts are loaded from assets in onCreate; being static, they stay null until an
	 * instance of this activity has been created.
	 */
	public static Typeface type_Roboto_Bold;

	public static Typeface type_Roboto_Medium;

	public static Typeface type_Roboto_Regular;

	AdView mAdView;

	InterstitialAd mInterstitialAd;

	private Button btSwitch;

	private EasyTouchApplication mApp;

	private Animation animation, slide_in_left, slide_out_right;

	/**
	 * Index 0 is shown while the service is meant to run, and index 1 after a stop has been sent.
	 */
	private String[] TextToSwitched = { "ENABLED", "DISABLED" };

	private int curIndex;

	private TextSwitcher textSwitcher;

	/**
	 * Mirrors the last command sent to the service: true after start, false after stop. It starts
	 * true because onCreate always sends a start.
	 */
	private boolean isStart = true;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main_activity );
		// The cast only holds if EasyTouchApplication is the application class for this package;
		// otherwise it throws ClassCastException.
		mApp = (EasyTouchApplication) getApplicationContext();
		mApp.setLaunchTime();
		type_Roboto_Bold = Typeface.createFromAsset( getAssets(), "fonts/Roboto-Bold.ttf" );

		type_Roboto_Medium = Typeface.createFromAsset( getAssets(), "fonts/Roboto-Medium.ttf" );

		type_Roboto_Regular = Typeface.createFromAsset( getAssets(), "fonts/Roboto-Regular.ttf" );

		btSwitch = findViewById( R.id.main_activity_start_button );
		textSwitcher = findViewById( R.id.main_activity_tv_switch );
		// The animation field is reused: first for a scale-down run on the button, then for a
		// fade-in run on the text switcher.
		animation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.scale_small );
		btSwitch.startAnimation( animation );
		btSwitch.setOnClickListener( handleClickEvent );
		animation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.fade_in );
		textSwitcher.startAnimation( animation );
		textSwitcher.setOnClickListener( handleClickEvent );

		slide_in_left = AnimationUtils.loadAnimation( this, R.anim.slide_in_left );
		// Both slide transitions are forced to 200 ms, overriding whatever duration the animation
		// resources define.
		slide_in_left.setDuration( 200 );
		slide_out_right = AnimationUtils.loadAnimation( this, R.anim.slide_in_right );
		slide_out_right.setDuration( 200 );

		textSwitcher.setInAnimation( slide_in_left );
		textSwitcher.setOutAnimation( slide_out_right );

		// The factory has to be set before setText is called further down, because the switcher
		// builds its two child TextViews from it; each one gets white, 20sp, centred monospace
		// text.
		textSwitcher.setFactory( new ViewSwitcher.ViewFactory()
		{

			@Override
			public View makeView()
			{
				TextView textview = new TextView( MainActivity.this );
				textview.setTextSize( 20 );
				textview.setTextColor( Color.WHITE );
				textview.setGravity( Gravity.CENTER_HORIZONTAL );
				textview.setTypeface( Typeface.MONOSPACE );
				return textview;
			}
		} );
		// Sends a start on every creation, which matches the initial isStart value and the
		// "ENABLED" label set on the next line.
		startService();
		textSwitcher.setText( TextToSwitched[ 0 ] );

		findViewById( R.id.main_activity_button_theme ).setOnClickListener( handleClickEvent );
		findViewById( R.id.main_activity_button_setting ).setOnClickListener( handleClickEvent );
		findViewById( R.id.main_activity_button_background ).setOnClickListener( handleClickEvent );
		findViewById( R.id.main_activity_button_rate ).setOnClickListener( handleClickEvent );
		findViewById( R.id.main_activity_button_more ).setOnClickListener( handleClickEvent );
		findViewById( R.id.main_activity_button_uninstall ).setOnClickListener( handleClickEvent );
		adv();
		// The interstitial is created without a load here; the first showInterstitial call is what
		// starts loading it.
		mInterstitialAd = new InterstitialAd( this );
		mInterstitialAd.setAdUnitId( getString( R.string.admob_full ) );
	}

	public void startService()
	{
		// The command is delivered through startService, so an already running service receives
		// the start action again as a new command.
		Intent startIntent = new Intent( MainActivity.this, EasyTouchService.class );
		startIntent.setAction( "com.truiton.foregroundservice.action.startforeground" );
		Log.i( "DEBUG", "setAction" );
		startService( startIntent );
		Log.i( "DEBUG", "Start Service" );
	}

	public void stopService()
	{
		// Stopping is also sent as a startService command, and the service itself acts on the stop
		// action.
		Intent stopIntent = new Intent( MainActivity.this, EasyTouchService.class );
		stopIntent.setAction( "com.truiton.foregroundservice.action.stopforeground" );
		startService( stopIntent );
	}

	public void uninstallApp()
	{
		showInterstitial();
		Intent intent = new Intent( Intent.ACTION_DELETE );
		// ACTION_DELETE with a package: URI for this app asks the system to show its uninstall
		// prompt.
		intent.setData( Uri.parse( "package:" + getPackageName() ) );
		startActivity( intent );
	}

	public void deactiveApp()
	{
		// Removes this app's device-admin grant first, then opens the uninstall dialog.
		ComponentName deviceAdmin = new ComponentName( this, EasyTouchDeviceAdminReceiver.class );
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService( Context.DEVICE_POLICY_SERVICE );
		dpm.removeActiveAdmin( deviceAdmin );
		// On API 11 and later the dialog gets the Holo no-action-bar dialog theme; older versions
		// pass 0 instead of a theme resource. Every dialog in this class follows the same split.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			new UninstallDialog( MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar );
		}
		else
		{
			new UninstallDialog( MainActivity.this, 0 );
		}
	}

	/**
	 * One listener is shared by every clickable view on this screen and dispatches on the view id.
	 */
	View.OnClickListener handleClickEvent = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			switch( v.getId() )
			{
				case R.id.layoutlinear:
				case R.id.framlayout:
					showInterstitial();

				// the device admin has to be deactivated before uninstalling
				case R.id.main_activity_button_uninstall:
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
					{
						new DeactiveDialog( MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar );
					}
					else
					{
						new DeactiveDialog( MainActivity.this, 0 );
					}
					break;

			// A tap on either the text switcher or the start button toggles the service. An
			// interstitial attempt runs first, then the button plays the scale animation.
			case R.id.main_activity_tv_switch:
			case R.id.main_activity_start_button:
				showInterstitial();

				Animation animation = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.scale );
				btSwitch.startAnimation( animation );
				// Example: right after launch isStart is true, so the first tap sends stop, shows
				// "DISABLED" and sets isStart to false. The next tap sends start and shows
				// "ENABLED" again.
				if( !isStart )
				{
					startService();
					textSwitcher.setText( TextToSwitched[ 0 ] );
					isStart = true;
				}
				else
				{
					stopService();
					textSwitcher.setText( TextToSwitched[ 1 ] );
					isStart = false;

				}
				break;
			case R.id.main_activity_button_theme:

				// The two branches differ only in the theme passed to the dialog; the listener
				// stores the selected id as the display theme.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				{
					final IconSelectDialog dialog = new IconSelectDialog( MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar );
					dialog.setDialogSelectListener( new DialogSelectListener()
					{
						@Override
						public void onSelected( int selectId )
						{
							// Re-sends the start command after the new theme is saved, unless the user stopped the service.
							mApp.setDisplayTheme( selectId );
							showInterstitial();
							if( isStart )
							{
								startService();
							}
						}
					} );
				}

				else
				{
					final IconSelectDialog dialog = new IconSelectDialog( MainActivity.this, 0 );
					dialog.setDialogSelectListener( new DialogSelectListener()
					{
						@Override
						public void onSelected( int selectId )
						{
							mApp.setDisplayTheme( selectId );
							showInterstitial();
							if( isStart )
							{
								startService();
							}
						}
					} );
				}

				break;
			case R.id.main_activity_button_background:
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				{
					final BackgoundSelectDialog dialog = new BackgoundSelectDialog( MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar );
					dialog.setDialogSelectListener( new DialogSelectListener()
					{
						@Override
						public void onSelected( int selectId )
						{
							// selectId indexes the application's colour list, so it must be below
							// that list's length; the colour value, not the index, is saved.
							mApp.setDisplayBackground( mApp.getColorList()[ selectId ] );
							showInterstitial();
							if( isStart )
							{
								startService();
							}
						}
					} );
				}
				else
				{
					final BackgoundSelectDialog dialog = new BackgoundSelectDialog( MainActivity.this, 0 );
					dialog.setDialogSelectListener( new DialogSelectListener()
					{
						@Override
						public void onSelected( int selectId )
						{
							mApp.setDisplayBackground( mApp.getColorList()[ selectId ] );
							showInterstitial();
							if( isStart )
							{
								startService();
							}
						}
					} );
				}
				break;
			case R.id.main_activity_button_setting:
				// Opens the settings screen with the shared slide-in transition.
				Intent settingIntent = new Intent( MainActivity.this, SettingActivity.class );
				MainActivity.this.startActivity( settingIntent );
				ActivityAnim.slideIn( MainActivity.this );
				break;
			case R.id.main_activity_button_more:

				// Opens a fixed store listing in whichever app handles the view intent.
				Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.zenvenix.wifihotspot" ) );
				startActivity( intent );
				ActivityAnim.slideIn( MainActivity.this );
				break;
			case R.id.main_activity_button_rate:
				String appPackageName = getPackageName();
				// Builds the listing URL from this app's own package name, so the rate button
				// points at the installed app.
				Intent rateIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=" + appPackageName ) );
				startActivity( rateIntent );
				ActivityAnim.slideIn( MainActivity.this );
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The exit dialog replaces the default back behaviour; super is not called, so the activity is
	 * not finished here.
	 */
	@Override
	public void onBackPressed()
	{
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			new ExitDialog( MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar );
		}
		else
		{
			new ExitDialog( MainActivity.this, 0 );
		}
	}

	@Override
	public void onPause()
	{
		// The banner is paused before super.onPause, resumed after super.onResume and destroyed
		// before super.onDestroy. This ties its work to the time the screen is visible.
		if( mAdView != null )
		{
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if( mAdView != null )
		{
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy()
	{
		if( mAdView != null )
		{
			mAdView.destroy();
		}
		super.onDestroy();
	}

	public void adv()
	{
		// Loads one banner request into the ad view from the layout; this runs once, from
		// onCreate.
		mAdView = findViewById( R.id.adsView );
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd( adRequest );
	}

	private void showInterstitial()
	{
		// The listener set here does nothing when the ad is closed.
		mInterstitialAd.setAdListener( new AdListener()
		{
			@Override
			public void onAdClosed()
			{
			}
		} );

		// Shows the ad only if one has already loaded, and in both cases asks for the next one. So
		// the first call after launch only starts a load and shows nothing.
		if( mInterstitialAd != null && mInterstitialAd.isLoaded() )
		{
			mInterstitialAd.show();
			requestNewAds();
		}
		else
		{
			requestNewAds();
		}
	}

	public void requestNewAds()
	{
		// A load starts only when none is in progress and none is waiting to be shown, so repeated
		// taps do not stack up requests.
		if( !mInterstitialAd.isLoading() )
		{
			if( !mInterstitialAd.isLoaded() )
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd( adRequest );
			}
		}
	}
}
