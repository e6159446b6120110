package app.voip;

import android.media.AudioTrack;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britedor.utils.opus.OpusDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.VoipFragment;
import sw.androidviewer.R;
import sw.viewer.Session;
import sw.viewer.Viewer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallTest.Speaker.class)
public class CallTest {

    /** Counts the 16-bit samples handed to any AudioTrack (Robolectric's own shadow plays bytes only). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final AtomicInteger samples = new AtomicInteger();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            samples.addAndGet(size);
            return size;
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

    @Test
    public void voipCallSendsTheMicrophoneAndPlaysTheAgent() throws Exception {
        Viewer viewer = session.connect();
        viewer.onNavigationItemSelected(viewer.navigationView.getMenu().findItem(R.id.voipItem));
        VoipFragment fragment = viewer.voipFragment;
        fragment.getView().findViewById(R.id.voipCallButton).performClick();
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
}
