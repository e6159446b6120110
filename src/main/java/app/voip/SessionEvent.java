package app.voip;

import java.util.Date;

/**
 * One recorded event. The static codes are plain ints assigned in the static block. They are not
 * final, so any code can change them.
 */
public class SessionEvent {

	public static int EVENT_CODE_301;
	public static int EVENT_CODE_500;
	public static int EVENT_CODE_502;
	public static int EVENT_CODE_501;
	public static int EVENT_CODE_512;
	public static int EVENT_CODE_600;
	public static int EVENT_CODE_601;
	public static int EVENT_CODE_602;
	public static int EVENT_CODE_800;
	public static int EVENT_CODE_802;
	public static int EVENT_CODE_1024;
	public static int EVENT_CODE_1280;
	public static int EVENT_CODE_1281;
	public static int EVENT_CODE_1536;
	public static int EVENT_CODE_1537;
	public static int EVENT_CODE_1538;
	public static int EVENT_CODE_304;
	public static int EVENT_CODE_302;
	public static int EVENT_CODE_303;
	public static int EVENT_CODE_306;
	public static int EVENT_CODE_305;
	/**
	 * Also used as the lowest allowed send interval, in milliseconds, when the server supplies
	 * one.
	 */
	public static int EVENT_CODE_15000;
	public static int EVENT_CODE_10;
	public static int EVENT_CODE_11;
	public static int EVENT_CODE_12;
	public static int EVENT_CODE_804;
	public static int EVENT_CODE_805;
	public static int EVENT_CODE_4701;
	public static int EVENT_CODE_4703;
	public static int EVENT_CODE_2048;
	public static int EVENT_CODE_2049;
	public static int EVENT_CODE_12289;
	public static int EVENT_CODE_12290;
	public static int EVENT_CODE_3;
	public static int EVENT_CODE_12291;
	public static int EVENT_TYPE_NONE;
	public static int EVENT_CODE_12292;
	public static int EVENT_CODE_1;
	public static int EVENT_CODE_16384;
	public static int EVENT_CODE_102;
	public static int EVENT_CODE_16385;
	public static int EVENT_CODE_103;
	/**
	 * PENDING is 1 and SENT is 0. Code that checks the status must compare against these names,
	 * not assume that 0 means unset.
	 */
	public static int EVENT_STATUS_PENDING;
	public static int EVENT_CODE_104;
	public static int EVENT_STATUS_SENT;
	public static int EVENT_CODE_200;
	public static int EVENT_CODE_206;
	public static int EVENT_CODE_208;
	public static int EVENT_CODE_209;
	public static int EVENT_CODE_207;
	public static int EVENT_CODE_210;
	public static int EVENT_CODE_204;
	public static int EVENT_CODE_205;
	public static int EVENT_CODE_202;
	public static int EVENT_CODE_203;
	public static int EVENT_CODE_213;
	public static int EVENT_CODE_214;
	public static int EVENT_CODE_300;
	public static int SESSION_CONNECTED;
	public static int SESSION_DISCONNECTED;
	public static int CONNECTION_MODE;
	public static int CONNECTION_TIME;
	public static int GATEWAY_QUERY_TIME;
	public static int FILE_DOWNLOAD_START;
	public static int FILE_DOWNLOAD_COMPLETE;
	public static int FILE_UPLOAD_STARTED;
	public static int FILE_UPLOAD_FINISHED;
	public static int RESTART_AUTOLOGON;
	public static int RESTART_SAFE_MODE_AUTOLOGON;
	public static int DISCONNECT_REQUESTED;
	public static int SESSION_PAUSED;
	public static int SYSTEM_INFORMATION;
	public static int SYSTEM_INFORMATION_PAGE;
	public static int SECONDARY_AUTH_TIME;
	public static int REMOTE_CONFIRM_TIME;
	public static int VIEWER_MODULE_STARTED;
	public static int VIEWER_MODULE_TERMINATED;
	public static int AGENT_CONNECT_TIME;
	public static int VERSION_INFO;
	public int eventType;
	public Date timestamp;
	public String text;
	public int intValue;
	public double doubleValue;
	public Date dateValue;
	public int status;

	static {
		SessionEvent.EVENT_CODE_301 = 301;
		SessionEvent.EVENT_CODE_500 = 500;
		SessionEvent.EVENT_CODE_502 = 502;
		SessionEvent.EVENT_CODE_501 = 501;
		SessionEvent.EVENT_CODE_512 = 512;
		SessionEvent.EVENT_CODE_600 = 600;
		SessionEvent.EVENT_CODE_601 = 601;
		SessionEvent.EVENT_CODE_602 = 602;
		SessionEvent.EVENT_CODE_800 = 800;
		SessionEvent.EVENT_CODE_802 = 802;
		SessionEvent.EVENT_CODE_1024 = 1024;
		SessionEvent.EVENT_CODE_1280 = 1280;
		SessionEvent.EVENT_CODE_1281 = 1281;
		SessionEvent.EVENT_CODE_1536 = 1536;
		SessionEvent.EVENT_CODE_1537 = 1537;
		SessionEvent.EVENT_CODE_1538 = 1538;
		SessionEvent.EVENT_CODE_304 = 304;
		SessionEvent.EVENT_CODE_302 = 302;
		SessionEvent.EVENT_CODE_303 = 303;
		SessionEvent.EVENT_CODE_306 = 306;
		SessionEvent.EVENT_CODE_305 = 305;
		SessionEvent.EVENT_CODE_15000 = 15000;
		SessionEvent.EVENT_CODE_10 = 10;
		SessionEvent.EVENT_CODE_11 = 11;
		SessionEvent.EVENT_CODE_12 = 12;
		SessionEvent.EVENT_CODE_804 = 804;
		SessionEvent.EVENT_CODE_805 = 805;
		SessionEvent.EVENT_CODE_4701 = 4701;
		SessionEvent.EVENT_CODE_4703 = 4703;
		SessionEvent.EVENT_CODE_2048 = 2048;
		SessionEvent.EVENT_CODE_2049 = 2049;
		SessionEvent.EVENT_CODE_12289 = 12289;
		SessionEvent.EVENT_CODE_12290 = 12290;
		SessionEvent.EVENT_CODE_3 = 3;
		SessionEvent.EVENT_CODE_12291 = 12291;
		SessionEvent.EVENT_TYPE_NONE = 0;
		SessionEvent.EVENT_CODE_12292 = 12292;
		SessionEvent.EVENT_CODE_1 = 1;
		SessionEvent.EVENT_CODE_16384 = 16384;
		SessionEvent.EVENT_CODE_102 = 102;
		SessionEvent.EVENT_CODE_16385 = 16385;
		SessionEvent.EVENT_CODE_103 = 103;
		SessionEvent.EVENT_STATUS_PENDING = 1;
		SessionEvent.EVENT_CODE_104 = 104;
		SessionEvent.EVENT_STATUS_SENT = 0;
		SessionEvent.EVENT_CODE_200 = 200;
		SessionEvent.EVENT_CODE_206 = 206;
		SessionEvent.EVENT_CODE_208 = 208;
		SessionEvent.EVENT_CODE_209 = 209;
		SessionEvent.EVENT_CODE_207 = 207;
		SessionEvent.EVENT_CODE_210 = 210;
		SessionEvent.EVENT_CODE_204 = 204;
		SessionEvent.EVENT_CODE_205 = 205;
		SessionEvent.EVENT_CODE_202 = 202;
		SessionEvent.EVENT_CODE_203 = 203;
		SessionEvent.EVENT_CODE_213 = 213;
		SessionEvent.EVENT_CODE_214 = 214;
		SessionEvent.EVENT_CODE_300 = 300;
		SessionEvent.SESSION_CONNECTED = SessionEvent.EVENT_CODE_1;
		SessionEvent.SESSION_DISCONNECTED = SessionEvent.EVENT_CODE_3;
		SessionEvent.CONNECTION_MODE = SessionEvent.EVENT_CODE_10;
		SessionEvent.CONNECTION_TIME = SessionEvent.EVENT_CODE_11;
		SessionEvent.GATEWAY_QUERY_TIME = SessionEvent.EVENT_CODE_12;
		SessionEvent.FILE_DOWNLOAD_START = SessionEvent.EVENT_CODE_202;
		SessionEvent.FILE_DOWNLOAD_COMPLETE = SessionEvent.EVENT_CODE_203;
		SessionEvent.FILE_UPLOAD_STARTED = SessionEvent.EVENT_CODE_204;
		SessionEvent.FILE_UPLOAD_FINISHED = SessionEvent.EVENT_CODE_205;
		SessionEvent.RESTART_AUTOLOGON = SessionEvent.EVENT_CODE_305;
		SessionEvent.RESTART_SAFE_MODE_AUTOLOGON = SessionEvent.EVENT_CODE_306;
		SessionEvent.DISCONNECT_REQUESTED = SessionEvent.EVENT_CODE_800;
		SessionEvent.SESSION_PAUSED = SessionEvent.EVENT_CODE_802;
		SessionEvent.SYSTEM_INFORMATION = SessionEvent.EVENT_CODE_1280;
		SessionEvent.SYSTEM_INFORMATION_PAGE = SessionEvent.EVENT_CODE_1281;
		SessionEvent.SECONDARY_AUTH_TIME = SessionEvent.EVENT_CODE_4701;
		SessionEvent.REMOTE_CONFIRM_TIME = SessionEvent.EVENT_CODE_4703;
		SessionEvent.VIEWER_MODULE_STARTED = SessionEvent.EVENT_CODE_12289;
		SessionEvent.VIEWER_MODULE_TERMINATED = SessionEvent.EVENT_CODE_12290;
		SessionEvent.AGENT_CONNECT_TIME = SessionEvent.EVENT_CODE_16384;
		SessionEvent.VERSION_INFO = SessionEvent.EVENT_CODE_16385;
	}

	/**
	 * timestamp is fixed when the event is created, not when it is sent. New events start as
	 * PENDING until a dispatcher marks them sent.
	 */
	public SessionEvent() {
		this.eventType = SessionEvent.EVENT_TYPE_NONE;
		this.timestamp = new Date();
		this.text = "";
		this.intValue = 0;
		this.doubleValue = 0.0;
		this.dateValue = new Date();
		this.status = SessionEvent.EVENT_STATUS_PENDING;
	}
}
