package app.voip;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.britedor.utils.opus.OpusDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.VoipFragment;
import packet.AudioPacket;
import stubs.AgentServer;
import videochat2.VideoChatFragment;
import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallTest.Speaker.class)
public class CallTest {

    /** Counts the 16-bit samples handed to any AudioTrack (Robolectric's own shadow plays bytes only). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final AtomicInteger samples = new AtomicInteger();
        static volatile AudioTrack playing;
        static volatile float volume = -1;
        @RealObject
        AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            playing = track;
            samples.addAndGet(size);
            return size;
        }

        @Implementation
        protected void native_setVolume(float left, float right) {
            volume = left;
        }
    }

    /** The microphone: a 440 Hz tone at 24 kHz, in real time, twice as loud as the agent's. */
    private static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        private long n;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, n++) {
                data[offset + i] = (short) (16000 * Math.sin(2 * Math.PI * 440 * n / 24000.0));
            }
            pause(size / 24);
            return size;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            pause(20);
            return size;
        }
    };

    private Session session;
    private final List<byte[]> sent = new CopyOnWriteArrayList<>();

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowAudioRecord.setSource(TONE);
        Speaker.samples.set(0);
        Speaker.playing = null;
        session = new Session();
        session.standIns.agent.handlers.put(289, (connection, type, payload) -> sent.add(payload));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Peak of the frames the agent got from the given index on, decoded as the agent would. */
    private int peakSentFrom(int from) throws Exception {
        OpusDecoder decoder = new OpusDecoder();
        decoder.init(24000, 1, 2048);
        short[] pcm = new short[960];
        int peak = 0;
        for (byte[] frame : sent.subList(from, sent.size())) {
            int decoded = decoder.decodeToShorts(frame, pcm);
            assertEquals(960, decoded);
            for (int i = 0; i < decoded; i++) {
                peak = Math.max(peak, Math.abs(pcm[i]));
            }
        }
        decoder.release();
        return peak;
    }

    private static VoipFragment startVoip(Viewer viewer) {
        viewer.onNavigationItemSelected(viewer.navigationView.getMenu().findItem(R.id.voipItem));
        viewer.voipFragment.getView().findViewById(R.id.voipCallButton).performClick();
        return viewer.voipFragment;
    }

    @Test
    public void voipCallSendsTheMicrophoneAndPlaysTheAgent() throws Exception {
        Viewer viewer = session.connect();
        VoipFragment fragment = startVoip(viewer);
        ProgressBar input = fragment.getView().findViewById(R.id.voipInputLevel);
        ProgressBar output = fragment.getView().findViewById(R.id.voipOutputLevel);
        session.waitFor(() -> sent.size() > 5 && Speaker.samples.get() > 960 * 5 && input.getProgress() > 0 && output.getProgress() > 0);
        assertEquals(1, session.standIns.agent.receivedOf(288).size());
        assertEquals(viewer.getString(R.string.voipInCall), ((TextView) fragment.getView().findViewById(R.id.voipStatus)).getText().toString());
        assertTrue(peakSentFrom(0) > 8000);
        // a sine of 8000 averages 5093 in absolute value
        assertEquals(2 * 5093, input.getProgress(), 1600);
        assertEquals(5093, output.getProgress(), 800);

        ((CompoundButton) fragment.getView().findViewById(R.id.voipMute)).setChecked(true);
        session.waitFor(() -> input.getProgress() == 0);
        int muted = sent.size() + 2;
        session.waitFor(() -> sent.size() > muted + 5);
        assertTrue(peakSentFrom(muted) < 100);

        fragment.getView().findViewById(R.id.voipCallButton).performClick();
        session.waitFor(() -> !session.standIns.agent.receivedOf(290).isEmpty() && !viewer.isInitialized);
        assertEquals(viewer.getString(R.string.voipIdle), ((TextView) fragment.getView().findViewById(R.id.voipStatus)).getText().toString());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingVideoCallIsTakenEchoedAndEnded() throws Exception {
        Viewer viewer = session.connect();
        AgentServer.Connection agent = session.standIns.agent.connections.get(0);
        session.standIns.calls.ring(agent);
        VideoChatFragment fragment = viewer.videoChatFragment;
        session.waitFor(() -> fragment.isAdded() && fragment.isCallActive() && !session.standIns.agent.receivedOf(388).isEmpty());
        assertEquals(viewer.getString(R.string.videoChatInCall), text(fragment.getView(), R.id.videoChatStatus));
        // the agent's 393 asks for at most 320x240 pixels
        session.waitFor(() -> ((Camera) ReflectionHelpers.getField(fragment.session, "camera")).getParameters().getPreviewSize().width == 320);

        // the microphone goes out, comes back and plays
        int played = Speaker.samples.get();
        session.waitFor(() -> session.standIns.agent.receivedOf(385).size() > 3 && Speaker.samples.get() > played + 1920 * 3);
        // a video frame of the agent shows its size and is acknowledged
        byte[] frame = new AudioPacket(3, 320, 240, 1, 0, 4, new byte[4]).toBytes();
        agent.send(384, frame);
        session.waitFor(() -> text(fragment.getView(), R.id.videoChatRemote).equals("320 x 240") && !session.standIns.agent.receivedOf(400).isEmpty());

        session.standIns.calls.hangUp(agent);
        session.waitFor(() -> !fragment.isCallActive() && text(fragment.getView(), R.id.videoChatStatus).equals(viewer.getString(R.string.videoChatIdle)));
        assertFalse(viewer.viewerConnection.videoChatProcessor.active);
    }

    @Test
    public void voipSpeakerAndVolumeSetThePlayer() {
        VoipFragment fragment = startVoip(session.connect());
        session.waitFor(() -> Speaker.playing != null);
        assertEquals(AudioManager.STREAM_MUSIC, Speaker.playing.getAudioAttributes().getVolumeControlStream());

        // the earpiece plays on the voice-call stream with the proximity lock held
        CompoundButton speaker = fragment.getView().findViewById(R.id.voipSpeaker);
        speaker.setChecked(false);
        int played = Speaker.samples.get();
        session.waitFor(() -> Speaker.playing.getAudioAttributes().getVolumeControlStream() == AudioManager.STREAM_VOICE_CALL && Speaker.samples.get() > played + 960 * 3);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        speaker.setChecked(true);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        SeekBar volume = fragment.getView().findViewById(R.id.voipVolume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 30, true);
        assertEquals(0.3f, Speaker.volume, 0.001f);
    }

    /** The floating video window over the screens, if shown. */
    private static View floatingWindow(Viewer viewer) {
        WindowManager windowManager = (WindowManager) viewer.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (window.findViewById(R.id.floatingVideoEnd) != null) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void outgoingVideoCallGoesOnInTheFloatingWindow() throws Exception {
        Viewer viewer = session.connect();
        viewer.onNavigationItemSelected(viewer.navigationView.getMenu().findItem(R.id.videoChatItem));
        VideoChatFragment fragment = viewer.videoChatFragment;
        fragment.getView().findViewById(R.id.videoChatCallButton).performClick();
        assertEquals(viewer.getString(R.string.videoChatCalling), text(fragment.getView(), R.id.videoChatStatus));
        session.waitFor(() -> !session.standIns.agent.receivedOf(386).isEmpty());
        session.waitFor(() -> text(fragment.getView(), R.id.videoChatStatus).equals(viewer.getString(R.string.videoChatInCall)));
        assertEquals("<tech_name>Tech One</tech_name>", session.standIns.agent.receivedOf(390).get(0));

        // leaving the call screen shows the call in the floating window, with the agent's video
        fragment.getView().findViewById(R.id.videoChatMinimize).performClick();
        session.idle();
        assertFalse(fragment.isAdded());
        View floating = floatingWindow(viewer);
        session.standIns.agent.connections.get(0).send(384, new AudioPacket(3, 320, 240, 1, 0, 4, new byte[4]).toBytes());
        session.waitFor(() -> text(floating, R.id.floatingVideoRemote).equals("320 x 240"));

        // opening it closes it and brings the call screen back
        floating.findViewById(R.id.floatingVideoOpen).performClick();
        session.controller.pause().resume();
        assertNull(floatingWindow(viewer));
        assertTrue(fragment.isAdded() && fragment.isCallActive());

        // the viewer paused during the call shows the window again; its end button ends the call
        session.controller.pause();
        floatingWindow(viewer).findViewById(R.id.floatingVideoEnd).performClick();
        session.waitFor(() -> floatingWindow(viewer) == null && viewer.pendingVideoChat == null);
        assertEquals(1, session.standIns.agent.receivedOf(389).size());
        assertFalse(fragment.isCallActive());
    }

    @Test
    public void theOtherSideEndsTheVideoCall() throws Exception {
        Viewer viewer = session.connect();
        VideoChatFragment fragment = viewer.videoChatFragment;
        // busy: the call screen says so and goes back to idle
        session.standIns.agent.handlers.put(390, (connection, type, payload) -> connection.send(392, new byte[0]));
        viewer.onNavigationItemSelected(viewer.navigationView.getMenu().findItem(R.id.videoChatItem));
        fragment.getView().findViewById(R.id.videoChatCallButton).performClick();
        session.waitFor(() -> !fragment.isCallActive() && text(fragment.getView(), R.id.videoChatStatus).equals(viewer.getString(R.string.videoChatIdle)));
        session.waitFor(() -> {
            TextView message = viewer.findViewById(com.google.android.material.R.id.snackbar_text);
            return message != null && message.getText().toString().equals(viewer.getString(R.string.videoChatBusy));
        });

        // a call going on in the floating window, hung up by the agent: the window closes
        AgentServer.Connection agent = session.standIns.agent.connections.get(0);
        session.standIns.calls.ring(agent);
        session.waitFor(fragment::isCallActive);
        fragment.getView().findViewById(R.id.videoChatMinimize).performClick();
        session.idle();
        assertNotNull(floatingWindow(viewer));
        session.standIns.calls.hangUp(agent);
        session.waitFor(() -> floatingWindow(viewer) == null && viewer.pendingVideoChat == null && !fragment.isCallActive());
    }
}
