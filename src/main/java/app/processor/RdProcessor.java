/*
 * Runs the viewer side of a remote desktop session. A worker thread in run drains a queue of typed
 * packets and routePacket sends each one to a handler by type: image frames go to a lazily created
 * ImageDecoder, and a timer loop repaints the screen view from it, while other types carry monitor
 * lists, clipboard data, terminal sessions, monitor previews and credential provider state.
 * Outgoing keyboard, pointer, wheel and lock input is built as checksummed TokenBlocks that share
 * one sequence counter and go out as message type 2. Other commands go through RemoteCommands or
 * straight to the TcpWriter. The volatile paused and terminated flags are shared by the worker,
 * the timer threads and the callers, and stop sets both to end the loops.
 */
package app.processor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.remote.GatewayConnection;
import app.remote.RemoteCommands;
import app.remote.SecureString;
import app.remote.ServerHeader;
import app.remote.SizedBytes;
import app.remote.TokenBlock;
import app.remotedesktop.RemoteDesktopFragment;
import app.resources2.AppResources;
import app.io.BufferTools;
import app.io.XmlProcessor;
import app.voip.SessionEvent;
import app.voip.TcpReader;
import app.voip.TcpWriter;
import logging.AppLogger;
import protocol.DisplayScale;
import protocol.Header2;

import app.util.KeyMap;
import utils.MessageParser;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.Viewer;
import sw.viewer.connection.structs.TransferMessages;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.utils.xml.MonitorXMLInfo;
import sw.viewer.utils.xml.MonitorsInfo;
import sw.viewer.utils.xml.ResolutionInfo;
import sw.viewer.utils.xml.WtsSession;

public class RdProcessor implements Runnable {

	/**
	 * Replaced by updateMonitors only when a monitor-info packet lists at least one monitor, so an
	 * empty packet keeps the previous list; selectMonitor and selectResolutionByIndex index into
	 * it.
	 */
	public List<MonitorXMLInfo> monitors;

	/**
	 * Union rectangle of all monitors, recomputed by updateMonitors; because each pass starts from
	 * zero, left and top never go above 0 and right and bottom never go below 0.
	 */
	public DisplayScale monitorBounds;

	public boolean inputLocked;

	public boolean blankScreenEnabled;

	public boolean keyboardMappingEnabled;

	public boolean clipboardEnabled;
	public byte[] imageBuffer;
	public boolean credentialsEnabled;
	public boolean needsResize;

	/**
	 * Set to -1 by selectMonitor.
	 */
	public int resolutionIndex;

	/**
	 * Points at the primary monitor after updateMonitors, or at the index last passed to
	 * selectMonitor.
	 */
	public int monitorIndex;

	/**
	 * Last format the decoder reported; routePacket logs each change.
	 */
	public int imageFormat;

	private final GatewayConnection context;

	private RemoteCommands commandSender;

	private final TcpWriter transport;

	private RemoteDesktopFragment screenView;

	/**
	 * True until the first image packet after the decoder is created has started the draw loop.
	 */
	private boolean firstImage;

	/**
	 * Stamped on every image packet; the draw loop compares it with the clock to pick its sleep
	 * time.
	 */
	private long lastImageTime;

	/**
	 * Reused for every image request, so width, height and colour space carry over from one
	 * request to the next.
	 */
	private Header2 imageRequest;

	private KeyMap keyMap;

	/**
	 * Volatile because stop runs on a different thread from the run loop that polls it.
	 */
	private volatile boolean terminated;

	/**
	 * Post-incremented into the first field of every outgoing TokenBlock.
	 */
	private int sequence;

	/**
	 * Read by the draw loop on its timer thread; setting it true ends that loop at its next check.
	 */
	private volatile boolean paused;

	/**
	 * Stays null until the first image packet, so the draw loop, resumeRemoteDesktop and
	 * handleMonitorPreview all depend on an image having arrived.
	 */
	private ImageDecoder decoder;

	/**
	 * Milliseconds slept per draw iteration; it starts at 25, after which the draw loop switches
	 * it between 5 and 2.
	 */
	private long drawDelay;

	/**
	 * Unbounded queue: enqueuePacket produces into it and run is the only consumer.
	 */
	private BlockingQueue<SizedBytes> packetQueue;

	private Timer drawTimer;

	private Timer previewTimer;

	private BufferTools xmlCleaner;

	/**
	 * Size last applied to the screen view; a mismatch with the decoder triggers a resize in
	 * routePacket.
	 */
	private int imageWidth;

	private int imageHeight;

	public RdProcessor(GatewayConnection gatewayContext, TcpWriter output) {
		this.context = gatewayContext;
		this.transport = output;
		this.terminated = false;
		this.packetQueue = new LinkedBlockingQueue<SizedBytes>();
		this.screenView = gatewayContext.viewer.remoteDesktopFragment;
		this.imageRequest = new Header2();
		this.firstImage = true;
		this.xmlCleaner = new BufferTools();
		this.monitors = new ArrayList<MonitorXMLInfo>();
		this.monitorBounds = new DisplayScale(0, 0, 0, 0);
		this.imageWidth = 0;
		this.imageHeight = 0;
		this.resolutionIndex = 0;
		this.monitorIndex = 0;
		this.commandSender = new RemoteCommands();
		this.keyMap = new KeyMap();
		this.imageFormat = 0;
		this.sequence = 0;
		this.drawDelay = 25;
		// Keyboard mapping defaults to on when the "viewer" preferences hold no value.
		SharedPreferences preferences = context.viewer
				.getSharedPreferences("viewer", Context.MODE_PRIVATE);
		this.keyboardMappingEnabled = preferences.getBoolean(
				"keyboardMappingEnabled", true);
	}

	/**
	 * Returns the text of the primary clip's first item, or null when there is no clipboard
	 * service; a missing clip or item throws inside the try, which is logged and also yields null.
	 */
	private String readClipboardText() {
		AppLogger.writeLog("[RDProcessor] - getClipboardData");
		ClipboardManager clipboard = (ClipboardManager) context.viewer
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String clipboardString = null;

		if (clipboard != null) {
			try {
				clipboardString = clipboard.getPrimaryClip().getItemAt(0)
						.getText().toString();
			} catch (Exception e) {
				AppLogger.writeLog("[RDProcessor] - getClipboardData - Error: "
						+ e.getLocalizedMessage());
			}
		}
		return clipboardString;
	}

	/**
	 * An "unloaded" tag overrides "loaded", so a message carrying both reports false, as does a
	 * message carrying neither.
	 */
	private void handleCredentialProvider(String params) {
		AppLogger.writeLog("[RDProcessor] - handleCredProvider");
		try {
			boolean argument = MessageParser.hasTag(params, "loaded");
			boolean newArgument = MessageParser.hasTag(params, "unloaded");
			if (newArgument) {
				argument = false;
			}
			context.viewer.remoteDesktopFragment.updateCredProvider(argument);
		} catch (Exception e) {
			AppLogger.writeLog("[RDProcessor] - handleCredProvider - Error: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Checks the packet in order (more than 28 bytes, version 1, name under 1024 bytes, format bit
	 * 0 set, both ranges inside the buffer), then decodes the JPEG part and hands it with the name
	 * string to the monitors sheet. Each failed check is logged and the packet is dropped.
	 */
	private void handleMonitorPreview(byte[] response) {
		try {
			if (response.length > 28) {
				ServerHeader previewHeader = new ServerHeader();
				previewHeader.fromBytes(response);
				if (previewHeader.version == 1) {
					if ((previewHeader.nameLength < 1024)) {
						if (((previewHeader.formatFlags & 0x0001) != 0)) {
							// Both the image range and the name range must lie inside the buffer
							// before either arraycopy runs.
							if (!fitsIn(previewHeader.imageOffset,
									previewHeader.imageLength, response.length)
									|| !fitsIn(previewHeader.nameOffset,
											previewHeader.nameLength, response.length)) {
								AppLogger
										.writeLog("[RDProcessor] - handleMonitorPreview - Invalid size");
								return;
							}
							byte[] imgBytes = new byte[previewHeader.imageLength];
							System.arraycopy(response, previewHeader.imageOffset,
									imgBytes, 0, previewHeader.imageLength);
							// The decoder exists only after an image packet has arrived; before
							// that this call throws, and the catch below logs the error.
							int[] decodedImg = decoder.decodeJpeg(imgBytes,
									previewHeader.width,
									previewHeader.height);
							byte[] monitorBytes = new byte[previewHeader.nameLength];
							System.arraycopy(response, previewHeader.nameOffset,
									monitorBytes, 0, previewHeader.nameLength);
							context.viewer.remoteDesktopFragment.monitorsSheet
									.updateList(decodedImg, previewHeader, new String(
											monitorBytes));
						} else {
							AppLogger
									.writeLog("[RDProcessor] - handleMonitorPreview - Invalid monitor format");
						}
					} else {
						AppLogger
								.writeLog("[RDProcessor] - handleMonitorPreview - Invalid monitor name size");
					}
				} else {
					AppLogger
							.writeLog("[RDProcessor] - handleMonitorPreview - Invalid version");
				}
			} else {
				AppLogger
						.writeLog("[RDProcessor] - handleMonitorPreview - Invalid size");
			}
		} catch (Exception e) {
			AppLogger.writeLog("[RDProcessor] - handleMonitorPreview - Error: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Takes longs so that offset plus length cannot overflow int. Example: offset 0x10, length 20
	 * and total 36 gives 36 <= 36, which is true, while length 21 gives false.
	 */
	private boolean fitsIn(long offset, long length, int total) {
		return offset >= 0 && length >= 0 && offset + length <= total;
	}

	// Packs the first value into the low 16 bits and the second into the high 16 bits.
	private int packIntPair(Integer x, Integer y) {
		int packedValue = 0 & 0xFFFF0000;
		// Example: x=300 (0x012C) and y=200 (0x00C8) pack to 0x00C8012C; a negative x such as -1
		// fills the low half with 0xFFFF.
		y &= 0xFFFF;
		packedValue |= y << 16;
		packedValue |= x & 0xFFFF;
		return packedValue;
	}

	/**
	 * The SESSIONID value becomes the viewer's current tab index and the loading indicator shown
	 * by processSetWtsPacket is hidden; a non-numeric value throws NumberFormatException out of
	 * routePacket.
	 */
	private void processChangeWtsPacket(String response) {
		AppLogger.writeLog("[RDProcessor] - processChangeWTSPacket");
		new MessageParser();
		context.viewer.currentTabIndex = Integer
				.valueOf(MessageParser.getTagValue(response, "SESSIONID"));
		context.viewer.remoteDesktopFragment.hideLoading();
	}

	/**
	 * A packet longer than one byte carries a 16-byte header followed by the payload at offset
	 * 0x10; a packet of one byte or less is the remote side asking for the local clipboard, which
	 * is sent from the UI thread.
	 */
	private void processClipboardPacket(byte[] response) {
		AppLogger.writeLog("[RDProcessor] processClipboardPacket");
		if (response.length > 1) {
			int oldChecksum;
			final byte[] clipboardBytes;
			TransferMessages.Header2 clipboardHeader = new TransferMessages.Header2();
			clipboardHeader.fromBytes(response);
			if (clipboardHeader.chunkSize > 0
					&& fitsIn(0x10, clipboardHeader.chunkSize, response.length)) {
				clipboardBytes = new byte[clipboardHeader.chunkSize];
				System.arraycopy(response, 0x10, clipboardBytes, 0,
						clipboardHeader.chunkSize);
				// The checksum is recomputed over the copied payload and compared with the
				// header's value; on a mismatch the packet is dropped without a log line.
				oldChecksum = clipboardHeader.checksum;
				clipboardHeader.checksum = TransferMessages
						.checksum(clipboardBytes);
				if (oldChecksum == clipboardHeader.checksum) {
					AppLogger
							.writeLog("[RDProcessor] - processClipboardPacket - Clip: "
									+ clipboardHeader.command);
					int clipValue = clipboardHeader.command;
					// Command 1 is text, set as the primary clip on the UI thread; command 7 hands
					// the raw bytes to the file clipboard download; other commands are ignored.
					if (clipValue == 1) {
						context.viewer.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ClipboardManager clipboard = (ClipboardManager) context.viewer
										.getSystemService(Context.CLIPBOARD_SERVICE);
								// Zero bytes are stripped because a text payload ends in a zero
								// terminator, as sendClipboard also writes.
								ClipData clip = ClipData.newPlainText(
										"clipboard_data", new String(
												clipboardBytes).replace("\0", ""));
								if (clipboard != null) {
									clipboard.setPrimaryClip(clip);
								} else {
									AppLogger
											.writeLog("[RDProcessor] - processClipboardPacket - Clipboard is null");
								}
							}
						});
					} else {
						if (clipValue == 7) {
							context.fileClipboardProcessor.download
									.setClipboard(clipboardBytes);
						}
					}
				}
			} else {
				AppLogger
						.writeLog("[RDProcessor] - processClipboardPacket - Invalid clipboard");
			}
		} else {
			AppLogger
					.writeLog("[RDProcessor] - processClipboardPacket - Send Clipboard");
			context.viewer.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendClipboard();
				}
			});
		}
	}

	private void processLogoutWtsPacket(String response) {
		AppLogger.writeLog("[RDProcessor] - processLogoutWTSPacket");
	}

	/**
	 * Shows the loading indicator only when the requested SESSIONID differs from the current tab
	 * index; processChangeWtsPacket later stores the new index and hides it.
	 */
	private void processSetWtsPacket(String response) {
		AppLogger.writeLog("[RDProcessor] - processSetWTSPacket");
		int currentSessionId = context.viewer.currentTabIndex;
		new MessageParser();
		if (currentSessionId != Integer.valueOf(MessageParser
				.getTagValue(response, "SESSIONID")).intValue()) {
			context.viewer.remoteDesktopFragment.showLoading();
		}
	}

	private void processWtsPacket(String response) {
		AppLogger.writeLog("[RDProcessor] - processWTSPacket");
		// Wraps the body in a single <response> root after removing its XML declaration, so the
		// parser sees one document.
		response = "<response>"
				+ this.xmlCleaner.stripXmlHeader(response)
				+ "</response>";
		response = this.xmlCleaner.stripXmlHeader(response);
		List<WtsSession> sessions = XmlProcessor
				.parseWtsList(response).getSessions();
		// Sessions whose state is empty are removed; i is stepped back so the element that slides
		// into slot i is checked too. Example: states ["Active", "", ""] remove index 1, then
		// check index 1 again and remove it.
		for (int i = 0; i < sessions.size(); i++) {
			if (sessions.get(i).getState().isEmpty()) {
				sessions.remove(i);
				i--;
			}
		}
		context.viewer.setWtsSessions(sessions);
	}

	/**
	 * Cancels any previous draw timer and starts one task that loops until paused, repainting from
	 * the decoder and then sleeping; when the loop ends, the task cancels its own timer.
	 */
	private void restartDrawing() {
		AppLogger.writeLog("[RDProcessor] - resumeDraw");
		try {
			if (drawTimer != null) {
				drawTimer.cancel();
			}
			paused = false;
			drawTimer = new Timer();
			drawTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					while (!paused) {
						if (decoder != null) {
							screenView.showDecodedFrame(decoder);
						}
						try {
							Thread.sleep(drawDelay);
						} catch (InterruptedException e) {
						}
						// Example: if the last image arrived 120 ms ago the next sleep is 5 ms,
						// and if it arrived 40 ms ago the sleep is 2 ms.
						if ((System.currentTimeMillis() - lastImageTime) > 90) {
							drawDelay = 5;
						} else {
							drawDelay = 2;
						}

					}
					drawTimer.cancel();
				}
			}, 0, drawDelay);
		} catch (Exception e) {
			AppLogger.writeLog("[RDProcessor] - resumeDraw - Error: "
					+ e.getLocalizedMessage());
		}
	}

	private void selectResolution(int width, int height) {
		AppLogger
				.writeLog("[RDProcessor] - selectResolution - Width: " + width
						+ ", Height:" + height);
		// Rounds both sides down to a multiple of 8; for example 1366x769 becomes 1360x768.
		setImageRequestSize(width & 0xFFFFFFF8, height & 0xFFFFFFF8);
		requestImage();
	}

	private void requestImage() {
		AppLogger.writeLog("[RDProcessor] - sendImgReq - Width:"
				+ this.imageRequest.width + " Height:"
				+ this.imageRequest.height + " ColosSpace:"
				+ this.imageRequest.colorSpace);

		// The checksum field is cleared before updateChecksum recomputes it, and the request goes
		// out as message type 1.
		this.imageRequest.reserved = 1;
		this.imageRequest.checksum = 0;
		this.imageRequest.updateChecksum();
		byte[] encodedContent = this.imageRequest.toBytes();
		this.transport.sendMessage(1, encodedContent, true);
	}

	private int timestamp() {
		// Keeps only the low 32 bits of the epoch milliseconds, so the value wraps and can be
		// negative.
		return (int) System.currentTimeMillis();
	}

	/**
	 * Example: monitors at (0,0) 1920x1080 and (-1280,0) 1280x1024 give left -1280, top 0, right
	 * 1920, bottom 1080. When several monitors are marked primary, the last one wins, and
	 * non-numeric geometry throws.
	 */
	private void updateMonitors(List<MonitorXMLInfo> _monitors) {
		this.monitors = _monitors;
		this.monitorBounds.left = 0;
		this.monitorBounds.top = 0;
		this.monitorBounds.right = 0;
		this.monitorBounds.bottom = 0;
		for (int i = 0; i < _monitors.size(); i++) {
			MonitorXMLInfo monitorInfo = _monitors.get(i);
			if (monitorInfo.getPrimary().equals("true")) {
				this.monitorIndex = i;
			}
			int x = Integer.valueOf(monitorInfo.getOffsetx());
			int y = Integer.valueOf(monitorInfo.getOffsety());
			int width = Integer.valueOf(monitorInfo.getWidth());
			int height = Integer.valueOf(monitorInfo.getHeight());
			this.monitorBounds.left = Math.min(this.monitorBounds.left, x);
			this.monitorBounds.top = Math.min(this.monitorBounds.top, y);
			this.monitorBounds.right = Math.max(this.monitorBounds.right, (x
					+ width));
			this.monitorBounds.bottom = Math.max(this.monitorBounds.bottom, (y
					+ height));
		}
	}

	private void setImageRequestSize(int width, int height) {
		// Clears the low three bits, so both sides are multiples of 8.
		this.imageRequest.width = width & 0xFFFFFFF8;
		this.imageRequest.height = height & 0xFFFFFFF8;

		// A colour space of 0 means none has been chosen yet and defaults to 6; a value set
		// through setColorSpace is kept.
		if (this.imageRequest.colorSpace == 0) {
			this.imageRequest.colorSpace = 6;
		}
	}

	/**
	 * Sends one type-305 preview request per monitor, with the size scaled down by 4 and the
	 * height taken from the monitor's aspect ratio. Example: width 1600 on a 2048x1024 monitor
	 * gives aspect 2.0, WIDTH 400 and HEIGHT 200.
	 */
	private void sendMonitorPreviews(int width) {
		try {
			if (this.monitors == null) {
				AppLogger
						.writeLog("[RDProcessor] checkPreviewStatus - No monitor info");
				return;
			}
			if (this.monitors.size() > 0) {
				for (MonitorXMLInfo monitor : this.monitors) {
					float aspect = Float.parseFloat(monitor
							.getWidth())
							/ Float.parseFloat(monitor
									.getHeight());
					MessageParser mp = new MessageParser();
					mp.openTag("REQ_MONITOR_PREVIEW");
					mp.addTag("MONITOR", monitor.getDevice());
					mp.addTag("WIDTH", String.valueOf(width / 4));
					mp.addTag("HEIGHT",
							String.valueOf((int) (width / aspect) / 4));
					mp.addTag("QUALITY", "50");
					mp.closeTag("REQ_MONITOR_PREVIEW");
					transport.sendMessage(305,
							mp.xml.getBytes(), true);
				}
			} else {
				AppLogger
						.writeLog("[RDProcessor] checkPreviewStatus - No monitors");
			}
		} catch (Exception e) {
			AppLogger.writeLog("[RDProcessor] - checkPreviewStatus - Error: "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * Handles characters found in accentMap. The mapped accent key is sent, and when NFD
	 * decomposition changes the character, the base letter is recovered by dropping non-ASCII
	 * marks and sent after it. Example: "é" decomposes to "e" plus a combining mark, which gives
	 * "e". An uppercase base goes through sendUpperCaseKey.
	 */
	private void sendUnicodeKey(String typedString) {
		if (this.keyMap.keyCodes.get(this.keyMap.accentMap.get(typedString)) != null) {
			sendKeyEvent(0, this.keyMap.keyCodes.get(this.keyMap.accentMap
					.get(typedString)));
			if (!Normalizer.normalize(typedString, Normalizer.Form.NFD).equals(typedString)) {
				if (!Normalizer.normalize(typedString, Normalizer.Form.NFD)
						.replaceAll("[^\\p{ASCII}]", "").matches("[A-Z]")) {
					sendKeyEvent(
							0,
							this.keyMap.keyCodes
									.get(Normalizer
											.normalize(typedString,
													Normalizer.Form.NFD)
											.replaceAll("[^\\p{ASCII}]",
													"")));
					sendKeyEvent(
							2,
							this.keyMap.keyCodes
									.get(Normalizer
											.normalize(typedString,
													Normalizer.Form.NFD)
											.replaceAll("[^\\p{ASCII}]",
													"")));
				} else {
					sendUpperCaseKey(Normalizer
							.normalize(typedString,
									Normalizer.Form.NFD)
							.replaceAll("[^\\p{ASCII}]", ""));
				}
			}
			// The accent key's type-2 event comes after the base letter, so the base is sent while
			// the accent key is still open.
			sendKeyEvent(2, this.keyMap.keyCodes.get(this.keyMap.accentMap
					.get(typedString)));
		} else if (this.keyMap.shiftKeyCodes.get(this.keyMap.accentMap.get(typedString)) != null) {
			sendShiftKey(this.keyMap.accentMap.get(typedString));
			if (!(Normalizer.normalize(typedString, Normalizer.Form.NFD)
					.equals(typedString))) {
				if (!(Normalizer.normalize(typedString, Normalizer.Form.NFD)
						.replaceAll("[^\\p{ASCII}]", "").matches("[A-Z]"))) {
					sendKeyEvent(
							0,
							this.keyMap.keyCodes
									.get(Normalizer
											.normalize(typedString,
													Normalizer.Form.NFD)
											.replaceAll("[^\\p{ASCII}]",
													"")));
					sendKeyEvent(
							2,
							this.keyMap.keyCodes
									.get(Normalizer
											.normalize(typedString,
													Normalizer.Form.NFD)
											.replaceAll("[^\\p{ASCII}]",
													"")));
				} else {
					sendUpperCaseKey(Normalizer
							.normalize(typedString,
									Normalizer.Form.NFD)
							.replaceAll("[^\\p{ASCII}]", ""));
				}
			}
		}
	}

	/**
	 * Brackets the key from altKeyCodes with alt events of type 0 and 2; the lookup uses the
	 * lowercase form in the default locale.
	 */
	private void sendAltKey(String typedString) {
		sendKeyEvent(0, this.keyMap.keyCodes.get("alt"));
		int keyId = this.keyMap.altKeyCodes.get(typedString.toLowerCase(Locale
				.getDefault()));
		sendKeyEvent(0, keyId);
		sendKeyEvent(2, keyId);
		sendKeyEvent(2, this.keyMap.keyCodes.get("alt"));
	}

	private void sendShiftKey(String typedString) {
		sendKeyEvent(0, this.keyMap.keyCodes.get("shift"));
		int keyId = this.keyMap.shiftKeyCodes.get(typedString.toLowerCase(Locale
				.getDefault()));
		sendKeyEvent(0, keyId);
		sendKeyEvent(2, keyId);
		sendKeyEvent(2, this.keyMap.keyCodes.get("shift"));
	}

	/**
	 * Example: "A" sends shift 0, a 0, a 2, shift 2, using the plain key code of the lowercase
	 * letter.
	 */
	private void sendUpperCaseKey(String typedString) {
		sendKeyEvent(0, this.keyMap.keyCodes.get("shift"));
		int keyId = this.keyMap.keyCodes.get(typedString.toLowerCase(Locale
				.getDefault()));
		sendKeyEvent(0, keyId);
		sendKeyEvent(2, keyId);
		sendKeyEvent(2, this.keyMap.keyCodes.get("shift"));
	}

	public void sendRefresh() {
		// Refresh is message type 9 with a one-space payload.
		this.transport.sendMessage(9, " ".getBytes(), true);
	}

	public void sendCancelCommand() {
		this.commandSender.sendIntCommand(this.transport, 10, false);
	}

	/**
	 * Sends message type 84, records the pause event and sets paused, which ends the draw loop at
	 * its next check.
	 */
	public void pauseRemoteDesktop() {
		AppLogger.writeLog("[RDProcessor] pauseRD");
		this.transport.sendMessage(84, " ".getBytes(), true);
		context.recordEvent(SessionEvent.EVENT_CODE_301, "", 0, 0, new Date());
		this.paused = true;
	}

	/**
	 * Only one preview timer runs at a time; it fires immediately and then every 1000 ms until
	 * endMonitorPreviews or stop cancels it.
	 */
	public void startMonitorPreviews(final int width) {
		AppLogger.writeLog("[RDProcessor] - requestMonitorPreviews");
		if (previewTimer != null) {
			previewTimer.cancel();
		}
		previewTimer = new Timer();
		previewTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				sendMonitorPreviews(width);
			}
		}, 0, 1000);
	}

	/**
	 * Sends message type 85 and then a type-4 token as message 2. The draw loop restarts only if a
	 * decoder exists; otherwise the next image packet creates one and starts drawing.
	 */
	public void resumeRemoteDesktop() {
		AppLogger.writeLog("[RDProcessor] resumeRD");
		this.transport.sendMessage(85, " ".getBytes(), true);
		context.recordEvent(SessionEvent.EVENT_CODE_300, "", 0, 0, new Date());
		TokenBlock refreshToken = new TokenBlock();
		refreshToken.first = this.sequence++;
		refreshToken.second = 4;
		refreshToken.third = 2;
		refreshToken.fourth = 0;
		refreshToken.sixth = timestamp();
		refreshToken.fifth = 0;
		refreshToken.checksum = refreshToken.computeChecksum();
		this.transport.sendMessage(2, refreshToken.toBytes(), true);
		this.paused = false;
		if (this.decoder != null) {
			restartDrawing();
		}
	}

	/**
	 * Later size changes keep this colour space, since setImageRequestSize replaces only 0.
	 */
	public void setColorSpace(byte colorSpace) {
		this.imageRequest.colorSpace = colorSpace;
		requestImage();
	}

	/**
	 * A negative index is ignored. Otherwise the monitor's device name goes out as message 81 and
	 * the image request is resized to its widest resolution. With an empty monitor list, only an
	 * image request at the current size is sent.
	 */
	public void selectMonitor(int index) {
		if (index >= 0) {
			this.monitorIndex = index;
			if (this.monitors.size() > 0) {
				MonitorXMLInfo monitor = this.monitors
						.get(this.monitorIndex);
				this.transport.sendMessage(81, monitor.getDevice()
						.getBytes(), true);
				this.resolutionIndex = -1;
				List<ResolutionInfo> resolutions = monitor.getResolutions();
				int maxWidth = 0;
				int resIdx = 0;
				for (int i = 0; i < resolutions.size(); i++) {
					ResolutionInfo resolution = resolutions.get(i);
					// The strict > keeps the first of equal widths; widths [1024, 1920, 1920] pick
					// index 1.
					if (Integer.parseInt(resolution.getWidth()) > maxWidth) {
						maxWidth = Integer.parseInt(resolution.getWidth());
						resIdx = i;
					}
				}
				ResolutionInfo bestRes = resolutions.get(resIdx);
				setImageRequestSize(Integer.valueOf(bestRes.getWidth()),
						Integer.valueOf(bestRes.getHeight()));
				requestImage();
			} else {
				requestImage();
				AppLogger.writeLog("[RDProcessor] - selectMonitor - Empty list");
			}
		}
	}

	/**
	 * Looks up the resolution on the currently selected monitor; its size still goes through
	 * selectResolution's rounding to multiples of 8.
	 */
	public void selectResolutionByIndex(int id) {
		String w = this.monitors.get(this.monitorIndex).getResolutions()
				.get(id).getWidth();
		String h = this.monitors.get(this.monitorIndex).getResolutions()
				.get(id).getHeight();
		selectResolution(Integer.valueOf(w), Integer.valueOf(h));
	}

	public void sendLogout() {
		this.commandSender.sendIntCommand(transport, 4, false);
	}

	/**
	 * Sends text as a 16-byte header plus the text bytes and one zero terminator, as message type
	 * 3. Example: "hi" gives a 3-byte payload and a 19-byte message. An empty clip sends nothing
	 * and logs nothing.
	 */
	public void sendClipboard() {
		AppLogger.writeLog("[RDProcessor] - sendClipboard");
		String clipboardString = readClipboardText();
		if (clipboardString != null) {
			if (clipboardString.length() > 0) {
				TransferMessages.Header2 clipboardHeader = new TransferMessages.Header2();
				// getBytes uses the platform default charset.
				byte[] textBytes = clipboardString.getBytes();
				byte[] payloadBytes = new byte[textBytes.length + 1];
				System.arraycopy(textBytes, 0, payloadBytes,
						0, textBytes.length);
				byte[] messageBytes = new byte[(payloadBytes.length + 16)];
				clipboardHeader.command = 1;
				clipboardHeader.chunkSize = payloadBytes.length;
				clipboardHeader.checksum = TransferMessages
						.checksum(payloadBytes);
				System.arraycopy(clipboardHeader.toBytes(), 0, messageBytes, 0,
						16);
				System.arraycopy(payloadBytes, 0, messageBytes, 16,
						payloadBytes.length);
				this.transport.sendMessage(3, messageBytes, true);
				AppLogger
						.writeLog("[RDProcessor] - sendClipboard - Clipboard sent");
			}
		} else {
			AppLogger
					.writeLog("[RDProcessor] - sendClipboard - No Clipboard");
		}
	}

	/**
	 * In both values every "=" becomes "-" before sendCredentials runs; any exception while
	 * reading the tags returns false.
	 */
	public boolean sendCredentialsFromXml(String loginXml) {
		AppLogger.writeLog("[RDProcessor] sendCredentialsToAgent");
		try {
			String userName = MessageParser.getTagValue(loginXml,
					"username").replace("=", "-");
			String userPass = MessageParser.getTagValue(loginXml,
					"passwd").replace("=", "-");
			return sendCredentials(userName, userPass);
		} catch (Exception e) {
			AppLogger
					.writeLog("[RDProcessor] - sendCredentialsToAgent - Error: "
							+ e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Builds a username/passwd XML with targetsession -1 and encrypts it with SecureString in
	 * SHA-256 mode, keyed on the desktop processor's imageBuffer. The Base64 result goes out as
	 * string command 20. Returns true once it has been handed to the command sender and false on
	 * any exception.
	 */
	public boolean sendCredentials(String userName, String pass) {
		AppLogger.writeLog("[RDProcessor] sendCredentialsToAgent");
		try {
			String loginXml = "";
			loginXml += "<username>";
			loginXml += userName;
			loginXml += "</username>";
			loginXml += "<passwd>";
			loginXml += pass;
			loginXml += "</passwd>";
			loginXml += "<targetsession>-1</targetsession>";
			SecureString encryptor = new SecureString(
					this.context.desktopProcessor.imageBuffer,
					SecureString.MODE_SHA256);
			encryptor.saveToString(loginXml);
			String encodeResult = encryptor.toBase64();
			this.commandSender.sendStringCommand(this.transport,
					20, encodeResult, false);
			return true;
		} catch (Exception e) {
			AppLogger
					.writeLog("[RDProcessor] - sendCredentialsToAgent - Error: "
							+ e.getLocalizedMessage());
			return false;
		}
	}

	public void sendCtrlAltDel() {
		AppLogger.writeLog("[RDProcessor] - sendCtrlAltDel");
		this.commandSender.sendIntCommand(transport, 3, false);
	}

	public void sendEmergencyRestart() {
		AppLogger
				.writeLog("[RDProcessor] - sendEmergencyRestartAndReconnect");
		commandSender.sendIntCommand(this.transport, 13, false);
	}

	/**
	 * Agents above version 60000 with no selected keys and mapping enabled get the character's
	 * code through sendWheelEvent, which skips code 0. Otherwise the tables are tried in a fixed
	 * order: accent, uppercase A-Z or Ç, shift table, alt table, then the plain table in
	 * lowercase. A character found in none of them is dropped.
	 */
	public void typeCharacter(char typedChar) {
		Viewer viewer = context.viewer;
		if (viewer.serverSession.agentVersion > 60000 && viewer.remoteDesktopFragment.selectedKeys.isEmpty() && keyboardMappingEnabled) {
			if (typedChar > 0) {
				sendWheelEvent(typedChar);
			}
		} else {
			String typedString = String.valueOf(typedChar);
			if (this.keyMap.accentMap.get(typedString) != null) {
				sendUnicodeKey(typedString);
			} else if (typedString.matches("[A-Z\u00c7]")) {
				sendUpperCaseKey(typedString);
			} else if (this.keyMap.shiftKeyCodes.get(typedString) != null) {
				sendShiftKey(typedString);
			} else if (this.keyMap.altKeyCodes.get(typedString) != null) {
				sendAltKey(typedString);
			} else {
				Integer keyId = this.keyMap.keyCodes.get(typedString
						.toLowerCase(Locale.getDefault()));
				if (keyId != null) {
					sendKeyEvent(0, keyId);
					sendKeyEvent(2, keyId);
				}
			}
		}
	}

	public void sendRestartAndReconnect() {
		AppLogger.writeLog("[RDProcessor] - sendRestartAndReconnect");
		context.recordEvent(SessionEvent.EVENT_CODE_302, "", 0, 0, new Date());
		this.commandSender.sendIntCommand(this.transport, 1, false);
	}

	/**
	 * Type 2 marks a key token, third carries the event type (0 and 2 pair up around each key),
	 * and fourth carries the key id. The checksum is computed only after every field is set.
	 */
	public void sendKeyEvent(int eventType, int keyId) {
		TokenBlock keyToken = new TokenBlock();
		keyToken.first = this.sequence++;
		keyToken.second = 2;
		keyToken.third = eventType;
		keyToken.fourth = keyId;
		keyToken.sixth = timestamp();
		keyToken.fifth = 0;
		keyToken.checksum = keyToken.computeChecksum();
		this.transport.sendMessage(2, keyToken.toBytes(), true);
	}

	/**
	 * With an empty user name the parameters are empty. The restart goes out as string command 1
	 * and the event is recorded after sending.
	 */
	public void sendRestartAndAutoLogon(String user, String password) {
		AppLogger
				.writeLog("[RDProcessor] - sendRestartAndReconnectAutoLogon - Username: "
						+ user);
		String params = "";
		if (!user.isEmpty()) {
			params += "<USERNAME>";
			params += user;
			params += "</USERNAME>";
			params += "<PASSWORD>";
			params += password;
			params += "</PASSWORD>";
		}
		this.commandSender.sendStringCommand(this.transport, 1, params, false);
		context.recordEvent(SessionEvent.RESTART_AUTOLOGON, "", 0, 0, new Date());
	}

	/**
	 * Type 1 marks a pointer token: third carries the button, fourth the coordinates packed by
	 * packIntPair (x low, y high), and fifth the scroll amount.
	 */
	public void sendPointerEvent(Integer mouseX, Integer mouseY, int button,
			int scroll) {
		TokenBlock cursorToken = new TokenBlock();
		cursorToken.first = this.sequence++;
		cursorToken.second = 1;
		cursorToken.third = button;
		cursorToken.fourth = packIntPair(mouseX, mouseY);
		cursorToken.sixth = timestamp();
		cursorToken.fifth = scroll;
		cursorToken.checksum = cursorToken.computeChecksum();
		this.transport.sendMessage(2, cursorToken.toBytes(), true);
	}

	public void sendRestartInSafeMode() {
		AppLogger.writeLog("[RDProcessor] - sendRestartInSafeMode");
		context.recordEvent(SessionEvent.EVENT_CODE_303, "", 0, 0, new Date());
		this.commandSender.sendIntCommand(this.transport, 5, false);
	}

	/**
	 * Type 6 marks this token, third is fixed at 4, and the value travels in fifth.
	 */
	public void sendWheelEvent(int scroll) {
		TokenBlock cursorToken = new TokenBlock();
		cursorToken.first = this.sequence++;
		cursorToken.second = 6;
		cursorToken.third = 4;
		cursorToken.fourth = 0;
		cursorToken.sixth = timestamp();
		cursorToken.fifth = scroll;
		cursorToken.checksum = cursorToken.computeChecksum();
		this.transport.sendMessage(2, cursorToken.toBytes(), true);
	}

	/**
	 * Same layout as sendRestartAndAutoLogon but as string command 5.
	 */
	public void sendRestartInSafeModeAutoLogon(String user, String password) {
		AppLogger
				.writeLog("[RDProcessor] - sendRestartInSafeModeAutoLogon - Username: "
						+ user);
		String params = "";
		if (!user.isEmpty()) {
			params += "<USERNAME>";
			params += user;
			params += "</USERNAME>";
			params += "<PASSWORD>";
			params += password;
			params += "</PASSWORD>";
		}
		this.commandSender.sendStringCommand(this.transport, 5, params, false);
		context.recordEvent(SessionEvent.RESTART_SAFE_MODE_AUTOLOGON, "", 0, 0, new Date());
	}

	/**
	 * Also ends the draw loop and the monitor preview timer, which would otherwise outlive the
	 * session.
	 */
	public void stop() {
		AppLogger.writeLog("[RDProcessor] - cleanUpAndDie");
		// run checks terminated only between packets, so a packet already being routed finishes
		// first.
		this.terminated = true;
		this.paused = true;
		endMonitorPreviews();
	}

	public void sendShutdown() {
		AppLogger.writeLog("[RDProcessor] - sendShutdown");
		// Records the shutdown event before sending int command 2.
		context.recordEvent(SessionEvent.EVENT_CODE_304, "", 0, 0, new Date());
		this.commandSender.sendIntCommand(this.transport, 2, false);
	}

	/**
	 * Sends int command 4, the same code sendLogout uses, then records the event and posts the
	 * start-as-service message to the chat.
	 */
	public void sendStartAsService() {
		AppLogger.writeLog("[RDProcessor] - sendStartAsService");
		this.commandSender.sendIntCommand(transport, 4, false);
		context.recordEvent(SessionEvent.EVENT_CODE_500, "", 0, 0, new Date());
		Viewer viewer = context.viewer;
		viewer.chatFragment.addMessage(viewer
				.getString(AppResources.startAsServiceMessage));
	}

	/**
	 * put on this unbounded queue does not wait for space; if the thread is interrupted, the
	 * packet is silently dropped.
	 */
	public void enqueuePacket(SizedBytes _packetToEnqueue) {
		try {
			this.packetQueue.put(_packetToEnqueue);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Sends string command 7 and sets remoteSysCmd with type 7 on the shared TcpReader, the same
	 * pair of fields checkUserCredentials sets with type 8.
	 */
	public void sendStartAsServiceWithLogon(String userName, String pass) {
		AppLogger
				.writeLog("[RDProcessor] - sendStartAsServiceEx - Username: " + userName);
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<CMD>");
		xmlBuilder.append("<USERNAME>").append(userName).append("</USERNAME>")
				.append("<PASSWORD>").append(pass).append("</PASSWORD>");
		String loginXml = xmlBuilder.toString();
		this.commandSender.sendStringCommand(transport, 7, loginXml, false);
		TcpReader tcpReader = context.tcpReader;
		tcpReader.remoteSysCmd = true;
		tcpReader.remoteSysCmdType = 7;
	}

	/**
	 * Dispatches on packet type; types not listed here are ignored.
	 */
	public void routePacket(byte[] response, int packetType) {
		if (packetType == 1) {
			if (this.decoder == null) {
				this.decoder = new ImageDecoder();
				this.firstImage = true;
			}
			this.lastImageTime = System.currentTimeMillis();
			this.decoder.decodePacket(response);
			// A resize also happens when needsResize has been set from outside, even if the
			// dimensions did not change; the flag is cleared once the view is reset.
			if ((this.imageWidth != this.decoder.width
					|| this.imageHeight != this.decoder.height || this.needsResize)) {
				AppLogger.writeLog("[RDProcessor] - RoutePacket - PCKT_IMAGE: ImgWidth = "
						+ this.decoder.width
						+ ", CurrentImgW="
						+ this.imageWidth);
				AppLogger.writeLog("[RDProcessor] - RoutePacket - PCKT_IMAGE: ImgHeight = "
						+ this.decoder.height
						+ ", CurrentImgH="
						+ this.imageHeight);
				setImageRequestSize(this.decoder.width, this.decoder.height);
				screenView.resetRemoteImage(this.decoder.width, this.decoder.height);
				this.imageWidth = this.decoder.width;
				this.imageHeight = this.decoder.height;
				this.needsResize = false;
			}
			if (this.imageFormat != this.decoder.format) {
				AppLogger.writeLog("[RDProcessor] - RoutePacket - PCKT_IMAGE: ImgFormat = "
						+ this.decoder.format);
				this.imageFormat = this.decoder.format;
			}
			if (this.firstImage) {
				restartDrawing();
				this.firstImage = false;
			}
		} else if (packetType == 83) {
			AppLogger.writeLog("[RDProcessor] - RoutePacket - PCK_DISPLAY_MONITOR_INFO");
			String response_str = new String(response);
			response_str = "<response>"
					+ this.xmlCleaner.stripXmlHeader(response_str)
					+ "</response>";
			response_str = this.xmlCleaner.stripXmlHeader(response_str);
			final MonitorsInfo monitorsInfo = XmlProcessor.parseMonitorsInfoResponse(response_str);
			AppLogger.writeLog("[RDProcessor] - RoutePacket - Set monitors: "
					+ monitorsInfo.getMonitors().size());
			// An empty monitor list leaves the previous monitors and bounds unchanged.
			if (monitorsInfo.getMonitors().size() > 0) {
				updateMonitors(monitorsInfo.getMonitors());
			}
			if (context.viewer.remoteDesktopFragment.monitorsButton != null) {
				// The monitors button is changed on the UI thread and shown only when more than
				// one monitor is listed.
				context.viewer.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						context.viewer.remoteDesktopFragment.monitorsButton
								.setVisibility((monitorsInfo.getMonitors().size() > 1) ? View.VISIBLE : View.GONE);
					}
				});
			}
		} else if (packetType == 9
				|| packetType == 3) {
			processClipboardPacket(response);
		} else if (packetType == 89) {
			processWtsPacket(new String(response));
		} else if (packetType == 90) {
			processLogoutWtsPacket(new String(response));
		} else if (packetType == 91) {
			processChangeWtsPacket(new String(response));
		} else if (packetType == 88) {
			processSetWtsPacket(new String(response));
		} else if (packetType == 306) {
			handleMonitorPreview(response);
		} else if (packetType == 368) {
			handleCredentialProvider(new String(response));
		}
	}

	public void setBlankScreen(boolean blank) {
		// Blank screen is string command 11 with a self-closing TURNOFF or TURNON tag.
		String params = blank ? "<TURNOFF/>" : "<TURNON/>";
		commandSender.sendStringCommand(this.transport, 11, params, false);
		AppLogger.writeLog("[RDProcessor] - setBlankScreen");
	}

	public void setWtsSession(WtsSession wtsSession) {
		AppLogger.writeLog("[RDProcessor] - setWtsSession");
		String sessionXml = "<SESSIONID>" + wtsSession.getId() + "</SESSIONID>";
		// Uses message type 88, the same type routePacket receives for processSetWtsPacket.
		this.transport.sendMessage(88, sessionXml.getBytes(), true);
	}

	public void setWtsSessionLogout(WtsSession wtsSession) {
		AppLogger.writeLog("[RDProcessor] - setWtsSessionLogout");
		String sessionXml = "<SESSIONID>" + wtsSession.getId() + "</SESSIONID>";
		// Logout of a session goes out as message type 90.
		this.transport.sendMessage(90, sessionXml.getBytes(), true);
	}

	public void sendWinX() {
		// Sends win down, x down, x up, win up, so x is pressed while win is held.
		sendKeyEvent(0, this.keyMap.keyCodes.get("win"));
		sendKeyEvent(0, this.keyMap.keyCodes.get("x"));
		sendKeyEvent(2, this.keyMap.keyCodes.get("x"));
		sendKeyEvent(2, this.keyMap.keyCodes.get("win"));
	}

	public void sendWinC() {
		sendKeyEvent(0, this.keyMap.keyCodes.get("win"));
		sendKeyEvent(0, this.keyMap.keyCodes.get("c"));
		sendKeyEvent(2, this.keyMap.keyCodes.get("c"));
		sendKeyEvent(2, this.keyMap.keyCodes.get("win"));
	}

	public void sendWinKey() {
		int winKeyId = this.keyMap.keyCodes.get("win");
		sendKeyEvent(0, winKeyId);
		sendKeyEvent(2, winKeyId);
	}

	/**
	 * The computer name fills both COMPUTERNAME and COMPUTERGROUPID before string command 6 is
	 * sent.
	 */
	public void addToMyPcs(final String computerName) {
		AppLogger
				.writeLog("[RDProcessor] - addToMyPcs - Name: " + computerName);
		context.recordEvent(SessionEvent.EVENT_CODE_600, "", 0, 0, new Date());
		String params = "";
		params += "<COMPUTERNAME>";
		params += computerName;
		params += "</COMPUTERNAME>";
		params += "<COMPUTERGROUPID>";
		params += computerName;
		params += "</COMPUTERGROUPID>";
		this.commandSender.sendStringCommand(this.transport, 6, params, false);
	}

	@Override
	public void run() {
		try {
			// Polls every 10 ms when the queue is empty, so take does not wait, because this
			// thread is the only consumer. Interruption ends the loop, and any other exception
			// from routePacket also leaves run and stops packet handling.
			while (!terminated) {
				if (!packetQueue.isEmpty()) {
					SizedBytes nextPacket = packetQueue.take();
					routePacket(nextPacket.data, nextPacket.type);
				} else {
					Thread.sleep(10);
				}
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Type 5 marks the lock token; fourth is -1 (all bits set) to lock and 0 to unlock.
	 */
	public void sendInputLock(boolean lockState) {
		TokenBlock lockToken = new TokenBlock();
		lockToken.first = this.sequence++;
		lockToken.second = 5;
		lockToken.third = 0;
		lockToken.fourth = lockState ? -1 : 0;
		lockToken.sixth = timestamp();
		lockToken.fifth = 0;
		lockToken.checksum = lockToken.computeChecksum();
		this.transport.sendMessage(2, lockToken.toBytes(), true);
	}

	/**
	 * Sends string command 8 and sets remoteSysCmd with type 8 on the shared TcpReader.
	 */
	public void checkUserCredentials(String username, String password) {
		AppLogger
				.writeLog("[RDProcessor] - checkUserCredentials - Username: "
						+ username);
		String params = "";
		params += "<USERNAME>";
		params += username;
		params += "</USERNAME>";
		params += "<PASSWORD>";
		params += password;
		params += "</PASSWORD>";
		commandSender.sendStringCommand(this.transport, 8, params, false);
		TcpReader tcpReader = context.tcpReader;
		tcpReader.remoteSysCmd = true;
		tcpReader.remoteSysCmdType = 8;
	}

	public void endMonitorPreviews() {
		AppLogger.writeLog("[RDProcessor] - endMonitorPreviews");
		// The timer field is not cleared, so a later startMonitorPreviews cancels it again before
		// replacing it.
		if (previewTimer != null) {
			previewTimer.cancel();
		}
	}

}
