package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.processor.RdProcessor;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * Security panel: locks the remote's local input and blanks its screen. The switches show the
 * state last sent from this viewer. setViewer and setListener must be called before the view is
 * created.
 */
public class ControlsFragment extends Fragment {

    private Viewer viewer;
    private RemoteMenuSheet listener;

    public void setListener(RemoteMenuSheet listener) {
        this.listener = listener;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rd_controls, container, false);
        final Button btnMenu = view.findViewById(R.id.btnMenu);
        ImageButton btnKeyboard = view.findViewById(R.id.btnKeyboard);
        Switch inputLockSwitch = view.findViewById(R.id.inputLockSwitch);
        Switch blankScreenSwitch = view.findViewById(R.id.blankScreenSwitch);
        final RdProcessor processor = viewer.viewerConnection.desktopProcessor;

        inputLockSwitch.setChecked(processor.inputLocked);
        inputLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                processor.inputLocked = isChecked;
                processor.sendInputLock(isChecked);
            }
        });

        blankScreenSwitch.setChecked(processor.blankScreenEnabled);
        blankScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                processor.blankScreenEnabled = isChecked;
                processor.setBlankScreen(isChecked);
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.showPanel(0);
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnMenu.performClick();
            }
        });

        return view;
    }
}
