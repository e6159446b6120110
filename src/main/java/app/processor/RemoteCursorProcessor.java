/*
 * Applies remote cursor feedback to the desktop view. queuePacket adds packets to an unbounded
 * blocking queue, and run, on its own thread, drains that queue and passes each packet to
 * handleFeedback. Types 112 and 114 turn display of the remote pointer on and off. Type 113
 * carries a position plus an optional bitmap whose key color is made transparent before the view
 * is updated. cleanUp sets the volatile stopped flag, which run checks after each packet or sleep.
 */
package app.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.remote.GatewayConnection;
import app.remote.SizedBytes;
import logging.AppLogger;
import protocol.Settings2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RemoteCursorProcessor implements Runnable {

    private final GatewayConnection session;

    // Processing packets queue
    private BlockingQueue<SizedBytes> packetQueue;

    // Flags
    private volatile boolean stopped;

    public RemoteCursorProcessor(GatewayConnection session) {
        this.session = session;
        stopped = false;
        packetQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Every packet is dropped while no cursor listener is registered.
     */
    private void handleFeedback(byte[] data, int packetType)
    {
        if (session.viewer.remoteDesktopFragment.imageView != null)
        {
            if (packetType == 112)
            {
                Log.e("PACKET MOUSE","PCK_MOUSE_FEEDBACK_ON");
                session.viewer.remoteDesktopFragment.imageView.remoteMouseVisible = true;
            }
            else if (packetType == 114)
            {
                Log.e("PACKET MOUSE","PCK_MOUSE_FEEDBACK_OFF");
                session.viewer.remoteDesktopFragment.imageView.remoteMouseVisible = false;
            }
            else if (packetType == 113)
            {
                // The first 32 bytes are a Settings2 header; any bitmap follows it and its byte
                // count is stored in bitmapLength.
                if (data.length >= 32) {
                    // st supplies the position, hotspot, key color and bitmap length used below.
                    Settings2 st = new Settings2(data);
                    if (st.bitmapLength > 0) {
                        // The bitmap must fill the rest of the packet exactly. For example, a
                        // bitmapLength of 1024 needs a 1056-byte packet; any other size is logged
                        // and skips the image update.
                        if (data.length == (st.bitmapLength + 32)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A mutable ARGB_8888 bitmap is requested so setPixels can rewrite the
                            // alpha channel in place.
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            options.inMutable = true;
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 32, st.bitmapLength, options);
                            // A payload that fails to decode gives null and is dropped, but the
                            // position update below still runs.
                            if (bmp != null) {
                            bmp.setHasAlpha(true);
                            // w is the pixel count, height times width, and sizes the pixel array.
                            int w = bmp.getHeight() * bmp.getWidth();
                            int[] piz = new int[w];
                            bmp.getPixels(piz, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                            // pixels matching the transparency color become fully transparent, the rest opaque
                            for (int i = 0; i < piz.length; i++) {
                                // Pixels whose RGB equals the key color in keyColor get alpha 0,
                                // every other pixel alpha 0xFF; for example key 0x00FF00FF turns
                                // 0xFFFF00FF into 0x00FF00FF.
                                if ((piz[i] & 0xFFFFFF) == (st.keyColor & 0xFFFFFF))
                                    piz[i] = (piz[i] & 0xFFFFFF);
                                else
                                    piz[i] = piz[i] | 0xFF000000;
                            }
                            // Writes the adjusted pixels back before the view receives the bitmap.
                            bmp.setPixels(piz, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                            //notify mouse interface of changes
                            session.viewer.remoteDesktopFragment.imageView.updateFrame(bmp, st);
                            }
                        } else
                            AppLogger.writeLog("[RemoteCursorProcessor] - RoutePacket - PCK_MOUSE_FEEDBACK_DATA - " +
                                    "Mouse bitmap too big or stream too small...");
                    }
                    // Runs for every packet of at least 32 bytes, even with no bitmap or a
                    // rejected one, so the cursor still moves.
                    session.viewer.remoteDesktopFragment.imageView.remoteMouseMovedToPosition(st.x, st.hotspotX, st.y, st.hotspotY);
                } else
                    AppLogger.writeLog("[RemoteCursorProcessor] - RoutePacket - PCK_MOUSE_FEEDBACK_DATA too small... ignoring...");
            }
        }
    }

    public void cleanUp() {
        AppLogger.writeLog("[RemoteCursorProcessor] - cleanUpAndDie");
        // run notices this on its next loop check, and packets still in the queue are left
        // unprocessed.
        stopped = true;
    }

    /**
     * The queue is unbounded, so put does not wait for space, but an interrupt drops the packet
     * without notice.
     */
    public void queuePacket(SizedBytes data) {
        try {
            packetQueue.put(data);
        } catch (InterruptedException ex) {
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                // Polls with isEmpty and a 10 ms sleep instead of blocking in take, so a stop
                // request is seen even with no traffic. take returns at once here because nothing
                // else in this class removes packets.
                if (!packetQueue.isEmpty()) {
                    SizedBytes packet = packetQueue.take();
                    handleFeedback(packet.data, packet.type);
                } else
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {

                    }
            }
        } catch (InterruptedException ex) {

        }
    }
}
