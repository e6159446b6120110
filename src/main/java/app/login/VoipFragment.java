package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

/**
 * VoIP call screen: starts and ends the call through the session's VoipManager, with mute, volume,
 * speaker and the levels of the microphone (input) and the speaker (output).
 */
public class VoipFragment extends Fragment {
    private Viewer viewer;
    private CharSequence previousTitle;
    private CharSequence previousSubtitle;
    public boolean callActive;
    private TextView statusText;
    private Button callButton;
    private View controls;
    private ProgressBar inputLevel;
    private ProgressBar outputLevel;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voip, container, false);
        statusText = view.findViewById(R.id.voipStatus);
        callButton = view.findViewById(R.id.voipCallButton);
        controls = view.findViewById(R.id.voipControls);
        inputLevel = view.findViewById(R.id.voipInputLevel);
        outputLevel = view.findViewById(R.id.voipOutputLevel);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callActive) {
                    endCall();
                } else {
                    statusText.setText(R.string.voipCalling);
                    callButton.setEnabled(false);
                    viewer.viewerConnection.voipManager.startVoip();
                }
            }
        });
        ((CompoundButton) view.findViewById(R.id.voipMute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewer.viewerConnection.voipManager.muted = isChecked;
            }
        });
        ((CompoundButton) view.findViewById(R.id.voipSpeaker)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewer.viewerConnection.voipManager.setSpeakerMode(isChecked);
            }
        });
        ((SeekBar) view.findViewById(R.id.voipVolume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    viewer.viewerConnection.voipManager.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showState();
        return view;
    }

    private void showState() {
        statusText.setText(callActive ? R.string.voipInCall : R.string.voipIdle);
        callButton.setText(callActive ? R.string.endCall : R.string.startCall);
        callButton.setEnabled(true);
        controls.setVisibility(callActive ? View.VISIBLE : View.GONE);
        inputLevel.setProgress(0);
        outputLevel.setProgress(0);
    }

    public void onVoipStarted() {
        AppLogger.writeLog("[VoipFragment] - onVoipStarted");
        callActive = true;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusText != null) {
                    showState();
                }
            }
        });
    }

    public void endCall() {
        AppLogger.writeLog("[VoipFragment] - endCall");
        if (callActive) {
            callActive = false;
            viewer.viewerConnection.voipManager.endVoip();
        }
        if (statusText != null) {
            showState();
        }
    }

    public void showInputLevel(double level) {
        showLevel(inputLevel, level);
    }

    public void showOutputLevel(double level) {
        showLevel(outputLevel, level);
    }

    private void showLevel(final ProgressBar bar, final double level) {
        if (bar != null) {
            bar.post(new Runnable() {
                @Override
                public void run() {
                    bar.setProgress((int) level);
                }
            });
        }
    }

    public CharSequence getPreviousTitle() {
        return previousTitle;
    }

    public void setPreviousTitle(CharSequence previousTitle) {
        this.previousTitle = previousTitle;
    }

    public CharSequence getPreviousSubtitle() {
        return previousSubtitle;
    }

    public void setPreviousSubtitle(CharSequence previousSubtitle) {
        this.previousSubtitle = previousSubtitle;
    }
}
