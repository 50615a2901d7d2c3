/*
 * Sizes this bottom sheet dialog's window when it is created: the width is the display's shorter
 * side, capped at the menu_bottom_sheet_max_width dimension, and the height fills the screen.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import france.tv.direct.radio.R;

public class MaxWidthBottomSheetDialog extends BottomSheetDialog {
	public MaxWidthBottomSheetDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int displayWidth = displayMetrics.widthPixels;
		int displayHeight = displayMetrics.heightPixels;
		// The shorter side keeps the width the same in portrait and landscape; for example,
		// 1080x1920 gives 1080.
		int menuItemWidth = (displayWidth > displayHeight ? displayHeight : displayWidth);

		int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_max_width);
		// If the dimension resolves to 600px on that display, 600 is used.
		if (maxWidth <= menuItemWidth) {
			menuItemWidth = maxWidth;
		}

		// A non-positive width falls back to full width.
		if (menuItemWidth <= 0) {
			menuItemWidth = WindowManager.LayoutParams.MATCH_PARENT;
		}

		getWindow().setLayout(menuItemWidth, WindowManager.LayoutParams.MATCH_PARENT);
	}
}
