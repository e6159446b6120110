package bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog( Bundle bundle ) {
		return new LayoutRes( s(), b2() );
	}

	@Override
	public void setupDialog( Dialog dialog, int style ) {
		// Only LayoutRes dialogs get the custom mode handling; any other dialog falls back to the
		// framework setup.
		if( dialog instanceof LayoutRes ) {
			LayoutRes layout = (LayoutRes) dialog;

			// styles 1 and 2 only set the mode; style 3 also makes the window
			// not focusable and not touchable; any other style is left alone
			if( style != 1 && style != 2 ) {
				if( style != 3 ) {
					return;
				}
				// Value 24 combines the not-focusable and not-touchable window flags.
				dialog.getWindow().addFlags( 24 /*FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE*/ );
			}
			layout.setMode( 1 );
		} else {
			super.setupDialog( dialog, style );
		}
	}

}
