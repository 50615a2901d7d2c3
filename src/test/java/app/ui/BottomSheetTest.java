/*
 * Uses Robolectric to check the sheets opened from ExampleActivity. It covers window size per
 * screen configuration, the expanded and focusable state, dimming, the navigation bar color chosen
 * by the dark-theme preference, and when the dismiss listener fires.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.sheet.ThemedBottomSheetFragment;
import france.tv.direct.radio.R;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {
	private ExampleActivity activity;

	/**
	 * Each call builds a fresh activity and replaces the field that sheet() reads, so sheet() is
	 * only meaningful after click().
	 */
	private Dialog click(int button) {
		activity = Robolectric.setupActivity(ExampleActivity.class);
		activity.findViewById(button).performClick();
		// Showing a dialog or committing a fragment is posted to the main looper, so without
		// idling the latest dialog may not exist yet.
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private ThemedBottomSheetFragment sheet() {
		return (ThemedBottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("sheet");
	}

	private static int flags(Dialog dialog) {
		return dialog.getWindow().getAttributes().flags;
	}

	@Test
	public void sheetsAreTheShorterDisplaySideWideCappedByTheDimen() {
		// Each case pairs resource qualifiers with the expected window width. The empty string
		// keeps the default configuration.
		String[][] cases = {{"", "320"}, {"w1080dp-h2340dp", "600"}, {"land", "320"}};
		for (String[] c : cases) {
			for (int button : new int[] {R.id.show_dialog, R.id.show_fragment}) {
				// Qualifiers are set before click because click creates the activity under them.
				RuntimeEnvironment.setQualifiers(c[0]);
				WindowManager.LayoutParams attributes = click(button).getWindow().getAttributes();
				assertEquals(c[0], Integer.parseInt(c[1]), attributes.width);
				assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.height);
			}
		}
	}

	@Test
	public void shownSheetIsExpandedFocusableAndLight() {
		Dialog dialog = click(R.id.show_fragment);
		BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
		assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
		assertTrue(behavior.getSkipCollapsed());
		assertEquals(0, flags(dialog) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		assertTrue((flags(dialog) & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
		assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
		assertEquals(ContextCompat.getColor(activity, R.color.bottomsheet_background_light),
				dialog.getWindow().getNavigationBarColor());
	}

	@Test
	public void sheetFollowsDimBehindAndTheDarkThemeSetting() {
		// commit writes synchronously, so the flag is stored before the activity and its sheet
		// read it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("dark_theme", true).commit();
		activity = Robolectric.setupActivity(ExampleActivity.class);
		ThemedBottomSheetFragment sheet = new ExampleActivity.ExampleSheet();
		// The flag is set before show, which is when the fragment builds its dialog.
		sheet.dimBehind = false;
		sheet.show(activity.getSupportFragmentManager(), "sheet");
		shadowOf(getMainLooper()).idle();
		Dialog dialog = sheet.getDialog();
		assertEquals(0, flags(dialog) & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		assertEquals(ContextCompat.getColor(activity, R.color.bottomsheet_background_dark),
				dialog.getWindow().getNavigationBarColor());
	}

	@Test
	public void onlyCancellingCallsTheListenerOnce() {
		int[] calls = {0};
		Dialog dialog = click(R.id.show_fragment);
		// The listener is attached after click, because the fragment only exists once it has been
		// shown.
		sheet().setOnDismissListener(d -> calls[0]++);
		dialog.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, calls[0]);

		dialog = click(R.id.show_fragment);
		sheet().setOnDismissListener(d -> calls[0]++);
		// A plain dismiss is not a cancel, so the listener must not run and the count stays at the
		// one from the back press.
		dialog.dismiss();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, calls[0]);
	}
}
