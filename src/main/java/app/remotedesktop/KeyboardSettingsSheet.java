/*
 * Shows a bottom sheet of keyboard settings for the remote desktop view. It reads and writes state
 * kept on the Viewer's remoteDesktopFragment: the fix-pinch flag, the predictive keyboard flag and
 * the arrow tap mode. Two buttons close the sheet and pass control back to the viewer, to open the
 * wizard or the options position picker. setViewer must be called before the view is created,
 * because onCreateView and every listener use viewer.
 */
package app.remotedesktop;

import utils.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources2.ResourceIds;
import app.resources2.LayoutIds;
import app.resources2.DrawableRes;
import androidx.core.content.ContextCompat;

import sw.viewer.Viewer;

public class KeyboardSettingsSheet extends BottomSheetDialogFragment {

    /**
     * Supplied through setViewer. It must be non-null before onCreateView runs and stay non-null
     * while any listener can fire.
     */
    private Viewer viewer;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, when the dialog and the inflated view already exist, so both
        // AppUtils calls get live objects.
        AppUtils.configureDialog(this.getActivity(), this.getDialog());
        AppUtils.configureSheetView(this.getView(), this);
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(LayoutIds.keyboardSettingsSheet, container, false);

        final Button wizardButton = view.findViewById(ResourceIds.wizardButton);
        final Button optionsButton = view.findViewById(ResourceIds.optionsButton);
        final Button fixPinchRowButton = view.findViewById(ResourceIds.fixPinchRow);
        final Button predictiveRowButton = view.findViewById(ResourceIds.predictiveKeyboardRow);
        final ImageButton arrowTapButton = view.findViewById(ResourceIds.arrowTapButton);
        final Switch fixPinchSwitch = view.findViewById(ResourceIds.fixPinchSwitch);
        final Switch helpPredictKeyboardSwitch = view.findViewById(ResourceIds.predictiveKeyboardSwitch);
        final LinearLayout helpPredictKeyboardLinearLayout = view.findViewById(ResourceIds.predictiveKeyboardLayout);

        wizardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the viewer takes over, so it is not left open over
                // the wizard.
                dismiss();
                viewer.showWizard();
            }
        });

        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                viewer.showOptionsPosition();
            }
        });

        fixPinchRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row button only flips the switch, and the switch's own listener pushes the
                // change. A tap on the row and a tap on the switch therefore take the same path.
                fixPinchSwitch.setChecked(!fixPinchSwitch.isChecked());
            }
        });

        predictiveRowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpPredictKeyboardSwitch.setChecked(!helpPredictKeyboardSwitch.isChecked());
            }
        });

        arrowTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the value toggleArrowTapMode returns: 0 selects the default
                // drawable and any other value selects the alternate one. This is the same mapping
                // used when the sheet is built.
                if (viewer.remoteDesktopFragment.toggleArrowTapMode() == 0) {
                    arrowTapButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.arrowTapDefault));
                } else {
                    arrowTapButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.arrowTapAlternate));
                }
            }
        });

        fixPinchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                viewer.remoteDesktopFragment.setFixPinch(isChecked);
            }
        });

        // The listener is attached before this call. If the stored fixPinch differs from the
        // switch's inflated state, setFixPinch is called once during creation with the value it
        // already holds.
        fixPinchSwitch.setChecked(viewer.remoteDesktopFragment.fixPinch);

        // The predictive keyboard option only applies to SwiftKey and Google keyboards
        if (Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.touchtype.swiftkey") ||
                Settings.Secure.getString(viewer.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.google.android")) {
            // The default input method id is matched against the two package prefixes above, and
            // any other keyboard hides the whole row. Here the checked state is set before the
            // listener is attached, so filling in the switch does not reset the input field or
            // write preferences.
            helpPredictKeyboardSwitch.setChecked(viewer.remoteDesktopFragment.predictiveKeyboard);
            helpPredictKeyboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The flag is updated on the fragment first, so the value saved below is the
                    // one now in use.
                    viewer.remoteDesktopFragment.predictiveKeyboard = isChecked;
                    // Changing the option also replaces the input field's contents with ten
                    // spaces, with the watcher detached so the spaces are not typed remotely.
                    viewer.remoteDesktopFragment.keyboardInput.removeTextChangedListener(viewer.remoteDesktopFragment.keyboardWatcher);
                    viewer.remoteDesktopFragment.keyboardInput.setText("          ");
                    viewer.remoteDesktopFragment.keyboardInput.addTextChangedListener(viewer.remoteDesktopFragment.keyboardWatcher);
                    // The value is stored under "predictiveKeyboard" in the private "viewer" file.
                    // apply() updates memory at once, writes to disk in the background and reports
                    // no result.
                    viewer.getSharedPreferences("viewer", Context.MODE_PRIVATE).edit().putBoolean("predictiveKeyboard", viewer.remoteDesktopFragment.predictiveKeyboard).apply();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden row also takes no space in the layout.
            helpPredictKeyboardLinearLayout.setVisibility(View.GONE);
        }

        // Sets the starting icon from the current mode without toggling it.
        if (viewer.remoteDesktopFragment.getArrowTapMode() == 0) {
            arrowTapButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.arrowTapDefault));
        } else {
            arrowTapButton.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.arrowTapAlternate));
        }

        return view;
    }
}
