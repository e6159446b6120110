package sw.viewer.connection.structs;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import app.remote.GatewayConnection;
import app.voip.TcpWriter;
import logging.AppLogger;
import protocol.PacketHeader;
import protocol.PacketPayload;
import protocol.TransferHeader;

/**
 * The upload side of the file clipboard (packet 336): the agent opens a file of this device and
 * pulls it in chunks, the mirror of FileClipboardDownload. Open: [12 header type 6][8 payload,
 * isDownload false][cp1252 path]; the reply carries the path back as transfer id, or an empty id
 * when the file is not a file inside the public Downloads folder. Chunk request: [12 header type 7]
 * [24 TransferHeader][id]; the reply is [12 header type 8][the same TransferHeader][file bytes].
 */
public class FileClipboardUpload {
    private final TcpWriter connection;

    public FileClipboardUpload(GatewayConnection g, TcpWriter c) {
        connection = c;
    }

    public void initialize() {
        AppLogger.writeLog("[FileClipboardUpload] - initialize");
    }

    private static boolean isShared(File file) throws IOException {
        String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath() + File.separator;
        return file.isFile() && file.getCanonicalPath().startsWith(base);
    }

    private void send(int type, byte[] first, byte[] second) {
        byte[] packet = new byte[12 + first.length + second.length];
        System.arraycopy(new PacketHeader(type, first.length + second.length, 0).toBytes(), 0, packet, 0, 12);
        System.arraycopy(first, 0, packet, 12, first.length);
        System.arraycopy(second, 0, packet, 12 + first.length, second.length);
        connection.sendMessage(336, packet, true);
    }

    public void processOpen(byte[] payload, PacketPayload payload2) {
        AppLogger.writeLog("[FileClipboardUpload] - processOpen");
        try {
            String path = new String(Arrays.copyOfRange(payload, 12 + 8, 12 + 8 + payload2.length), "Windows-1252");
            byte[] id = isShared(new File(path)) ? path.getBytes("Windows-1252") : new byte[0];
            send(6, new PacketPayload(false, false, id.length).toBytes(), id);
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardUpload] - processOpen - Error: " + e.getLocalizedMessage());
        }
    }

    public void processTransfer(byte[] payload) {
        AppLogger.writeLog("[FileClipboardUpload] - processTransfer");
        try {
            TransferHeader xfer = new TransferHeader();
            xfer.fromBytes(Arrays.copyOfRange(payload, 12, 12 + 24));
            String path = new String(Arrays.copyOfRange(payload, 12 + 24, 12 + 24 + xfer.transferIdLength), "Windows-1252");
            if (!isShared(new File(path))) return;
            RandomAccessFile file = new RandomAccessFile(path, "r");
            byte[] data = new byte[(int) Math.max(0, Math.min(xfer.chunkSize, file.length() - xfer.offset))];
            file.seek(xfer.offset);
            file.readFully(data);
            file.close();
            send(8, xfer.toBytes(), data);
        } catch (Exception e) {
            AppLogger.writeLog("[FileClipboardUpload] - processTransfer - Error: " + e.getLocalizedMessage());
        }
    }

    public void cleanUpAndDie() {
        AppLogger.writeLog("[FileClipboardUpload] - cleanUpAndDie");
    }
}
