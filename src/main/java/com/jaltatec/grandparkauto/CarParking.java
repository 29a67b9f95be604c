/*
 * Hosts the libGDX game in an Android activity and answers the game's callbacks for billing,
 * progress, dialogs, social posting and web links. Callbacks that may come from other threads are
 * posted to a handler that runs them on the main thread. Twitter network calls run on their own
 * threads and report back through that same handler. A tweet moves through a chain: connection
 * check, request token, login screen, access token, compose screen, then the status update, with
 * one spinner kept up across the whole chain. onActivityResult sends each result to the Twitter
 * step, billing or the Facebook session.
 */
package com.jaltatec.grandparkauto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.jaltatec.grandparkauto.billing.BillingAdapter;
import com.jaltatec.grandparkauto.db.DBAdapter;
import com.jaltatec.grandparkauto.social.FBSessionListener;
import com.jaltatec.grandparkauto.social.FBUtils;
import com.jaltatec.grandparkauto.social.TWLoginView;
import com.jaltatec.grandparkauto.social.TWPostView;
import com.jaltatec.grandparkauto.social.TWUtils;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.GameUtils;
import com.jaltatec.grandparkauto.utils.InfoDialog;
import com.jaltatec.grandparkauto.utils.InternetUtils;
import com.jaltatec.grandparkauto.utils.LayoutManager;
import com.jaltatec.grandparkauto.utils.PlayServicesUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class CarParking extends AndroidApplication
		implements BillingAdapter.IBillingHandler, CarParkingGame.ISocialHandler {
	/**
	 * Built in onCreate and nulled in onDestroy, so setLocale only notifies it while it exists.
	 */
	private CarParkingGame game;

	/**
	 * Dialog ids for showDialog/onCreateDialog; they reuse values of the handler codes below, but
	 * the two sets go to different methods and never meet.
	 */
	private static final int FB_INFO_DIALOG = 1; // fb
	private static final int PLAY_INFO_DIALOG = 2; // google play
	private static final int LOCALE_INFO_DIALOG = 3; // locale

	// tw variables
	private Twitter tw = null;
	/**
	 * Written by connectTwitter's thread and later traded, together with the verifier, for an
	 * access token in TWsaveAndPost.
	 */
	private RequestToken requestToken = null;
	/**
	 * authUrl is filled on the background thread before TW_LOGIN_INTENT is sent, so twLoginIntent
	 * reads it afterwards; verifier comes from the login screen's result.
	 */
	private String authUrl = "", verifier = "";
	/**
	 * Single spinner shared by showProgress and the Twitter chain; created lazily and nulled once
	 * dismissed.
	 */
	private ProgressDialog progressDlg;
	/**
	 * Message kept between the request and the UI-thread step that uses it, then reset to "".
	 */
	private String twMsg, fbMsg;

	// handler messages
	private static final int FB_POST = 1;
	private static final int TW_LOGIN_INTENT = 2;
	private static final int TW_POST = 3;
	private static final int TW_POSTED = 4;
	private static final int TW_ERROR = 5;
	private static final int WEBSITE_BROWSE = 6;
	private static final int MARKETPAGE_BROWSE = 7;
	/**
	 * These two are request codes for startActivityForResult, not handler messages;
	 * onActivityResult checks them before billing or Facebook.
	 */
	private static final int TW_AUTH_INTENT = 10;
	private static final int TW_POST_INTENT = 11;

	/**
	 * Created with the activity, so messages and runnables run on the main thread; every UI step
	 * from worker threads goes through it.
	 */
	private final CarParkingHandler handler = new CarParkingHandler(this);

	private DBAdapter dbAdapter;

	private BillingAdapter billingAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before game is built, so no localeChanged call happens here.
		setLocale();
		// Screen offsets are measured once and saved before the game starts; the manager is
		// disposed right away.
		LayoutManager lm = new LayoutManager(getWindowManager());
		lm.savePhoneRightOffset();
		lm.saveTabletBottomOffset();
		lm.dispose();
		// The database must exist first because both billing and the game take it.
		dbAdapter = new DBAdapter(this);
		billingAdapter = new BillingAdapter(this, dbAdapter, this);
		game = new CarParkingGame(dbAdapter, billingAdapter, this);
		initialize(game);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurryAppID));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		game = null;
		FBUtils.closeFacebookSession();
		tw = null;
		requestToken = null;
		if (billingAdapter != null) {
			billingAdapter.closeBilling();
			billingAdapter = null;
		}
		if (dbAdapter != null) {
			dbAdapter.closeDb();
			dbAdapter = null;
		}
		if (progressDlg != null) {
			progressDlg.dismiss();
			progressDlg = null;
		}
		super.onDestroy();
		// After releasing everything, ends the whole process so no static state, such as the
		// current locale, carries into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void setLocale() {
		// Language name in English, e.g. a German device gives "German" whatever the UI language.
		String newLocale = getResources().getConfiguration().locale
				.getDisplayLanguage(Locale.ENGLISH);
		GameUtils.setCurLocale(newLocale);
		if (game != null) {
			game.localeChanged();
		}
	}

	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		checkLocaleChanges();
	}

	@SuppressLint("DefaultLocale")
	private void checkLocaleChanges() {
		String curLocale = GameUtils.getCurLocale().getFullName();
		String newLocale = getResources().getConfiguration().locale
				.getDisplayLanguage(Locale.ENGLISH);
		// Case-insensitive compare with English rules; on a mismatch only the info dialog is shown
		// and the stored locale stays unchanged.
		if (!newLocale.toLowerCase(Locale.ENGLISH).equals(
				curLocale.toLowerCase(Locale.ENGLISH))) {
			showDialog(LOCALE_INFO_DIALOG);
		}
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		if (requestCode == TW_AUTH_INTENT) {
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				verifier = (String) extra.get(getString(R.string.twOauthVerifier));
				// No verifier means login did not finish, so the spinner is removed and the chain
				// stops.
				if (verifier == null) {
					handler.post(removeProgressBar);
				} else {
					TWsaveAndPost();
				}
			} else {
				handler.post(removeProgressBar);
			}
		} else if (requestCode == TW_POST_INTENT) {
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				String newTweet = (String) extra.get(getString(R.string.twNewTweet));
				postTwitter(newTweet);
			} else {
				handler.post(removeProgressBar);
			}
		} else {
			// Billing gets the first try; only when it is gone or does not claim the result does
			// the Facebook session get it.
			if (billingAdapter == null
					|| (!billingAdapter.handleActivityResult(requestCode,
							resultCode, data))) {
				Session session = Session.getActiveSession();
				// Keeps the low 16 bits of a non-negative code, e.g. 65600 % 65536 = 64, before
				// passing it to the session.
				int reqCode = requestCode % (int) Math.pow(2, 16);
				if (session != null) {
					session.onActivityResult(this, reqCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void setupFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!PlayServicesUtils
						.checkGooglePlayServicesAvailability(CarParking.this)) {
				}
			}
		});
	}

	@Override
	public void purchaseDone() {
		handler.post(removeProgressBar);
	}

	@Override
	public void purchaseError(final String msg) {
		// Posted so the toast is made on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showProgress(boolean show) {
		// Posts runnables instead of touching the dialog, so the game may call this from its own
		// thread.
		if (show) {
			handler.post(showProgressBar);
		} else {
			handler.post(removeProgressBar);
		}
	}

	@Override
	public void showErrorDialog() {
		showDialog(PLAY_INFO_DIALOG);
	}

	@Override
	public void postToFacebook(String msg) {
		// Message is stored and the work deferred to the main thread through FB_POST.
		fbMsg = msg;
		handler.sendEmptyMessage(FB_POST);
	}
	

	private void FBlogin() {
		// Checks run in order: app signature, connection, then post now if a session is open or
		// post once the session opens.
		if (!FBUtils.validateAppSignatureForFacebookApp(getApplicationContext())) {
			showDialog(FB_INFO_DIALOG);
		} else {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (!InternetUtils.checkInternetConnection(cm)) {
				Toast.makeText(this.getApplicationContext(),
						"No Internet connection!", Toast.LENGTH_SHORT).show();
			} else if (FBUtils.isFavebookSessionOpened()) {
				postToFacebook();
			} else {
				FBUtils.IFBHandler fbH = new FBUtils.IFBHandler() {
					@Override
					public void sessionOpened() {
						postToFacebook();
					}
				};
				FBSessionListener callBack = new FBSessionListener(fbH);
				FBUtils.openFacebookSession(this, callBack);
			}
		}
	}
	
	private void postToFacebook() {
		FBUtils.postToFacebook(this, fbMsg);
		// Cleared after use so a later post does not resend the old text.
		fbMsg = "";
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// An unknown id returns null.
		Dialog dialog = null;
		switch (id) {
		case FB_INFO_DIALOG:
			dialog = InfoDialog.getInfoDialog(this, getString(R.string.fbDlgTitle),
					getString(R.string.fbAppVersionOld));
			break;
		case PLAY_INFO_DIALOG:
			dialog = InfoDialog.getInfoDialog(this, getString(R.string.playDlgTitle),
					getString(R.string.playServicesNotAvailable));
			break;
		case LOCALE_INFO_DIALOG:
			dialog = InfoDialog.getInfoDialog(this, getString(R.string.localeDlgTitle),
					getString(R.string.localeDlgText));
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void postToTwitter(final String msg) {
		twMsg = msg;
		// TW_POST leads to TWlogin on the main thread.
		handler.sendEmptyMessage(TW_POST);
	}

	private void TWlogin() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!InternetUtils.checkInternetConnection(cm)) {
			Toast.makeText(this.getApplicationContext(),
					"No Internet connection found!", Toast.LENGTH_SHORT).show();
		} else {
			// The spinner stays up across login, auth and compose until success, error or cancel
			// removes it.
			handler.post(showProgressBar);
			boolean tConnected = TWUtils.isConnectedToTwitter(getApplicationContext());
			if (tConnected) {
				TWpost();
			} else {
				connectTwitter();
			}
		}
	}

	// ++++++++++++++++++++++ preparing for auth
	private void connectTwitter() {
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		twitter4j.conf.Configuration conf = confbuilder
				.setOAuthConsumerKey(getString(R.string.twConsumerKey))
				.setOAuthConsumerSecret(getString(R.string.twConsumerSecret))
				.build();
		if (tw == null) {
			tw = new TwitterFactory(conf).getInstance();
		}
		// The instance is reused, so any earlier access token is cleared before asking for a
		// request token.
		tw.setOAuthAccessToken(null);
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					String twCallbackUrl = getString(R.string.twOauthCallbackScheme)
							+ "://" + getString(R.string.twOauthCallbackHost);
					requestToken = tw.getOAuthRequestToken(twCallbackUrl);
					authUrl = requestToken.getAuthenticationURL();
					// authUrl is set before the message, so the main thread sees it when opening
					// the login screen.
					handler.sendEmptyMessage(TW_LOGIN_INTENT);
				} catch (TwitterException e) {
					// On failure the spinner goes and TWerror shows the error on the main thread.
					handler.post(removeProgressBar);
					handler.sendEmptyMessage(TW_ERROR);
				}
			}
		};
		t.start();
	}

	// ++++++++++++++++++++++
	// auth and authenticated
	private void twLoginIntent() {
		Intent i = new Intent(this, TWLoginView.class);
		i.putExtra(getString(R.string.twUrl), authUrl);
		startActivityForResult(i, TW_AUTH_INTENT);
	}

	// +++++++++++++++++ getting access token and secret
	private void TWsaveAndPost() {
		Thread t = new Thread() {
			public void run() {
				try {
					// Swaps the request token and verifier for an access token; saving it lets a
					// later TWlogin go straight to TWpost.
					AccessToken accessToken = tw.getOAuthAccessToken(requestToken, verifier);
					TWUtils.saveTwitterConnected(accessToken, getApplicationContext());
					// call post view
					handler.post(new Runnable() {
						@Override
						public void run() {
							TWpost();
						}
					});
				} catch (TwitterException e) {
					handler.post(removeProgressBar);
					// logging and the toast must happen on the UI thread
					handler.sendEmptyMessage(TW_ERROR);
				}
			}
		};
		t.start();
	}

	// +++++++++++++++++++++ start post view
	private void TWpost() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!InternetUtils.checkInternetConnection(cm)) {
			handler.post(removeProgressBar);
			Toast.makeText(getApplicationContext(), "No Internet connection!",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, TWPostView.class);
			// The compose screen is prefilled only when there is text; the message is then reset.
			if (twMsg.length() > 0) {
				i.putExtra(getString(R.string.twTweet), twMsg);
			}
			twMsg = "";
			startActivityForResult(i, TW_POST_INTENT);
		}
	}

	// ++++++++++++++++++++++ post to twitter

	private void postTwitter(final String newTweet) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Uses the token and secret saved by TWsaveAndPost.
					String token = TWUtils.restoreToken(getApplicationContext());
					String secret = TWUtils.restoreSecret(getApplicationContext());
					AccessToken accessToken = new AccessToken(token, secret);
					ConfigurationBuilder confbuilder = new ConfigurationBuilder();
					twitter4j.conf.Configuration conf = confbuilder
							.setOAuthConsumerKey(getString(R.string.twConsumerKey))
							.setOAuthConsumerSecret(
									getString(R.string.twConsumerSecret))
							.build();
					// When already connected, connectTwitter is skipped, so tw can still be null
					// here.
					if (tw == null) {
						tw = new TwitterFactory(conf).getInstance();
					}
					tw.setOAuthAccessToken(accessToken);
					tw.updateStatus(newTweet);
					handler.post(removeProgressBar);
					handler.sendEmptyMessage(TW_POSTED);
				} catch (Exception e) {
					handler.post(removeProgressBar);
					handler.sendEmptyMessage(TW_ERROR);
				}
			}
		};
		t.start();
	}

	private void TWsuccess() {
		Toast.makeText(getApplicationContext(), getString(R.string.twPost),
				Toast.LENGTH_SHORT).show();
	}

	private void TWerror() {
		Log.e("GPA_TW", getString(R.string.twError));
		Toast.makeText(getApplicationContext(), getString(R.string.twError),
				Toast.LENGTH_SHORT).show();
	}

	final Runnable showProgressBar = new Runnable() {
		@Override
		public void run() {
			// An existing dialog is reused; it cannot be cancelled, so the user cannot leave the
			// chain midway.
			if (progressDlg == null) {
				progressDlg = new ProgressDialog(CarParking.this);
				progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDlg.setMessage(getString(R.string.twLoading));
				progressDlg.setCanceledOnTouchOutside(false);
				progressDlg.setCancelable(false);
			}
			progressDlg.show();
		}
	};

	final Runnable removeProgressBar = new Runnable() {
		@Override
		public void run() {
			// Nulls the dialog only when it is showing; one built but not shown is kept for reuse.
			if (progressDlg != null && progressDlg.isShowing()) {
				progressDlg.dismiss();
				progressDlg = null;
			}
		}
	};

	static private class CarParkingHandler extends Handler {
		/**
		 * Weak reference, so pending messages do not keep the activity alive.
		 */
		private final WeakReference<CarParking> carParkingActivity;

		public CarParkingHandler(CarParking activity) {
			carParkingActivity = new WeakReference<CarParking>(activity);
		}

		public void handleMessage(Message msg) {
			CarParking activity = carParkingActivity.get();
			// Messages arriving after the activity is gone are dropped.
			if (activity != null) {
				switch (msg.what) {
				case FB_POST: {
					activity.FBlogin();
					break;
				}
				case TW_LOGIN_INTENT: {
					activity.twLoginIntent();
					break;
				}
				case TW_POST: {
					activity.TWlogin();
					break;
				}
				case TW_POSTED: {
					activity.TWsuccess();
					break;
				}
				case TW_ERROR: {
					activity.TWerror();
					break;
				}
				case WEBSITE_BROWSE: {
					activity.websiteRedirect();
					break;
				}
				case MARKETPAGE_BROWSE: {
					activity.marketPageRedirect();
					break;
				}
				default:
					break;
				}
			}
		}
	}

	@Override
	public void needGotoWebSite() {
		// Routed through the handler so startActivity runs on the main thread.
		handler.sendEmptyMessage(WEBSITE_BROWSE);
	}

	private void websiteRedirect() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.ourSiteUrl)));
		startActivity(intent);
	}

	@Override
	public void needGotoMarketPage() {
		handler.sendEmptyMessage(MARKETPAGE_BROWSE);
	}

	private void marketPageRedirect() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.ourMarketUrl)));
		startActivity(intent);
	}

}
