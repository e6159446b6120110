package bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog( Bundle bundle ) {
		return new BottomSheetDialog( getContext(), getTheme() );
	}

	@Override
	public void setupDialog( Dialog dialog, int style ) {
		// Only AppCompatDialog dialogs get the custom mode handling; any other dialog falls back to
		// the framework setup.
		if( dialog instanceof AppCompatDialog ) {
			AppCompatDialog appCompatDialog = (AppCompatDialog) dialog;

			// styles 1 and 2 only set the mode; style 3 also makes the window
			// not focusable and not touchable; any other style is left alone
			if( style != STYLE_NO_TITLE && style != STYLE_NO_FRAME ) {
				if( style != STYLE_NO_INPUT ) {
					return;
				}
				dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE );
			}
			appCompatDialog.supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
		} else {
			super.setupDialog( dialog, style );
		}
	}

}
