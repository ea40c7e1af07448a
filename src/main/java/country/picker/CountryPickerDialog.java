/*
 * Bottom-sheet fragment that inflates the country_picker layout. Its style comes from the theme
 * argument: 2 selects MaterialDialogStyle, and any other value or missing arguments select
 * DialogStyle.
 */
package country.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galravex.R;

/**
 * 国家/货币选择 dialog
 */
public class CountryPickerDialog extends BottomSheetDialogFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// setStyle only takes effect when called before the dialog is created, which is why it
		// runs in onCreate.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			//选择皮肤, 目前只有两个
			if (bundle.getInt("theme", 0) == 2)
				setStyle(STYLE_NORMAL, R.style.MaterialDialogStyle);
			else
				setStyle(STYLE_NORMAL, R.style.DialogStyle);
		} else {
			setStyle(STYLE_NORMAL, R.style.DialogStyle);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view itself.
		View v = inflater.inflate(R.layout.country_picker, container, false);
		return v;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
