package app.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import com.britedor.utils.opus.OpusEncoder;

import app.remote.PacketHeader2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RemoteAudioPlayerTest.FloatAudioTrack.class)
public class RemoteAudioPlayerTest {

    /** Counts the bytes of the float PCM written to any AudioTrack (Robolectric's shadow counts byte writes only). */
    @Implements(AudioTrack.class)
    public static class FloatAudioTrack extends ShadowAudioTrack {
        public static final AtomicInteger bytesPlayed = new AtomicInteger();

        @Implementation
        protected int write(float[] data, int offset, int size, int mode) {
            bytesPlayed.addAndGet(size * 4);
            return size;
        }
    }

    private final AtomicInteger bytesPlayed = FloatAudioTrack.bytesPlayed;
    private RemoteAudioPlayer player;

    private RemoteAudioPlayer start() {
        bytesPlayed.set(0);
        PacketHeader2 format = new PacketHeader2();
        format.read(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(48000).putInt(2).array());
        player = new RemoteAudioPlayer(format);
        player.init();
        new Thread(player).start();
        return player;
    }

    /** A sub-5 payload as the agent sends it: [command][length][samples per channel][has data] + Opus. */
    private static byte[] frame(int samples, byte[] opus) {
        byte[] header = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(5).putInt(opus.length).putInt(samples).putInt(1).array();
        byte[] all = Arrays.copyOf(header, 16 + opus.length);
        System.arraycopy(opus, 0, all, 16, opus.length);
        return all;
    }

    private static byte[] toneFrame(OpusEncoder encoder, int index) throws Exception {
        ByteBuffer pcm = ByteBuffer.allocate(960 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 960; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (index * 960 + i) / 48000.0));
            pcm.putShort(v).putShort(v);
        }
        byte[] packet = new byte[1500];
        return Arrays.copyOf(packet, encoder.encode(pcm.array(), 960, packet));
    }

    private void waitForBytes(int expected) throws InterruptedException {
        for (int i = 0; i < 200 && bytesPlayed.get() < expected; i++) Thread.sleep(10);
    }

    @After
    public void tearDown() {
        player.stopPlaying();
    }

    @Test
    public void framesLongerThan120msAreDroppedAndBadOpusStopsThePlayer() throws Exception {
        OpusEncoder encoder = new OpusEncoder();
        encoder.init(48000, 2, 2049);
        start();
        player.enqueue(frame(48000 * 120 / 1000 + 1, toneFrame(encoder, 0)));
        player.enqueue(frame(960, toneFrame(encoder, 1)));
        encoder.release();
        waitForBytes(960 * 2 * 4);
        assertEquals(960 * 2 * 4, bytesPlayed.get());
        player.enqueue(frame(960, new byte[]{(byte) 0xff}));
        for (int i = 0; i < 200 && !player.stopped; i++) Thread.sleep(10);
        assertTrue(player.stopped);
    }
}
