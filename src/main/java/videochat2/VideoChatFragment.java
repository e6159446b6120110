package videochat2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.media.VideoFrameDecoder;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

import org.webrtc.VideoFrame;

/**
 * Video chat screen: calls the remote user or takes their call (VideoChatProcessor), runs the call's
 * media in a VideoChatSession and hands it to the floating window when left while the call goes on.
 */
public class VideoChatFragment extends Fragment implements VideoFrameDecoder.VideoFrameListener {
    private Viewer viewer;
    public VideoChatSession session;
    private boolean callActive;
    private TextView statusText;
    private TextView remoteVideo;
    private Button callButton;
    private View callControls;

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);
        statusText = view.findViewById(R.id.videoChatStatus);
        remoteVideo = view.findViewById(R.id.videoChatRemote);
        callButton = view.findViewById(R.id.videoChatCallButton);
        callControls = view.findViewById(R.id.videoChatControls);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callActive) {
                    endCall();
                } else {
                    AppLogger.writeLog("[VideoChatFragment] - call");
                    startSession();
                    showState();
                    viewer.viewerConnection.videoChatProcessor.startCall();
                    statusText.setText(R.string.videoChatCalling);
                }
            }
        });
        ((CompoundButton) view.findViewById(R.id.videoChatMute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewer.viewerConnection.videoChatProcessor.muted = isChecked;
                if (session != null) {
                    session.setMuted(isChecked);
                }
            }
        });
        view.findViewById(R.id.videoChatMinimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.showFloatingVideoChat();
            }
        });
        if (session != null) {
            session.frameListener = this;
        }
        showState();
        return view;
    }

    private void startSession() {
        callActive = true;
        viewer.viewerConnection.videoChatProcessor.active = true;
        session = new VideoChatSession(viewer);
        session.setMuted(viewer.viewerConnection.videoChatProcessor.muted);
        session.frameListener = this;
    }

    private void showState() {
        if (statusText != null) {
            statusText.setText(callActive ? R.string.videoChatInCall : R.string.videoChatIdle);
            callButton.setText(callActive ? R.string.endCall : R.string.startCall);
            callControls.setVisibility(callActive ? View.VISIBLE : View.GONE);
            remoteVideo.setText("");
        }
    }

    /**
     * The remote user calls: the call's media starts at once (the agent's answers follow), then the screen shows.
     */
    public void startVideoCall() {
        AppLogger.writeLog("[VideoChatFragment] - startVideoCall");
        startSession();
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    viewer.showVideoChat();
                }
                showState();
            }
        });
    }

    /**
     * The remote user took the outgoing call: the screen leaves "Calling" for the call's state.
     */
    public void callAccepted() {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
    }

    public boolean isCallActive() {
        return callActive;
    }

    public void endCall() {
        AppLogger.writeLog("[VideoChatFragment] - endCall");
        viewer.viewerConnection.videoChatProcessor.sendEndCall();
        endVideoChat();
    }

    public void endVideoChat() {
        AppLogger.writeLog("[VideoChatFragment] - endVideoChat");
        callActive = false;
        viewer.viewerConnection.videoChatProcessor.active = false;
        if (session != null) {
            session.stop();
        }
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewer.pendingVideoChat != null) {
                    viewer.pendingVideoChat.cancelVideoChat();
                    viewer.pendingVideoChat = null;
                }
                showState();
            }
        });
    }

    public boolean handleBack() {
        pauseVideo();
        if (isAdded()) {
            viewer.restoreVideoChat();
        }
        return true;
    }

    /**
     * A call goes on in the floating window while the screen is away.
     */
    public void pauseVideo() {
        if (callActive) {
            viewer.showFloatingVideoChat();
        }
    }

    @Override
    public void onFrame(final VideoFrame frame) {
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteVideo != null) {
                    remoteVideo.setText(frame.getRotatedWidth() + " x " + frame.getRotatedHeight());
                }
            }
        });
    }
}
