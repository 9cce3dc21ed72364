/*
 * Drives activities under Robolectric for its own run test and for AppTest. open builds and sets
 * up the activity named by an intent. step taps a label in the showing dialog or on the screen, or
 * presses back, then drains the main looper and follows any activities started. texts and find
 * walk the view tree. screen and left are the state these calls share, and left is reset at each
 * step.
 */
package com.yash.livetvch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import feed.FeedServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start: runs the app from HomeAct as a device's launcher would, taps each label of
 * -Dtaps (comma-separated; "back" presses back) and prints what each screen shows. The feed is fetched
 * through the feed stand-in on -Dfeed.port (default 8088). The plain test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Activity now in front; replaced whenever a started intent targets this app's package.
	 */
	Activity screen;
	/**
	 * Last intent started outside this app's package during the latest step, or null.
	 */
	Intent left;

	@Test
	public void run() throws Exception {
		FeedServer.proxy(Integer.getInteger("feed.port", 8088));
		open(new Intent(Intent.ACTION_MAIN).setClassName("com.yash.livetvch", HomeAct.class.getName()));
		print("start");
		// An unset taps property gives one empty label, which the isEmpty check skips.
		for (String label : System.getProperty("taps", "").split(",")) {
			if (!label.isEmpty()) {
				step(label);
				print(label);
			}
		}
	}

	void open(Intent intent) throws ClassNotFoundException {
		// Runs AsyncTask work inline on the calling thread, so feed loading finishes inside setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		screen = Robolectric.buildActivity(cls, intent).setup().get();
	}

	void step(String label) throws ClassNotFoundException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		left = null;
		// The showing dialog is tried first, so a label found both on a dialog and on the screen
		// below it hits the dialog; the step fails only if neither has it.
		if (label.equals("back")) {
			screen.onBackPressed();
		} else if (!(dialog != null && dialog.isShowing() && tap(dialog.getWindow().getDecorView(), label))
				&& !tap(screen.getWindow().getDecorView(), label)) {
			throw new AssertionError("nothing shows " + label);
		}
		// Runs posted work, such as what click handlers queue, before the started activities are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Drains the started intents in order: those for this package become the new screen, and
		// others go into left, so the last outside intent wins.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(screen.getPackageName())) {
				open(next);
			} else {
				left = next;
			}
		}
	}

	static boolean tap(View view, String label) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Rows are built fresh from the adapter instead of read from the ListView's
				// children, so rows not laid out are still found; the first row whose texts
				// contain label is clicked.
				View row = adapter.getView(i, null, list);
				if (texts(row).contains(label)) {
					return list.performItemClick(row, i, adapter.getItemId(i));
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		} else if (view instanceof TextView && view.isClickable() && label.contentEquals(((TextView) view).getText())) {
			// Only clickable TextViews, Buttons included, whose text equals label exactly count.
			return view.performClick();
		}
		return false;
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Hidden views and everything under them add no texts.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// List rows come from the adapter, as in tap, in row order.
				texts.addAll(texts(adapter.getView(i, null, (ListView) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	void print(String step) {
		View root = screen.getWindow().getDecorView();
		// "(closed)" marks a screen that is finishing.
		System.out.println("== " + step + ": " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
		System.out.println("   shows: " + texts(root));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
		WebView web = find(root, WebView.class);
		if (web != null) {
			System.out.println("   web page: " + web.getUrl());
		}
		if (left != null) {
			System.out.println("   left the app: " + left.getAction() + " " + left.getData() + " " + left.getType() + " " + left.getComponent());
		}
	}

	/**
	 * Depth-first search that returns the first view of the given type, the root included, or
	 * null.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
