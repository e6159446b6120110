package com.britedor.utils.opus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpusCodecTest {

    @Test
    public void pcmComesBackWithSameLengthAndLevel() throws Exception {
        // The VoIP format: 24 kHz mono, 960-sample frames; two decoders live at once.
        OpusEncoder encoder = new OpusEncoder();
        encoder.init(24000, 1, 2048);
        OpusDecoder decoder = new OpusDecoder();
        decoder.init(24000, 1, 24000);
        OpusDecoder other = new OpusDecoder();
        other.init(24000, 1, 24000);
        short[] out = new short[960];
        short[] otherOut = new short[960];
        double inEnergy = 0, outEnergy = 0;
        for (int frame = 0; frame < 10; frame++) {
            ByteBuffer pcm = ByteBuffer.allocate(1920).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 960; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * 960 + i) / 24000.0));
                pcm.putShort(s);
                inEnergy += s * s;
            }
            byte[] packet = new byte[1000];
            int size = encoder.encode(pcm.array(), 960, packet);
            byte[] opus = new byte[size];
            System.arraycopy(packet, 0, opus, 0, size);
            assertEquals(960, decoder.decodeToShorts(opus, out));
            assertEquals(960, other.decodeToShorts(opus, otherOut));
            assertArrayEquals(out, otherOut);
            for (short s : out) outEnergy += s * s;
        }
        assertEquals(1.0, Math.sqrt(outEnergy / inEnergy), 0.2);
        encoder.release();
        decoder.release();
        other.release();
    }

    @Test(expected = OpusException.class)
    public void badInitIsOpusException() throws Exception {
        new OpusDecoder().init(12345, 1, 2049);
    }
}
