/*
 * Stand-in for the remote agent's file transfer. It answers the packets of the file browser
 * from a copy of a folder tree of its own (stubs/data/ftp: drive "C:\" is the folder C): packets 4,
 * 5, 6 (drive, folder and file listings, the XML of sw.viewer.utils.xml.ftp), 7 (file system
 * commands, text as described in app.filebrowser.RemoteFilesFragment), 32-34 (download) and 16-18
 * (upload, written into the copy), in the layouts of app.transfer and app.filetransfer (ints
 * little-endian, block offsets unsigned). The agent core hands it each packet with
 * handle(type, payload) and sends its answers through the Sender it was given.
 */
package stubs.agent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.CRC32;

public class FileTransferAgent {

    public interface Sender {
        void send(int type, byte[] payload);
    }

    public static final String DATA = "stubs/data/ftp";

    /** The copy the agent works on; uploads, renames and deletes change only it. */
    public final File root;
    private final Sender sender;
    private final Map<Integer, File> open = new HashMap<>();
    private int nextMagic = 1;

    public FileTransferAgent(File data, Sender sender) throws IOException {
        this.sender = sender;
        this.root = Files.createTempDirectory("ftp-agent").toFile();
        Path from = data.toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = root.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to);
                }
            }
        }
    }

    /** false for a packet type that is not file transfer. */
    public boolean handle(int type, byte[] payload) throws IOException {
        switch (type) {
            case 4: sender.send(4, drives()); return true;
            case 5: sender.send(5, listing(payload, true)); return true;
            case 6: sender.send(6, listing(payload, false)); return true;
            case 7: sender.send(7, command(new String(payload, StandardCharsets.UTF_8))); return true;
            case 32: sender.send(32, openFile(payload, 24, 8, 12)); return true;
            case 33: sender.send(33, readBlock(ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN))); return true;
            case 16: sender.send(16, openFile(payload, 48, 36, 40)); return true;
            case 17: sender.send(17, writeBlock(payload)); return true;
            case 18:
            case 34:
                int magic = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt();
                sender.send(type, le(8).putInt(magic).putInt(open.remove(magic) != null ? 0 : 1).array());
                return true;
            default: return false;
        }
    }

    /** "C:\dir\name" is root/C/dir/name. */
    private File local(String path) {
        return new File(root, path.replace("*.*", "").replace(":", "").replace('\\', '/'));
    }

    private byte[] drives() {
        StringBuilder xml = new StringBuilder("<drives>");
        for (File drive : sorted(root)) {
            xml.append("<drive name=\"").append(drive.getName()).append(":\\\" type=\"3\"/>");
        }
        return xml.append("</drives>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] listing(byte[] request, boolean folders) {
        String tag = folders ? "folder" : "file";
        StringBuilder xml = new StringBuilder("<" + tag + "s>");
        for (File entry : sorted(local(new String(request, StandardCharsets.UTF_8)))) {
            if (entry.isDirectory() == folders) {
                xml.append("<").append(tag).append(" name=\"").append(escape(entry.getName()))
                        .append(folders ? "" : "\" size=\"" + entry.length()).append("\" date=\"").append(date(entry))
                        .append("\" attr=\"").append(folders ? 16 : 32).append("\"/>");
            }
        }
        return xml.append("</").append(tag).append("s>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] command(String request) throws IOException {
        String cmd = value(request, "cmd");
        String name = value(request, "name");
        File entry = new File(local(value(request, "path")), name);
        boolean done;
        String extra = "";
        if (cmd.equals("rename")) {
            done = entry.renameTo(new File(entry.getParentFile(), value(request, "newname")));
        } else if (cmd.equals("move")) {
            done = entry.renameTo(new File(local(value(request, "newpath")), name));
        } else if (cmd.equals("mkdir")) {
            done = entry.mkdir();
        } else if (cmd.equals("delete")) {
            done = entry.exists() && delete(entry);
        } else if (done = entry.exists()) {
            long size = 0;
            try (Stream<Path> paths = Files.walk(entry.toPath())) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    size += path.toFile().isFile() ? path.toFile().length() : 0;
                }
            }
            extra = "<size>" + size + "</size><date>" + date(entry) + "</date>";
        }
        String reply = "<cmd>" + cmd + "</cmd><name>" + name + "</name><retcode>" + (done ? 0 : 1) + "</retcode>" + extra;
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Packet 32 or 16: the header, then the UTF-16LE path and name, each ending in a NUL; the
     * reply is the 48-byte init answer, the same layout for both.
     */
    private byte[] openFile(byte[] request, int headerSize, int pathLengthAt, int nameLengthAt) {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        int pathLength = in.getInt(pathLengthAt);
        String path = new String(request, headerSize, pathLength - 2, StandardCharsets.UTF_16LE);
        String name = new String(request, headerSize + pathLength, in.getInt(nameLengthAt) - 2, StandardCharsets.UTF_16LE);
        File file = new File(local(path), name);
        int magic = nextMagic++;
        open.put(magic, file);
        long fileTime = (file.lastModified() + 11644473600000L) * 10000;
        ByteBuffer out = le(48).putInt(magic).putInt(file.isFile() ? 1 : 0).putLong(file.isFile() ? file.length() : 0);
        for (int i = 0; i < 3; i++) {
            out.putInt((int) fileTime).putInt((int) (fileTime >>> 32));
        }
        return out.putInt(file.isFile() ? 0x20 : 0).putInt(0).array();
    }

    private byte[] readBlock(ByteBuffer in) throws IOException {
        int magic = in.getInt();
        int blockNumber = in.getInt();
        long offset = in.getInt() & 0xFFFFFFFFL;
        byte[] data = new byte[in.getInt()];
        try (RandomAccessFile file = new RandomAccessFile(open.get(magic), "r")) {
            file.seek(offset);
            file.readFully(data);
        }
        ByteBuffer out = le(20 + data.length).putInt(magic).putInt(blockNumber).putInt(data.length).putInt(crc(data)).putInt(0);
        return out.put(data).array();
    }

    private byte[] writeBlock(byte[] request) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        int magic = in.getInt();
        int blockIndex = in.getInt();
        long offset = in.getInt() & 0xFFFFFFFFL;
        byte[] data = Arrays.copyOfRange(request, 32, 32 + in.getInt());
        int status = in.getInt() == crc(data) ? 0 : 1;
        boolean overwrite = in.getInt() != 0;
        if (status == 0) {
            try (RandomAccessFile file = new RandomAccessFile(open.get(magic), "rw")) {
                if (overwrite && offset == 0) {
                    file.setLength(0);
                }
                file.seek(offset);
                file.write(data);
            }
        }
        return le(12).putInt(magic).putInt(blockIndex).putInt(status).array();
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    private static File[] sorted(File folder) {
        File[] entries = folder.listFiles();
        entries = entries == null ? new File[0] : entries;
        Arrays.sort(entries);
        return entries;
    }

    private static boolean delete(File entry) {
        for (File child : sorted(entry)) {
            delete(child);
        }
        return entry.delete();
    }

    private static String date(File entry) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.lastModified()));
    }

    private static String value(String message, String tag) {
        int start = message.indexOf("<" + tag + ">");
        return start < 0 ? "" : message.substring(start + tag.length() + 2, message.indexOf("</" + tag + ">", start));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
