/*
 * Sets up a screen with two buttons that each open a bottom sheet. One shows a fragment through
 * the support fragment manager under the tag "sheet". The other builds a dialog directly with the
 * light bottom-sheet style.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.bottomsheet.MaxWidthBottomSheetDialog;
import app.ui.sheet.ThemedBottomSheetFragment;
import france.tv.direct.radio.R;

/** The app's start: one button shows each bottom sheet. */
public class ExampleActivity extends AppCompatActivity {
	/**
	 * The nested sheet is public and static because the fragment manager must be able to recreate
	 * it on its own, without an outer activity instance.
	 */
	public static class ExampleSheet extends ThemedBottomSheetFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(getContext());
			text.setText("Themed bottom sheet");
			return text;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_example);

		// The "sheet" tag is how callers find this fragment again in the fragment manager.
		findViewById(R.id.show_fragment).setOnClickListener(v ->
				new ExampleSheet().show(getSupportFragmentManager(), "sheet"));
		findViewById(R.id.show_dialog).setOnClickListener(v -> {
			MaxWidthBottomSheetDialog dialog = new MaxWidthBottomSheetDialog(this, R.style.BottomSheetDialogLight);
			TextView text = new TextView(this);
			text.setText("Max width bottom sheet");
			// The content view is set before show so the dialog appears with its text.
			dialog.setContentView(text);
			dialog.show();
		});
	}
}
