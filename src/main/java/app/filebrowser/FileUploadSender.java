/*
 * Uploads a local file to the remote side as a chain of packets: an info packet (type 16), then
 * data blocks of up to 65536 bytes (type 17), then a close packet (type 18). Each block goes out
 * only after the previous block's ack arrives, so one block is in flight at a time. The owner
 * passes each reply to onResponse with the command it answers. The init reply decides whether to
 * start fresh, overwrite, resume, skip or ask the user. A one-second timer averages throughput
 * into percent, speed and time left, sharing byte counters with the sending path under the
 * object's lock.
 */
package app.filebrowser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.codec.Checksum;
import app.filetransfer.BlockAckPacket;
import app.filetransfer.BlockUploadPacket;
import app.filetransfer.CloseUploadPacket;
import app.filetransfer.FileInfoPacket;
import app.filetransfer.FinalizeAckPacket;
import app.filetransfer.InitAckPacket;
import transfer.TransferItem;
import app.io.BufferTools;
import app.resources2.ResourceIds;
import utils.AppUtils;
import app.voip.SessionEvent;
import logging.AppLogger;

/** Sends a local file to the remote side block by block.
 *
 */

public class FileUploadSender {
	/**
	 * Queue fragment that supplies the connection, the error and removal reactions, progress
	 * display and the user's overwrite/resume/skip choice in selectedIndex.
	 */
	private final  TransferQueueFragment owner;
	private File  localFile ;
	private FileInputStream fileStream;
	private BufferedInputStream bufferedStream;
	private TransferItem transferInfo;
	/**
	 * Transfer id taken from the init reply; every block and close packet carries it, and acks or
	 * final replies with a different id are rejected.
	 */
	private int magicId;
	/**
	 * Remote file size from a successful init reply; resumeRemoteFile starts reading the local
	 * file at this offset.
	 */
	private long resumeOffset;
	/**
	 * Byte offset of the next block in the local file; the block header carries its low 32 bits.
	 */
	private long blockOffset;
	/**
	 * Sequence number put in each block header; processFileInitialize starts it at 1 and it rises
	 * by one per block sent.
	 */
	private int blockIndex;
	/**
	 * Copied into every block header; only overwriteRemoteFile sets it, and each new item clears
	 * it.
	 */
	private Boolean overwriteFlag =  false;
	/**
	 * Holds the block just read; readBlock reallocates it per block, so its length always equals
	 * the data length sent.
	 */
	private byte[] blockBuffer;
	/**
	 * Ring of the last five one-second byte counts; speedIndex is the slot written next and
	 * speedWrapped says whether all five hold samples.
	 */
	private final long[] speedSamples = new long[5];
	private int speedIndex;
	private Timer speedTimer;
	/**
	 * Bytes sent since the timer's last sample; the sending path adds to it and the timer reads
	 * and clears it, both under the object's lock.
	 */
	private long bytesSinceTick;
	/**
	 * Local file length, the denominator of the progress percent.
	 */
	private long totalSize;
	/**
	 * Bytes counted as sent; resetTransferState seeds it with blockOffset, so a resumed prefix
	 * counts too.
	 */
	private long bytesSent;
	private boolean speedWrapped;
	/**
	 * Set by cancel and acted on by the next sendFileBlock.
	 */
	private boolean cancelled = false;
	/**
	 * Name to send instead of the local name in the next info packet; processFileInitialize uses
	 * it once and clears it.
	 */
	private String pendingRename;



	public FileUploadSender(TransferQueueFragment owner) {
		this.owner = owner;
		magicId = 0;
		resumeOffset = 0;
		blockOffset = 0;
		blockIndex = 0;
	}

	//region private Methods
	private void startSpeedTimer() {
		// Cancels any earlier timer and restarts the counters first, so bytesSent begins at the
		// current block offset.
		resetTransferState();
		speedTimer = new Timer();
		// Fires at once and then every 1000 ms on the Timer's own thread, which is why it locks
		// the sender before touching the shared counters.
		speedTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (FileUploadSender.this) {
				int speed = 0;
				// The newest sample goes in the current slot; until the ring wraps, only slots
				// 0..speedIndex hold data. Example: samples 100000 and 200000 with speedIndex 1
				// give range 2 and speed 150000 bytes/s.
				speedSamples[speedIndex] = bytesSinceTick;
				int range;
				if (speedWrapped)
					range = 5;
				else
					range = speedIndex + 1;
				for (int i = 0; i < range; i++)
					speed += speedSamples[i];
				speed = speed / range;
				long remainingBytes = totalSize - bytesSent;

				long eta = 0;
				// With a zero average the tick returns early, so the slot does not advance and
				// bytesSinceTick keeps counting into the next tick. Otherwise, 3,000,000 bytes
				// left at 150000 bytes/s gives an eta of 20 seconds.
				if (speed == 0)
					return;
				else
					eta = remainingBytes / speed;

				// Whole percent of totalSize: 1,000,000 of 4,000,000 bytes gives 25.
				int percent = Math.round(bytesSent * 100 / totalSize);
				// Moves to the next slot, wrapping from 4 back to 0 and marking all five slots as
				// filled.
				if (speedIndex >= 4) {
					speedIndex = 0;
					speedWrapped = true;
				} else
					speedIndex++;
				AppLogger.writeLog( "[FileSend] - startSpeedTimer Task - " + percent + "% Speed: " + AppUtils.formatSize(speed) + "/s " + eta);
				// Starts a fresh one-second window after the report.
				bytesSinceTick = 0;
				owner.updateCurrentProgress(percent, AppUtils.formatSize(speed), AppUtils.formatDuration(eta));
				}
			}
		}, 0, 1000);
	}

	/**
	 * Announces the upload on the control channel, opens the file at blockOffset and pushes the
	 * first block; later blocks are sent from onBlockAck. A missing or unopenable file drops the
	 * item instead.
	 */
	private void uploadFile() {
		owner.viewer.viewerConnection.recordEvent(SessionEvent.FILE_UPLOAD_STARTED, localFile.getPath(), (int)localFile.length(), 0, new Date());
		String command = "<FILE_UPLOAD_START><NAME>" + localFile.getName() + "</NAME><PATH>" + transferInfo.remotePath + "</PATH></FILE_UPLOAD_START>";
		owner.viewer.viewerConnection.controlChannel.sendRawMessage(command);
		if (localFile.exists()) {
			if (openFileStream()) {
				sendFileBlock();
			} else {
				AppLogger.writeLog( "[FileSend] - uploadFile - error opening file stream");
				owner.showErrorSnackbar();
				owner.removeCurrentItem();
			}
		} else {
			AppLogger.writeLog( "[FileSend] - uploadFile - file doesn't exist");
			owner.showErrorSnackbar();
			owner.removeCurrentItem();
		}
	}

	/**
	 * Returns true only when an open stream was closed. Clearing fileStream is what tells
	 * sendFileBlock the file is done, so its next call sends the close packet.
	 */
	private boolean closeFileStream() {
		AppLogger.writeLog( "[FileSend] - closeFileStream");
		if (fileStream != null) {
			try {
				fileStream.close();
				bufferedStream.close();
				fileStream = null;

				return true;
			} catch (Exception e) {
				AppLogger.writeLog( "[FileSend] - closeFileStream - Exception: " + e.getLocalizedMessage());
				return false;
			}
		} else {
			AppLogger.writeLog( "[FileSend] - closeFileStream - Stream is null");
			return false;
		}
	}

	/**
	 * Sends the 8-byte close packet with status 0 as type 18. The header is serialized, its
	 * checksum is updated over that buffer, then it is serialized again so the sent bytes carry
	 * the checksum.
	 */
	private void closeUpload() {
		AppLogger.writeLog("[FileSend] - closeUpload");
		CloseUploadPacket closeUploadPacket = new CloseUploadPacket();
		closeUploadPacket.magicId = magicId;
		closeUploadPacket.status = 0;
		byte[] temp = new byte[8];
		System.arraycopy(closeUploadPacket.toBytes(), 0, temp, 0, 8);
		closeUploadPacket.updateChecksum(temp);
		System.arraycopy(closeUploadPacket.toBytes(), 0, temp, 0, 8);
		owner.viewer.viewerConnection.fileTransferProcessor.sendPacket(18, temp);
	}

	/**
	 * Handles the 8-byte reply to the close packet: transfer id then result code. Only result 0
	 * with a matching id records the upload as finished; onResponse then resets counters and
	 * removes the item in every case.
	 */
	private void finalizeUpload(byte[] data) {
		AppLogger.writeLog( "[FileSend] - finalizeUpload");
		if (data.length == 8) {
			FinalizeAckPacket finalizePacket = new FinalizeAckPacket();
			ByteBuffer buffer = ByteBuffer.wrap(data);
			BufferTools bufferTools = new BufferTools();
			finalizePacket.magicId = bufferTools.getInt2(buffer);
			finalizePacket.resultCode = (short) bufferTools.getInt2(buffer);
			if (finalizePacket.resultCode == 0) {
				if (finalizePacket.magicId == magicId) {
					owner.viewer.viewerConnection.recordEvent(SessionEvent.FILE_UPLOAD_FINISHED, localFile.getPath(), (int) localFile.length(), 0, new Date());
					owner.requestNotifyOnFinish();
				} else {
					AppLogger.writeLog("[FileSend] - finalizeUpload - Invalid magicID");
					owner.showErrorSnackbar();
					owner.removeCurrentItem();
				}
			} else {
				AppLogger.writeLog( "[FileSend] - finalizeUpload - FTP not ok - Result Code: " + finalizePacket.resultCode);
				owner.showErrorSnackbar();
				owner.removeCurrentItem();
			}
		} else {
			AppLogger.writeLog( "[FileSend] - finalizeUpload - Invalid packet size: " + data.length);
			owner.showErrorSnackbar();
			owner.removeCurrentItem();
		}
	}

	/**
	 * Parses the reply to the info packet. The 48-byte form reads each timestamp low word first;
	 * the 56-byte form reads the high word first and adds an extended size.
	 */
	private void initializeUpload(byte[] data) {
		AppLogger.writeLog( "[FileSend] - initializeUpload");
		InitAckPacket initializePacket = new InitAckPacket();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		BufferTools bufferTools = new BufferTools();
		if (data.length == 48) {
			initializePacket.magicId = bufferTools.getInt2(buffer);
			initializePacket.fileExists = bufferTools.getBoolean(buffer);
			initializePacket.fileSize = bufferTools.getLong2(buffer);
			initializePacket.createdLow = bufferTools.getInt2(buffer);
			initializePacket.createdHigh = bufferTools.getInt2(buffer);
			initializePacket.modifiedLow = bufferTools.getInt2(buffer);
			initializePacket.modifiedHigh = bufferTools.getInt2(buffer);
			initializePacket.accessedLow = bufferTools.getInt2(buffer);
			initializePacket.accessedHigh = bufferTools.getInt2(buffer);
			initializePacket.attributes = bufferTools.getInt2(buffer);
			initializePacket.resultCode = (short) bufferTools.getInt2(buffer);
			initializePacket.extendedSize = 0;
		} else if (data.length == 56) {
			initializePacket.magicId = bufferTools.getInt2(buffer);
			initializePacket.fileExists = bufferTools.getBoolean(buffer);
			initializePacket.fileSize = bufferTools.getLong2(buffer);
			initializePacket.createdHigh = bufferTools.getInt2(buffer);
			initializePacket.createdLow = bufferTools.getInt2(buffer);
			initializePacket.modifiedHigh = bufferTools.getInt2(buffer);
			initializePacket.modifiedLow = bufferTools.getInt2(buffer);
			initializePacket.accessedHigh = bufferTools.getInt2(buffer);
			initializePacket.accessedLow = bufferTools.getInt2(buffer);
			initializePacket.attributes = bufferTools.getInt2(buffer);
			initializePacket.resultCode = (short) bufferTools.getInt2(buffer);
			initializePacket.extendedSize =  bufferTools.getLong2(buffer);
		} else {
			AppLogger.writeLog( "[FileSend] - initializeUpload - invalid packet length: " + data.length);
		}
		// Remote size and modification time are stored on the item, which the overwrite prompt
		// receives.
		transferInfo.remoteSize = initializePacket.fileSize;
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
		Date date = AppUtils.fileTimeToDate(initializePacket.modifiedLow, initializePacket.modifiedHigh);
		transferInfo.remoteDate = sdf.format(date);
		magicId = initializePacket.magicId;
		// On success the remote size becomes the resume point. For an existing remote file the
		// remembered choice applies when applyToAll is set; otherwise the prompt is shown on the
		// UI thread and this path sends nothing further.
		if (initializePacket.resultCode == 0) {
			resumeOffset = initializePacket.fileSize;
			if (initializePacket.fileExists) {
				AppLogger.writeLog( "[FileSend] - initializeUpload - file exists - applyToAll: " + transferInfo.applyToAll);
				if (transferInfo.applyToAll) {
					if (owner.selectedIndex == ResourceIds.overwriteOption) {
						overwriteRemoteFile();
					} else if (owner.selectedIndex == ResourceIds.resumeOption) {
						resumeRemoteFile();
					} else if (owner.selectedIndex == ResourceIds.skipOption) {
						// Skip drops the item without sending any data.
						owner.removeCurrentItem();
					}
				} else {
					owner.viewer.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							owner.viewer.showFileOverwriteFragment(transferInfo);
						}
					});
				}
			} else {
				uploadFile();
			}
		} else {
			AppLogger.writeLog( "[FileSend] - initializeUpload - ftp not ok - " + initializePacket.resultCode);
			owner.showErrorSnackbar();
			owner.removeCurrentItem();
		}
	}

	/**
	 * Returns false on any exception so uploadFile can drop the item.
	 */
	private boolean openFileStream() {
		AppLogger.writeLog( "[FileSend] - openFileStream");
		try {
			fileStream = new FileInputStream(localFile);
			// A resumed upload reads on from the remote size.
			fileStream.skip(blockOffset);
			bufferedStream = new BufferedInputStream(fileStream);

			return true;
		} catch (Exception e) {
			AppLogger.writeLog( "[FileSend] - openFileStream - Exception: " + e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Reads the next block and returns its size, or -1 on an I/O error. When at most 65536 bytes
	 * remain, the buffer is sized to the remainder: a 150000-byte file at offset 131072 gives a
	 * last block of 18928 bytes.
	 */
	private int readBlock() {
		int read = 65536;
		if ((blockOffset + 65536) >= localFile.length()) {
			blockBuffer = new byte[(int)(localFile.length() - blockOffset)];
			try {
				bufferedStream.read(blockBuffer);
				read = (int) (localFile.length() - blockOffset);
			} catch (Exception e) {
				AppLogger.writeLog( "[readBlock] - Exception1: " + e.getLocalizedMessage());
				read = -1;
			}
		} else if (65536L >= localFile.length()) {
			blockBuffer = new byte[(int)localFile.length()];

			try {
				bufferedStream.read(blockBuffer);
				read = (int) localFile.length();
			} catch (Exception e) {
				AppLogger.writeLog( "[readBlock] - Exception: " + e.getLocalizedMessage());
				read = -1;
			}
		} else {
			// Otherwise a full block is read and 65536 is returned.
			blockBuffer = new byte[65536];

			try {
				bufferedStream.read(blockBuffer);
			} catch (Exception e) {
				AppLogger.writeLog( "[readBlock] - Exception2: " + e.getLocalizedMessage());
				read = -1;
			}
		}

		return read;
	}

	/**
	 * Sends one block per call, each call triggered by the previous block's ack. A pending cancel
	 * closes the stream, sends the close packet and clears the flag. After the last block has
	 * closed the stream, the next call sends the close packet.
	 */
	private void sendFileBlock() {
		if (cancelled) {
			AppLogger.writeLog( "[FileSend] - sendFileBlock - Cancel");
			closeFileStream();
			closeUpload();
			cancelled = false;
		}
		else if (fileStream != null) {
			int nRead = readBlock();
			if (nRead < 0) {
				AppLogger.writeLog( "[FileSend] - sendFileBlock - Error reading file block");
				closeFileStream();
				resetTransferState();
				owner.showErrorSnackbar();
				owner.removeCurrentItem();
				return;
			}
			Checksum chksum = new Checksum();
			// The checksum is computed over blockBuffer.
			int checksumInt = chksum.compute(blockBuffer);

			// updateChecksum below works over the assembled header and data, and the header is
			// then serialized again so the sent copy carries it.
			BlockUploadPacket uploadPacket = new BlockUploadPacket();
			uploadPacket.magicId = magicId;
			uploadPacket.blockIndex = blockIndex;
			uploadPacket.offset = (int) blockOffset;
			uploadPacket.length = nRead;
			uploadPacket.checksum = checksumInt;
			uploadPacket.overwrite = overwriteFlag;
			uploadPacket.hasData = true;
			uploadPacket.reserved = 0;

			// 32-byte header followed by the block data
			byte[] temp = new byte[nRead + 32];
			System.arraycopy(uploadPacket.toBytes(), 0, temp, 0, 32);
			System.arraycopy(blockBuffer, 0, temp, 32, uploadPacket.length);
			uploadPacket.updateChecksum(temp);
			System.arraycopy(uploadPacket.toBytes(), 0, temp, 0, 32);
			System.arraycopy(blockBuffer, 0, temp, 32, uploadPacket.length);
			owner.viewer.viewerConnection.fileTransferProcessor.sendPacket(17, temp);
			// A block that reaches the end of the file closes the stream instead of advancing,
			// leaving offset, index and counters unchanged.
			if (blockOffset + uploadPacket.length == localFile.length()) {
				boolean isClosed = closeFileStream();
				if (!isClosed) {
					AppLogger.writeLog( "[FileSend] - sendFileBlock - Error close file stream");
				}
			} else {
				blockOffset = blockOffset + uploadPacket.length;
				blockIndex++;
				// Locked because the timer thread reads and clears these counters.
				synchronized (this) {
					bytesSinceTick = bytesSinceTick + uploadPacket.length;
					bytesSent = bytesSent + uploadPacket.length;
				}
			}
		} else {
			closeUpload();
		}
	}

	/**
	 * Takes a 12-byte ack of transfer id, block index and result. Result 0 with the matching id
	 * sends the next block; anything else closes the stream, resets counters and drops the item.
	 */
	private void onBlockAck(byte[] data) {
		if (data.length == 12) {
			BlockAckPacket blockAck = new BlockAckPacket();
			ByteBuffer buffer = ByteBuffer.wrap(data);
			BufferTools bufferTools = new BufferTools();
			blockAck.magicId = bufferTools.getInt2(buffer);
			blockAck.blockIndex = bufferTools.getInt2(buffer);
			blockAck.resultCode = (short) bufferTools.getInt2(buffer);
			if (blockAck.resultCode == 0) {
				if (blockAck.magicId == magicId) {
					sendFileBlock();
				} else {
					AppLogger.writeLog( "[FileSend] - sendFileBlock - Invalid magicID");
					closeFileStream();
					resetTransferState();
					owner.showErrorSnackbar();
					owner.removeCurrentItem();
				}
			} else {
				AppLogger.writeLog( "[FileSend] - sendFileBlock - FTP not ok - Result Code: " + blockAck.resultCode);
				closeFileStream();
				resetTransferState();
				owner.showErrorSnackbar();
				owner.removeCurrentItem();
			}
		} else {
			AppLogger.writeLog( "[FileSend] - sendFileBlock - Invalid packet size: " + data.length);
			closeFileStream();
			resetTransferState();
			owner.showErrorSnackbar();
			owner.removeCurrentItem();
		}
	}
	//endregion

	public void resetTransferState(){
		// Stops the speed timer so no tick runs against the restarted counters.
		if (speedTimer != null) {
			speedTimer.cancel();
			speedTimer.purge();
			speedTimer = null;
		}
		bytesSinceTick = 0;
		// Restarting at the current offset makes a resumed upload's percent include bytes already
		// on the remote side.
		bytesSent = blockOffset;
		// With the index at 0 and the wrap flag cleared, averaging reads only slots written after
		// this reset.
		speedIndex = 0;
		for (int i = 0; i < 3;i++)
			speedSamples[i] = 0;
		speedWrapped = false;
	}

	public void cancel() {
		// Takes effect when the next ack calls sendFileBlock; the block already sent is not
		// recalled.
		cancelled = true;
	}


	//region Public Methods
	/** Overwrite the remote file
	 */
	public void overwriteRemoteFile() {
		// Restarts at byte 0 with the overwrite flag set in every block header.
		AppLogger.writeLog( "[FileSend] - overwriteRemoteFile");
		blockOffset = 0;
		overwriteFlag = true;
		uploadFile();
	}

	public void processFileInitialize(TransferItem transferItem) throws java.io.UnsupportedEncodingException {
		// Starts an item: resets per-item state and sends the info packet as type 16, whose reply
		// is handled by initializeUpload.
		AppLogger.writeLog( "[FileSend] - processFileInitialize");
		this.transferInfo = transferItem;
		localFile = (File) transferItem.file;
		blockOffset = 0;
		blockIndex = 1;
		overwriteFlag = false;
		// A cancel-all also arms this worker when the other one runs; a new item starts uncancelled.
		cancelled = false;
		totalSize = localFile.length();
		transferItem.localSize = localFile.length();
		FileInfoPacket fileInfoPacket = new FileInfoPacket();
		// Both strings end with a NUL that is counted in their byte lengths.
		String remoteFilePath = transferItem.remotePath + "\0";
		String remoteFileName ;
		if (pendingRename == null) {
			remoteFileName = localFile.getName() + "\0";
		}
		else{
			remoteFileName = pendingRename + "\0";
			pendingRename = null;
		}
		AppLogger.writeLog( "[FileSend] - processFileInitialize - LocalPath: " + localFile.getPath() );
		AppLogger.writeLog( "[FileSend] - processFileInitialize - RemotePath: " + transferItem.remotePath);

		// attribute bits: 1 = read-only, 2 = hidden
		int attributes = 1 ^ (localFile.canWrite() ? 1 : 0);
		// A writable, hidden file gives 0 + 2 = 2; a read-only, visible file gives 1.
		if (localFile.isHidden())
			attributes += 2;
		fileInfoPacket.attributes = attributes;

		// The local modification time is sent as the creation, modification and access time alike.
		long createTime = AppUtils.dateToFileTime(new Date(localFile.lastModified()));
		fileInfoPacket.fileSize = localFile.length();
		fileInfoPacket.createTime = createTime;
		fileInfoPacket.modifyTime = createTime;
		fileInfoPacket.accessTime = createTime;
		long mTime = localFile.lastModified();
		// The formatter applies the local zone, so the displayed time is local time.
		Date modifyTime = new Date(mTime);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
		transferItem.localDate = sdf.format(modifyTime);
		// Lengths are UTF-16LE byte counts: "a.txt" plus NUL is 6 chars and 12 bytes.
		fileInfoPacket.nameLength = remoteFileName.getBytes(StandardCharsets.UTF_16LE).length;
		fileInfoPacket.pathLength = remoteFilePath.getBytes(StandardCharsets.UTF_16LE).length;
		fileInfoPacket.reserved = 0;
		// 48-byte header followed by the remote path and the remote file name
		byte[] temp = new byte[fileInfoPacket.pathLength + 48 + fileInfoPacket.nameLength];
		System.arraycopy(fileInfoPacket.toBytes(), 0, temp, 0, 48);
		System.arraycopy(remoteFilePath.getBytes(StandardCharsets.UTF_16LE), 0, temp, 48, fileInfoPacket.pathLength);
		System.arraycopy(remoteFileName.getBytes(StandardCharsets.UTF_16LE), 0, temp, fileInfoPacket.pathLength + 48, fileInfoPacket.nameLength);
		// Checksum over the assembled packet, then header and strings are copied again so the sent
		// buffer holds the updated header.
		fileInfoPacket.updateChecksum(temp);
		System.arraycopy(fileInfoPacket.toBytes(), 0, temp, 0, 48);
		System.arraycopy(remoteFilePath.getBytes(StandardCharsets.UTF_16LE), 0, temp, 48, fileInfoPacket.pathLength);
		System.arraycopy(remoteFileName.getBytes(StandardCharsets.UTF_16LE), 0, temp, fileInfoPacket.pathLength + 48, fileInfoPacket.nameLength);
		owner.viewer.viewerConnection.fileTransferProcessor.sendPacket(16, temp);
	}

	public void onResponse(byte[] data, int lastCommand) {
		// Handle a command response from the remote side
		switch (lastCommand) {
			case 0:
				initializeUpload(data);
				break;
			case 1:
				if (speedTimer == null) {
					startSpeedTimer();
				}
				onBlockAck(data);
				break;
			case 2:
				finalizeUpload(data);
				resetTransferState();
				owner.removeCurrentItem();
				break;
		}
	}

	public void renameRemoteFile(String newName) {
		// Resends the info packet under the new name, so the new init reply goes through
		// initializeUpload again.
		AppLogger.writeLog( "[FileSend] - renameRemoteFile: " + newName);
		pendingRename = newName;
		try {
			processFileInitialize(transferInfo);
		}
		catch (Exception ex){
			AppLogger.writeLog( "[FileSend] - renameRemoteFile - Exception: " + ex.getLocalizedMessage());
			owner.showErrorSnackbar();
			owner.removeCurrentItem();
		}
	}

	public void resumeRemoteFile() {
		// Continues from the remote size reported in the init reply; the overwrite flag stays
		// cleared.
		AppLogger.writeLog( "[FileSend] - resumeRemoteFile");
		blockOffset = resumeOffset;
		uploadFile();
	}

	//endregion

}
