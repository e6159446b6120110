package app.remote;

import app.codec.Checksum;
import app.voip.TcpWriter;
import logging.AppLogger;
import logging.BufferIo;

import java.nio.ByteBuffer;

public class RemoteCommands {

    public class IntPacket {
        int commandId;
        boolean flag;
        int crc = 0;

        public int getSize() {
            return 12;
        }

        public void computeCrc() {
            crc = 0;
            crc = new Checksum().compute(toBytes());
        }

        public byte[] toBytes() {
            byte[] header = new byte[getSize()];
            ByteBuffer buffer = ByteBuffer.wrap(header);
            BufferIo.putInt2(buffer, commandId);
            if (flag) {
                BufferIo.putInt2(buffer, 1);
            } else {
                BufferIo.putInt2(buffer, 0);
            }
            BufferIo.putInt2(buffer, crc);
            return header;
        }
    }

    public class StringPacket {
        int commandId = 0;
        boolean flag = false;
        String payload = "";
        int payloadLength = 0;
        int crc = 0;

        public void computeCrc() {
            try {
                crc = 0;
                byte[] data = new byte[16 + this.payload.getBytes().length];
                ByteBuffer buffer = ByteBuffer.wrap(data);
                BufferIo.putInt2(buffer, this.commandId);
                if (this.flag) {
                    BufferIo.putInt2(buffer, 1);
                } else {
                    BufferIo.putInt2(buffer, 0);
                }
                BufferIo.putInt2(buffer, this.crc);
                BufferIo.putInt2(buffer, this.payloadLength);
                buffer.put(this.payload.getBytes());
                this.crc = new Checksum().compute(data);
            } catch (Exception e) {
                AppLogger.writeLog("[RemoteSysCmds] - calcCRC32 - Exception: " + e.getMessage());
            }
        }

        public byte[] toBytes() {
            byte[] header = new byte[16 + this.payload.getBytes().length];
            ByteBuffer buffer = ByteBuffer.wrap(header);
            BufferIo.putInt2(buffer, this.commandId);
            if (this.flag) {
                BufferIo.putInt2(buffer, 1);
            } else {
                BufferIo.putInt2(buffer, 0);
            }
            BufferIo.putInt2(buffer, this.crc);
            BufferIo.putInt2(buffer, this.payloadLength);
            buffer.put(this.payload.getBytes());
            return header;
        }
    }

    public void sendIntCommand(TcpWriter writer, int commandId, boolean flag) {
        IntPacket packet = new IntPacket();
        packet.commandId = commandId;
        packet.flag = flag;
        packet.computeCrc();
        writer.sendMessage(8, packet.toBytes(), true);
    }

    public void sendStringCommand(TcpWriter writer, int commandId, String s, boolean flag) {
        StringPacket packet = new StringPacket();
        packet.commandId = commandId;
        packet.flag = flag;
        packet.payloadLength = s.getBytes().length;
        packet.payload = s;
        packet.computeCrc();
        writer.sendMessage(8, packet.toBytes(), true);
    }
}
