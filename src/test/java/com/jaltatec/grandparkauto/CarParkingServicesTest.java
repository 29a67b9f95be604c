/*
 * Robolectric tests that start CarParking through CarParkingTest.start, take its CarParkingGame
 * from the activity and call the game's prepare and billing methods. Each test then checks toasts,
 * dialogs, started intents, a server's received statuses or the DB. Results from background
 * threads arrive on the main looper, so await polls that looper until a probe gives a value.
 * InAppBillingService keeps static state (the paid key, billing support and owned purchases),
 * which resetStore clears after every test so that test order does not matter. The billing tests
 * choose which public key checks purchase signatures by swapping BillingAdapter's helper through
 * useStoreKey.
 */
package com.jaltatec.grandparkauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.facebook.Session;
import com.jaltatec.grandparkauto.billing.utils.IabHelper;
import com.jaltatec.grandparkauto.db.IDBAdapter;
import com.jaltatec.grandparkauto.shadows.ShadowAndroidGraphics;
import com.jaltatec.grandparkauto.social.TWLoginView;
import com.jaltatec.grandparkauto.social.TWPostView;
import com.jaltatec.grandparkauto.start.CarParkingGame;
import com.jaltatec.grandparkauto.utils.CreditsPackage;
import com.jaltatec.grandparkauto.utils.Event;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.TwitterServer;

/**
 * The activity's outside services: posting to Facebook and Twitter, opening the web and market
 * pages, and buying credits through the store (paid, unpaid, unverified and restored purchases,
 * and a failed billing setup), each reached through CarParkingGame as the activity joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowAndroidGraphics.class, ShadowAndroidGraphics.ShadowAndroidGL20.class }, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CarParkingServicesTest {

	// The store's state is static, so without this a paid key, an unsupported setup or an owned
	// purchase from one test would carry into the next.
	@After
	public void resetStore() {
		InAppBillingService.setPaid(null);
		InAppBillingService.setBillingSupported(true);
		// owned is private, so it is reached by reflection. Clearing it stops a purchase from an
		// earlier test from being found again when the next billing setup queries inventory.
		ReflectionHelpers.<Map<?, ?>>getStaticField(InAppBillingService.class, "owned").clear();
	}

	/** Runs the main looper until probe gives a value; background threads post to it meanwhile. */
	static <T> T await(Supplier<T> probe) throws InterruptedException {
		// 400 tries with 25 ms sleeps bound the wait at about 10 s plus looper time. A null result
		// from the probe means "not yet".
		for (int i = 0; i < 400; i++) {
			// idle runs every task already due on the main looper, which is where posted results,
			// dialogs and toasts land.
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.get();
			if (value != null) return value;
			// The sleep gives real background threads time to finish before the next poll.
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	// Expects the dialog's layout to hold a TextView with id title. If it does not, the cast or
	// the getText call throws.
	static String title(Dialog dlg) {
		return ((TextView) dlg.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void postToFacebookAsksForTheAppThenPosts() throws Exception {
		CarParking activity = CarParkingTest.start().get();
		CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
		// The Facebook app package is not yet installed, so this first call only shows the dialog
		// checked below, and OK closes it.
		game.preparePostToFacebook("");
		Dialog info = await(ShadowDialog::getLatestDialog);
		assertEquals(activity.getString(R.string.fbDlgTitle), title(info));
		info.findViewById(R.id.okBtn).performClick();

		// Installs a package named com.facebook.katana with versionCode 40477 in the shadow
		// package manager, so the later calls take the path that goes on to network and session
		// checks.
		PackageInfo fbApp = new PackageInfo();
		fbApp.packageName = "com.facebook.katana";
		fbApp.versionCode = 40477;
		shadowOf(activity.getPackageManager()).installPackage(fbApp);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The original mobile NetworkInfo is kept in mobile, so the device can be taken offline
		// here and brought back online below.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		game.preparePostToFacebook("Three stars!");
		assertEquals("No Internet connection!", await(ShadowToast::getTextOfLatestToast));
		// Offline, the call stops at the toast, and no Facebook session is open afterwards.
		assertFalse(Session.getActiveSession() != null && Session.getActiveSession().isOpened());

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		game.preparePostToFacebook("Three stars!");
		// Once the network is back, the same call opens a session and reports the post with the
		// fbPost toast.
		assertEquals(activity.getString(R.string.fbPost), await(ShadowToast::getTextOfLatestToast));
		assertTrue(Session.getActiveSession().isOpened());
	}

	@Test
	public void postToTwitterLogsInOnceThenPosts() throws Exception {
		// getStatuses returns what the server received. stop sits in finally so the server is shut
		// down even when an assertion fails.
		TwitterServer server = TwitterServer.start();
		try {
			CarParking activity = CarParkingTest.start().get();
			CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
			game.preparePostToTwitter("Three stars!");
			// There is no saved token yet, so the game starts TWLoginView for a result. The test
			// builds that activity itself from the captured intent.
			IntentForResult login = await(shadowOf(activity)::getNextStartedActivityForResult);
			TWLoginView loginView = Robolectric.buildActivity(TWLoginView.class, login.intent).setup().get();
			// the web view's sign-in page sends it on to the callback with the verifier
			WebView web = loginView.findViewById(R.id.webview);
			// Redirects are turned off, so the sign-in response's Location header can be read and
			// given to the web view client by hand.
			HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
			signIn.setInstanceFollowRedirects(false);
			// true means the client handles the callback URL itself instead of loading it, and it
			// sets the login view's result from it.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn.getHeaderField("Location")));
			// Hands the login view's result code and intent back to the game's activity, as the
			// system would on return, which leads the game to start the post view.
			shadowOf(activity).receiveResult(login.intent, shadowOf(loginView).getResultCode(), shadowOf(loginView).getResultIntent());

			IntentForResult post = await(shadowOf(activity)::getNextStartedActivityForResult);
			TWPostView postView = Robolectric.buildActivity(TWPostView.class, post.intent).setup().get();
			TextView tweet = postView.findViewById(R.id.tweet);
			// Whitespace alone is refused as an empty tweet. The click checks it at once, so the
			// toast is read without waiting.
			tweet.setText("   ");
			postView.findViewById(R.id.tweetBtn).performClick();
			assertEquals(activity.getString(R.string.twEmptyTweet), ShadowToast.getTextOfLatestToast());
			// 141 characters are refused as too long.
			tweet.setText("x".repeat(141));
			postView.findViewById(R.id.tweetBtn).performClick();
			assertEquals(activity.getString(R.string.twLargeTweet), ShadowToast.getTextOfLatestToast());
			// Neither refused tweet closes the post view.
			assertFalse(postView.isFinishing());
			// Clears the too-long toast. Otherwise the await below would return that old text at
			// once instead of the toast for the real post.
			ShadowToast.reset();
			tweet.setText("Three stars!");
			postView.findViewById(R.id.tweetBtn).performClick();
			// The post view's result goes back to the activity. Only then does the game show
			// twPost, and the server holds exactly the one status.
			shadowOf(activity).receiveResult(post.intent, shadowOf(postView).getResultCode(), shadowOf(postView).getResultIntent());
			assertEquals(activity.getString(R.string.twPost), await(ShadowToast::getTextOfLatestToast));
			assertEquals(Arrays.asList("Three stars!"), server.getStatuses());

			// the saved token skips the login
			game.preparePostToTwitter("");
			// With the token saved by the login above, the next intent started is the post view
			// itself.
			post = await(shadowOf(activity)::getNextStartedActivityForResult);
			assertEquals(TWPostView.class.getName(), post.intent.getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void opensWebsiteAndMarketPage() throws Exception {
		CarParking activity = CarParkingTest.start().get();
		CarParkingGame game = (CarParkingGame) activity.getApplicationListener();
		// Each call starts an activity whose data is the URL in the matching string resource.
		// await returns the first intent started after the call.
		game.prepareGotoWebSite();
		assertEquals(Uri.parse(activity.getString(R.string.ourSiteUrl)),
				await(shadowOf(activity)::getNextStartedActivity).getData());
		game.prepareGotoMarketPage();
		assertEquals(Uri.parse(activity.getString(R.string.ourMarketUrl)),
				await(shadowOf(activity)::getNextStartedActivity).getData());
	}

	/** Answers the purchase flow from the store's purchase screen. */
	static void answerAtStore(CarParking activity) throws InterruptedException {
		// A dialog has to be showing while the purchase waits for the store.
		assertTrue(await(ShadowDialog::getLatestDialog).isShowing());
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		// Building BuyActivity from the captured intent lets the store side set its result code
		// and data, which are then delivered back as the activity's result.
		Activity store = Robolectric.buildActivity(InAppBillingService.BuyActivity.class, buy.intent).setup().get();
		shadowOf(activity).receiveResult(buy.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		// Running the looper lets the result handling close the waiting dialog before the check
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Replaces BillingAdapter's helper by one that holds key as the store's, not the shipped billingId. */
	static IabHelper useStoreKey(CarParking activity, PublicKey key) {
		// The helper takes the key as its X.509 encoding in Base64. Because the field is set by
		// reflection, every later purchase through this adapter is verified against this key.
		IabHelper helper = new IabHelper(activity, Base64.getEncoder().encodeToString(key.getEncoded()));
		ReflectionHelpers.setField(((CarParkingGame) activity.getApplicationListener()).getBillingAdapter(), "billingHelper", helper);
		return helper;
	}

	@Test
	@Config(qualifiers = CarParkingTest.DISPLAY)
	public void buyingCreditsNeedsPayment() throws Exception {
		CarParking activity = CarParkingTest.start().get();
		CarParkingGame game = CarParkingTest.menu(activity);
		IDBAdapter db = game.getDBAdapter();
		CreditsPackage pack = db.getCreditsPackages().get(0);
		int credits = db.getCredits();
		int events = db.getEvents().size();

		// setPaid is still null from resetStore, so the store answers without payment and credits
		// stay as they were.
		game.getBillingAdapter().buyCreditsPackage(pack.getSku());
		answerAtStore(activity);
		assertEquals(credits, db.getCredits());

		// A fresh RSA pair: the store signs paid purchases with the private key, and the helper
		// gets the public key, so the signatures verify.
		KeyPair store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		InAppBillingService.setPaid(store.getPrivate());
		useStoreKey(activity, store.getPublic());
		game.getBillingAdapter().buyCreditsPackage(pack.getSku());
		answerAtStore(activity);
		// Credits grow by base plus bonus. For example, a pack with base 100 and bonus 20 adds
		// 120.
		assertEquals(credits + pack.getBaseVal() + pack.getBonusVal(), db.getCredits());
		assertEquals(events + 1, db.getEvents().size());
		// The new event is read at index 0. Type 0 with the base value alone as its detail is the
		// record of the purchase.
		Event bought = db.getEvents().get(0);
		assertEquals(0, bought.getType());
		assertEquals(Integer.toString(pack.getBaseVal()), bought.getDetail());
	}

	@Test
	@Config(qualifiers = CarParkingTest.DISPLAY)
	public void unverifiedPurchaseGrantsNothingUntilRestoredWithTheStoreKey() throws Exception {
		CarParking activity = CarParkingTest.start().get();
		CarParkingGame game = CarParkingTest.menu(activity);
		IDBAdapter db = game.getDBAdapter();
		CreditsPackage pack = db.getCreditsPackages().get(0);
		int credits = db.getCredits();
		KeyPair store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// From here on the store signs purchases with this private key. Neither helper used in the
		// two buys below holds the matching public key.
		InAppBillingService.setPaid(store.getPrivate());

		// the shipped placeholder key, then another key than the one that signed
		game.getBillingAdapter().buyCreditsPackage(pack.getSku());
		answerAtStore(activity);
		useStoreKey(activity, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
		game.getBillingAdapter().buyCreditsPackage(pack.getSku());
		answerAtStore(activity);
		// Neither purchase verified, so nothing was granted.
		assertEquals(credits, db.getCredits());

		// the next initBilling refuses the owned purchase under the shipped key, grants it under the store's
		game.getBillingAdapter().initBilling();
		assertEquals(credits, db.getCredits());
		// Calls the helper with BillingAdapter's own inventory listener, taken by reflection. The
		// owned purchase then goes through the same handling as at setup, this time verified by
		// the store's key.
		useStoreKey(activity, store.getPublic()).queryInventoryAsync(
				ReflectionHelpers.getField(game.getBillingAdapter(), "getInventoryListener"));
		assertEquals(credits + pack.getBaseVal() + pack.getBonusVal(), db.getCredits());
	}

	@Test
	@Config(qualifiers = CarParkingTest.DISPLAY)
	public void billingSetupFailureChecksPlayServices() throws Exception {
		// With billing unsupported before the activity starts, setup fails once the menu is
		// reached.
		InAppBillingService.setBillingSupported(false);
		CarParking activity = CarParkingTest.start().get();
		CarParkingTest.menu(activity);
		Dialog playDialog = await(ShadowDialog::getLatestDialog);
		assertTrue(playDialog.isShowing());
		// Cancelling the first dialog leads to a second one.
		playDialog.cancel();
		// The probe returns null while the latest dialog is still playDialog, so await keeps
		// polling until a different dialog has appeared.
		Dialog info = await(() -> ShadowDialog.getLatestDialog() != playDialog ? ShadowDialog.getLatestDialog() : null);
		assertEquals(activity.getString(R.string.playDlgTitle), title(info));
	}
}
