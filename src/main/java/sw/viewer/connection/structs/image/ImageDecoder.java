package sw.viewer.connection.structs.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import logging.AppLogger;

/**
 * Decodes the screen frames of packet 1. Frame format (all ints little-endian):
 * [int width][int height][int format (the colour space of the image request)] followed by the
 * whole frame as one JPEG. pixels holds the frame top-down in the layout
 * Bitmap.copyPixelsFromBuffer expects for ARGB_8888 (bytes R, G, B, A in memory).
 * decodeJpeg gives its pixels bottom-up, the row order the monitor previews flip back.
 */
public class ImageDecoder {

    public static final int HEADER_SIZE = 12;

    public int width;
    public int height;
    public int format;
    public int[] pixels;

    public ImageDecoder() {
    }

    public void decodePacket(byte[] packet) {
        try {
            ByteBuffer header = ByteBuffer.wrap(packet, 0, HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            int frameWidth = header.getInt();
            int frameHeight = header.getInt();
            int frameFormat = header.getInt();
            Bitmap frame = BitmapFactory.decodeByteArray(packet, HEADER_SIZE, packet.length - HEADER_SIZE);
            if (frame == null || frame.getWidth() != frameWidth || frame.getHeight() != frameHeight) {
                AppLogger.writeLog("[ImageDecoder] - decodePacket - Invalid frame " + frameWidth + "x" + frameHeight);
                return;
            }
            int[] framePixels = toBufferPixels(frame);
            width = frameWidth;
            height = frameHeight;
            format = frameFormat;
            pixels = framePixels;
        } catch (Exception e) {
            AppLogger.writeLog("[ImageDecoder] - decodePacket - Error: " + e.getLocalizedMessage());
        }
    }

    public int[] decodeJpeg(byte[] jpeg, int w, int h) {
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (image.getWidth() != w || image.getHeight() != h)
            image = Bitmap.createScaledBitmap(image, w, h, true);
        int[] topDown = toBufferPixels(image);
        int[] bottomUp = new int[topDown.length];
        for (int row = 0; row < h; row++)
            System.arraycopy(topDown, row * w, bottomUp, (h - 1 - row) * w, w);
        return bottomUp;
    }

    private static int[] toBufferPixels(Bitmap image) {
        if (image.getConfig() != Bitmap.Config.ARGB_8888)
            image = image.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer buffer = IntBuffer.allocate(image.getWidth() * image.getHeight());
        image.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
