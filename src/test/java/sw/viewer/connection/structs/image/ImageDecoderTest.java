package sw.viewer.connection.structs.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDecoderTest {

    private static byte[] jpeg() throws Exception {
        BufferedImage screen = ImageIO.read(new File("stubs/data/rd/screen.png"));
        BufferedImage rgb = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(screen, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] frame(int width, int height, byte[] jpeg) {
        return ByteBuffer.allocate(12 + jpeg.length).order(ByteOrder.LITTLE_ENDIAN).putInt(width).putInt(height).putInt(6).put(jpeg).array();
    }

    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void frameFillsABitmapThroughCopyPixelsFromBuffer() throws Exception {
        ImageDecoder decoder = new ImageDecoder();
        decoder.decodePacket(frame(640, 400, jpeg()));
        assertEquals(640, decoder.width);
        assertEquals(400, decoder.height);
        assertEquals(6, decoder.format);

        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(decoder.pixels));
        assertColor(Color.rgb(0, 120, 215), bitmap.getPixel(500, 100));
        assertColor(Color.rgb(21, 101, 192), bitmap.getPixel(150, 70));
        assertColor(Color.rgb(40, 40, 40), bitmap.getPixel(320, 390));
    }

    @Test
    public void frameWhoseHeaderDisagreesWithItsImageIsIgnored() throws Exception {
        ImageDecoder decoder = new ImageDecoder();
        decoder.decodePacket(frame(640, 400, jpeg()));
        int[] pixels = decoder.pixels;
        decoder.decodePacket(frame(320, 200, jpeg()));
        assertEquals(640, decoder.width);
        assertSame(pixels, decoder.pixels);
    }

    @Test
    public void previewRowsComeBottomUp() throws Exception {
        int[] pixels = new ImageDecoder().decodeJpeg(jpeg(), 640, 400);
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        assertColor(Color.rgb(40, 40, 40), bitmap.getPixel(320, 5));
        assertColor(Color.rgb(0, 120, 215), bitmap.getPixel(500, 300));
    }
}
