/*
 * A themed bottom sheet fragment whose dialog starts non-focusable, copying the activity's system
 * UI visibility, then regains focus once shown. When shown, it opens fully expanded and sizes its
 * window to the display's shorter side, capped by a dimension. It also colours the navigation bar
 * from the dark-theme setting and forwards cancellation to an optional dismiss listener.
 * suppressFocus must run before the dialog is shown and allowFocus after, which onCreateDialog
 * arranges through the show listener.
 */
package app.ui.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.appyet.context.ApplicationContext;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import france.tv.direct.radio.R;

public class ThemedBottomSheetFragment extends BottomSheetDialogFragment {
	public ApplicationContext appContext;
	public DialogInterface.OnDismissListener onDismissListener;
	public boolean dimBehind = true;

	/**
	 * Needs the fragment attached to an activity, because getActivity() supplies the system UI
	 * visibility flags copied onto the dialog's decor view.
	 */
	public final void suppressFocus(Dialog dialog) {
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.getWindow().getDecorView().setSystemUiVisibility(
				getActivity().getWindow().getDecorView().getSystemUiVisibility()
		);
	}

	/**
	 * Clearing the flag alone would not reach a window that is already attached, so
	 * updateViewLayout pushes the new attributes. It updates getDialog(), so the dialog passed in
	 * should be the fragment's own.
	 */
	public final void allowFocus(final Dialog dialog) {
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.updateViewLayout(getDialog().getWindow().getDecorView(), getDialog().getWindow().getAttributes());
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.onDismissListener = listener;
	}

	@Override
	public int getTheme() {
		return R.style.BottomSheetDialogLight;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.onDismissListener != null) {
			this.onDismissListener.onDismiss(dialog);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateDialog, so appContext is set before the theme check there
		// reads its settings.
		this.appContext = (ApplicationContext) getContext().getApplicationContext();

		setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, 0);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);


		// dimBehind only takes effect if it is set before the dialog is created.
		if (!this.dimBehind) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		this.suppressFocus(dialog);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int displayWidth = displayMetrics.widthPixels;
		int displayHeight = displayMetrics.heightPixels;
		// For example, 1080x2340 gives 1080; the cap below then applies if the dimension is
		// smaller.
		int menuItemWidth = (displayWidth > displayHeight ? displayHeight : displayWidth);

		int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.menu_bottom_sheet_max_width);
		if (maxWidth <= menuItemWidth) {
			menuItemWidth = maxWidth;
		}

		Window w = dialog.getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (appContext.settings.isDarkTheme()) {
			w.setNavigationBarColor(getResources().getColor(R.color.bottomsheet_background_dark));
		} else {
			w.setNavigationBarColor(getResources().getColor(R.color.bottomsheet_background_light));
		}

		//capture it in a final variable
		final int layoutWidth = menuItemWidth;
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// Focus is restored only after showing, matching suppressFocus above.
				allowFocus(dialog);

				BottomSheetBehavior behavior = BottomSheetBehavior.from(
						dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet));
				// With collapsing skipped, the sheet opens fully expanded, and dragging it down
				// hides it instead of leaving it at peek height.
				behavior.setSkipCollapsed(true);
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

				// A non-positive width falls back to full width; the height always fills the
				// screen.
				dialog.getWindow().setLayout(layoutWidth > 0 ? layoutWidth : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

				getDialog().setCanceledOnTouchOutside(true);
			}
		});
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
}
