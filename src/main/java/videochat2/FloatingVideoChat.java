package videochat2;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.media.VideoFrameDecoder;
import logging.AppLogger;
import sw.androidviewer.R;
import sw.viewer.Viewer;

import org.webrtc.VideoFrame;

/**
 * The running video call in a small window over other screens and apps. Opening it brings the
 * viewer back (finished), which then shows the call screen again; ending it ends the call.
 */
public class FloatingVideoChat implements VideoFrameDecoder.VideoFrameListener {
    private final Viewer viewer;
    private final WindowManager windowManager;
    private View view;
    private TextView remoteVideo;
    public VideoChatSession session;
    public boolean finished;

    public FloatingVideoChat(Viewer viewer) {
        this.viewer = viewer;
        this.session = viewer.videoChatFragment.session;
        this.windowManager = (WindowManager) viewer.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        AppLogger.writeLog("[FloatingVideoChat] show");
        view = LayoutInflater.from(viewer).inflate(R.layout.floating_video_chat, null);
        remoteVideo = view.findViewById(R.id.floatingVideoRemote);
        view.findViewById(R.id.floatingVideoOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished = true;
                close();
                viewer.startActivity(new Intent(viewer, Viewer.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        view.findViewById(R.id.floatingVideoEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewer.videoChatFragment.endCall();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            windowManager.addView(view, params);
            session.frameListener = this;
        } catch (Exception e) {
            AppLogger.writeLog("[FloatingVideoChat] show - Exception: " + e.getLocalizedMessage());
            view = null;
        }
    }

    private void close() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    public void cancelVideoChat() {
        AppLogger.writeLog("[FloatingVideoChat] cancelVideoChat");
        session.stop();
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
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
