/*
 * Robolectric tests that drive the app's screens through Launcher and check what they show and
 * which intents leave the app. A FeedServer serving stubs/www is started once for the class, and
 * this JVM's HTTPS is pointed at it, so feed URLs under FEED resolve to local files. Helpers open
 * a screen with string extras, read the latest dialog or the list texts, and assert where a tap
 * led.
 */
package com.yash.livetvch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import feed.FeedServer;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Base of the feed URLs the tests pass as the urls extra, e.g. FEED + "sports.xml"; requests
	 * to it reach the local server through the proxy.
	 */
	static final String FEED = "https://channels.example/feed/";
	static ServerSocket server;
	final Launcher host = new Launcher();

	@BeforeClass
	public static void startFeed() throws Exception {
		// Port 0 lets the system pick a free port, and proxy then points this JVM at whichever
		// port was chosen.
		server = FeedServer.start(Path.of("stubs/www"), 0);
		FeedServer.proxy(server.getLocalPort());
	}

	@AfterClass
	public static void stopFeed() throws Exception {
		server.close();
	}

	/**
	 * Extras are name/value pairs in order, so an odd count throws on the last name; e.g.
	 * open(HomeF.class, "adid", "unit") puts adid=unit.
	 */
	void open(Class<?> screen, String... extras) throws Exception {
		Intent intent = new Intent().setClassName("com.yash.livetvch", screen.getName());
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		host.open(intent);
	}

	/**
	 * Returns the texts of the latest dialog only while it is showing and null once it is
	 * dismissed; it throws if no dialog was ever created.
	 */
	List<String> dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.isShowing() ? Launcher.texts(dialog.getWindow().getDecorView()) : null;
	}

	List<String> shown() {
		return Launcher.texts(host.screen.findViewById(R.id.lstvi));
	}

	/**
	 * Taps label, then checks that it sent a VIEW intent outside the app with the given data and
	 * MIME type; a null type means none was set.
	 */
	void assertLeft(String label, String data, String type) throws Exception {
		host.step(label);
		assertEquals(Intent.ACTION_VIEW, host.left.getAction());
		assertEquals(data, host.left.getDataString());
		assertEquals(type, host.left.getType());
	}

	/**
	 * Checks the rows both lists share: Rate the app opens the store, Contact us opens a mail
	 * chooser, and All channels asks first; No dismisses with nothing sent, and Yes opens pagex.
	 */
	void assertRowsLeaveTheAppForPlayMailAndPagex() throws Exception {
		assertLeft("Rate the app", "https://play.google.com/store/apps/details?id=com.yash.livetvch", null);
		host.step("Contact us");
		assertEquals(Intent.ACTION_CHOOSER, host.left.getAction());
		assertEquals("mailto:", host.left.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
		host.step("All channels");
		assertTrue(dialog().contains("The link will open outside the app,press yes for all tv channels list."));
		host.step("No");
		assertNull(dialog());
		assertNull(host.left);
		host.step("All channels");
		assertLeft("Yes", "http://channels.example/pagex.html", null);
	}

	/**
	 * Checks the current screen's class and its string extras, given as name/value pairs as in
	 * open.
	 */
	void assertExtras(Class<?> screen, String... extras) {
		assertEquals(screen, host.screen.getClass());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], host.screen.getIntent().getStringExtra(extras[i]));
		}
	}

	@Test
	public void startOpensTheChannelListWithTheAdExtras() throws Exception {
		open(HomeAct.class);
		host.step("All TV channels");
		// cond is compared with the literal yes, so the cond string resource must hold that value
		// for this to pass.
		assertExtras(HomeF.class, "adid", host.screen.getString(R.string.adid), "cond", "yes");
	}

	@Test
	public void channelListShowsEachTableOfTheFeedAfterLoading() throws Exception {
		open(HomeF.class, "adid", "unit", "cond", "no");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(Launcher.texts(loading.getWindow().getDecorView()).contains("Loading..."));
		// Launcher runs AsyncTask work inline, so the loading dialog has already been dismissed by
		// the time open returns.
		assertFalse(loading.isShowing());
		assertEquals(Arrays.asList("Rate the app", "Our page", "Contact us", "Music videos", "All channels", "Sports", "News"), shown());
	}

	@Test
	public void withoutNetworkBothListsAskToRestartAndOkClosesThem() throws Exception {
		// Marks the default network inactive so both list screens take their offline branch.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		for (Class<?> screen : new Class<?>[] {HomeF.class, HomeG.class}) {
			open(screen, "adid", "unit", "cond", "no", "urls", FEED + "sports.xml", "fla", "no");
			assertTrue(dialog().contains("Please check your internet connection once and restart the app"));
			host.step("OK");
			assertNull(dialog());
			assertTrue(host.screen.isFinishing());
		}
	}

	@Test
	public void unreadableFeedShowsAToast() throws Exception {
		open(HomeG.class, "adid", "unit", "cond", "no", "urls", FEED + "cut.xml", "fla", "no");
		// cut.xml and missing.xml, which has no file and so gets a 404, must both end in the same
		// toast.
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		open(HomeG.class, "adid", "unit", "cond", "no", "urls", FEED + "missing.xml", "fla", "no");
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialClosesTheWaitDialogOrToastsWhenItFails() throws Exception {
		open(HomeF.class, "adid", "unit", "cond", "yes");
		assertTrue(Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please wait Loading ads..."));
		// With a non-empty ad unit the ad loads, so the wait dialog is gone and no toast shows; an
		// empty unit makes the load fail, which gives the toast instead.
		assertNull(dialog());
		assertNull(ShadowToast.getTextOfLatestToast());
		open(HomeF.class, "adid", "", "cond", "yes");
		assertNull(dialog());
		assertEquals("Add did not loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backGoesUpFromOutersactToHomeGToHomeFToHomeAct() throws Exception {
		open(HomeG.class, "adid", "unit", "cond", "no", "urls", FEED + "sports.xml", "fla", "no");
		host.step("Scores");
		// Back from Outersact reopens HomeG with the extras it came with, so the list is fetched
		// again.
		host.step("back");
		assertExtras(HomeG.class, "urls", FEED + "sports.xml", "fla", "no", "adid", "unit", "cond", "no");
		assertTrue(shown().contains("Sports One"));
		host.step("back");
		assertExtras(HomeF.class, "adid", "unit", "cond", "no");
		host.step("back");
		assertTrue(host.screen instanceof HomeAct);
	}

	@Test
	public void channelRowsOpenWhatTheirLinksAre() throws Exception {
		open(HomeF.class, "adid", "unit", "cond", "no");
		assertRowsLeaveTheAppForPlayMailAndPagex();
		assertLeft("Our page", "https://www.facebook.com/livetvchannels", null);
		assertLeft("Music videos", "https://www.youtube.com/watch?v=music", null);
		assertEquals("com.google.android.youtube", host.left.getComponent().getPackageName());
		assertTrue(host.screen instanceof HomeF);
		host.step("Sports");
		assertExtras(HomeG.class, "urls", FEED + "sports.xml", "fla", "no", "adid", "unit", "cond", "no");
	}

	@Test
	public void subListRowsPlayStreamsOrOpenOutersact() throws Exception {
		open(HomeG.class, "adid", "unit", "cond", "no", "urls", FEED + "sports.xml", "fla", "no");
		assertLeft("Sports One", "rtmp://channels.example/live/sports1", "video/*");
		assertLeft("Sports Two", "rtsp://channels.example/live/sports2", "video/*");
		assertLeft("Cricket", "http://channels.example/live/cricket.m3u8", "video/*");
		assertLeft("Highlights", "http://channels.example/vod/highlights.mp4", "video/*");
		assertRowsLeaveTheAppForPlayMailAndPagex();
		assertTrue(host.screen instanceof HomeG);
		host.step("Scores");
		// furls keeps the list's feed URL so that Outersact can send HomeG back to it.
		assertExtras(Outersact.class, "urls", "http://channels.example/scores.html", "furls", FEED + "sports.xml", "fla", "no",
				"adid", "unit", "cond", "no");
	}

	@Test
	public void mainActivityShowsTheWebPageOfAChannel() throws Exception {
		open(HomeF.class, "adid", "unit", "cond", "no");
		host.step("News");
		assertTrue(host.screen instanceof MainActivity);
		assertEquals("http://channels.example/news.html", Launcher.find(host.screen.getWindow().getDecorView(), WebView.class).getUrl());
	}

	@Test
	public void outersactShowsTheWebPageOfASubListRow() throws Exception {
		open(HomeG.class, "adid", "unit", "cond", "no", "urls", FEED + "sports.xml", "fla", "no");
		host.step("Scores");
		assertTrue(host.screen instanceof Outersact);
		assertEquals("http://channels.example/scores.html", Launcher.find(host.screen.getWindow().getDecorView(), WebView.class).getUrl());
	}
}
