/*
 * Fetches system information pages and runs process and service commands on a remote machine over
 * a TcpWriter, then hands the parsed results to the viewer's SystemInfoFragment. sendRequest tags
 * a page request with a timestamp magicid and sends it as message 144. handleResponse then takes
 * 146, 147 and 148 messages carrying that magicid: they mark the matching PendingRequest started,
 * append data chunks to it, and finally dispatch it to the loader for that page name. sendCommand
 * sends message 149 and records the command type under its magicid in pendingCommands; a 150 reply
 * with that magicid is reported to the user and the entry is removed. The constructor fills the
 * requests map once, with one reusable PendingRequest per page name.
 */
package app.processor;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import utils.MessageParser;
import app.io.BufferTools;
import app.io.XmlProcessor;
import app.remote.GatewayConnection;
import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.sysinfo2.SystemInfoFragment;
import app.voip.TcpWriter;
import androidx.core.content.ContextCompat;
import logging.AppLogger;
import ids.ToolbarIds;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplications;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboardInfo;
import sw.viewer.utils.xml.systeminfo.SystemInfoDrivers;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapters;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcesses;
import sw.viewer.utils.xml.systeminfo.SystemInfoServices;
import sw.viewer.utils.xml.systeminfo.SystemInfoUsers;

public class SystemInfoProcessor {

    private TcpWriter connection;
    private GatewayConnection host;
    private BufferTools codec;
    public boolean isWaitingForResponse;
    public boolean hasPendingCommands;

    private String sessionId;
    /**
     * Maps the magicid of each command sent by sendCommand to its CMD_* type until the 150 reply
     * for that magicid arrives; handleResponse uses the type to choose the messages and the page
     * to show.
     */
    public HashMap<String, Integer> pendingCommands;

    /**
     * Command types stored in pendingCommands and compared with equals, so only their values
     * matter. Kill process has its own reply handling, while the four service types share one
     * branch.
     */
    public static final Integer CMD_KILL_PROCESS = 0;
    public static final Integer CMD_START_SERVICE = 1;
    public static final Integer CMD_STOP_SERVICE = 2;
    public static final Integer CMD_RESTART_SERVICE = 3;
    public static final Integer CMD_SET_SERVICE_START_TYPE = 4;

    /**
     * One PendingRequest per page name, created in registerRequests and reused for every request
     * of that page, so only the latest request for each name is tracked at any time.
     */
    public HashMap<String, PendingRequest> requests;

    /**
     * Accumulates one page reply: begin sets a fresh magicid and empty data, 147 chunks append to
     * data, and dispatchResponse parses the whole text when the 148 message arrives.
     */
    public class PendingRequest {
        public String magicId;
        public String name;
        public String data;
        public int state; // 1 pending, 2 partial, 3 received from agent

        public void dispatchResponse(){
            this.state = 3;

            // Chunks are appended after stripXmlHeader, so wrapping them in one response element
            // gives the parser a single root around the joined pieces; for example chunks "<a/>"
            // and "<b/>" become "<response><a/><b/></response>".
            this.data = "<response>" + this.data +"</response>";

            // The name chooses the loader; a name outside these seven would be marked received but
            // not parsed.
            if(this.name.equals("dash")){
                loadDashboard(this.data);
            }
            else if(this.name.equals("proclist")){
                loadProcesses(this.data);
            }
            else if(this.name.equals("network")){
                loadNetworkAdapters(this.data);
            }
            else if(this.name.equals("applist")){
                loadApplications(this.data);
            }
            else if(this.name.equals("servlist")){
                loadServices(this.data);
            }
            else if(this.name.equals("driverlist")){
                loadDrivers(this.data);
            }
            else if(this.name.equals("userpriv")){
                loadUsers(this.data);
            }
        }

        /**
         * Called by sendRequest. Replacing magicId means chunks still arriving under an earlier
         * magicid for this name no longer match and are ignored, and clearing data drops any
         * earlier partial text.
         */
        public void begin(String magicId, String name) {
            this.magicId = magicId;
            this.name = name;
            this.state = 1;
            this.data = "";
        }

        public PendingRequest() {
            name = "";
            magicId = "";
            data = "";
            state = 0;
        }

    }


    /**
     * registerRequests must run here because sendRequest looks requests up by name and has no
     * entry to start otherwise.
     */
    public SystemInfoProcessor(GatewayConnection connection, TcpWriter networkConnection) {
        this.host = connection;
        this.connection = networkConnection;
        codec = new BufferTools();
        this.requests = new HashMap<>();
        this.sessionId = "";
        this.pendingCommands = new HashMap<>();
        registerRequests();
    }

    /**
     * Each load method parses the wrapped reply with XmlProcessor and shows it in the fragment
     * held by host.viewer; when that fragment is null the parsed result is discarded.
     */
    private void loadApplications(String xml) {
        SystemInfoApplications sysinfoApps = XmlProcessor.parseSystemInfoApplications(xml);
        SystemInfoFragment sysinfoFrag = host.viewer.systemInfoFragment;
        if(sysinfoFrag!=null) {
            sysinfoFrag.showApplications(sysinfoApps.getApplicationlist());
        }
    }

    private void loadDashboard(String xml){
        SystemInfoDashboardInfo sysinfoDash = XmlProcessor.parseSystemInfoDashboardInfo(xml);
        SystemInfoFragment sysinfoFrag = host.viewer.systemInfoFragment;
        if (sysinfoFrag!=null) {
            sysinfoFrag.showDashboard(sysinfoDash.getDash());
        }
    }

    private void loadDrivers(String xml) {
        SystemInfoDrivers sysinfoDrivers = XmlProcessor.parseSystemInfoDrivers(xml);
        SystemInfoFragment sysinfoFrag = host.viewer.systemInfoFragment;
        if (sysinfoFrag!=null) {
            sysinfoFrag.showDrivers(sysinfoDrivers.getDrivers());
        }
    }

    private void loadUsers(String xml) {
        SystemInfoUsers sysinfoUsers = XmlProcessor.parseSystemInfoUsers(xml);
        SystemInfoFragment sysinfoFrag = host.viewer.systemInfoFragment;
        if (sysinfoFrag!=null) {
            sysinfoFrag.showUser(sysinfoUsers.getUser());
        }
    }

    private void loadNetworkAdapters(String xml) {
        SystemInfoNetworkAdapters sysinfoNA = XmlProcessor.parseSystemInfoNetworkAdapters(xml);
        if (host.viewer.systemInfoFragment!=null) {
            // A non-empty getAdapterMac list is shown in preference to getAdapter, which is used
            // only when that list is empty.
            if (!sysinfoNA.getAdapterMac().isEmpty()) {
                host.viewer.systemInfoFragment.showNetworkAdapters(sysinfoNA.getAdapterMac());
            } else {
                host.viewer.systemInfoFragment.showNetworkAdapters(sysinfoNA.getAdapter());
            }
        }
    }

    private void loadProcesses(String xml) {
        SystemInfoProcesses sysinfoProcs = XmlProcessor.parseSystemInfoProcesses(xml);
        SystemInfoFragment sysinfoFrag = host.viewer.systemInfoFragment;
        if (sysinfoFrag!=null) {
            sysinfoFrag.showProcesses(sysinfoProcs.getProcesses());
        }
    }

    private void loadServices(String xml){
        SystemInfoServices sysinfoSrvcs = XmlProcessor.parseSystemInfoServices(xml);
        if (host.viewer.systemInfoFragment!=null) {
            // Same preference as for adapters: getSrvcMac when non-empty, otherwise getSrvc.
            if (!sysinfoSrvcs.getSrvcMac().isEmpty()) {
                host.viewer.systemInfoFragment.showServices(sysinfoSrvcs.getSrvcMac());
            } else {
                host.viewer.systemInfoFragment.showServices(sysinfoSrvcs.getSrvc());
            }
        }
    }

    /**
     * The keys are the names dispatchResponse switches on and the req values that sendRequest puts
     * in the payload.
     */
    private void registerRequests() {
        this.requests.put("dash", new PendingRequest());
        this.requests.put("proclist", new PendingRequest());
        this.requests.put("network", new PendingRequest());
        this.requests.put("applist", new PendingRequest());
        this.requests.put("servlist", new PendingRequest());
        this.requests.put("driverlist", new PendingRequest());
        this.requests.put("userpriv", new PendingRequest());
    }

    /**
     * Dispatches by message type. 146, 147 and 148 drive the page-reply state of the
     * PendingRequest whose magicId matches, 150 reports a command result, and any other type is
     * only logged as an error. For 146 to 148, a magicid that matches no request is ignored.
     */
    public void handleResponse(final String response, final int command){
        String magicId;

        // Command replies show snackbars and switch pages, so they are handled on the UI thread.
        if (command == 150 && Looper.myLooper() != Looper.getMainLooper()) {
            // The re-posted call uses the same arguments and passes the Looper check on the main
            // thread, so it falls through to the 150 branch below.
            host.viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response, command);
                }
            });
            return;
        }

        if(command == 146) { // response started
            magicId = MessageParser.extractField(response, "magicid");
            // Stops at the first request whose magicId matches; state 2 only records that the
            // reply began and leaves data untouched.
            for( String key : this.requests.keySet()) {
                PendingRequest req = this.requests.get(key);
                if(req.magicId.equals(magicId)) {
                    req.state = 2;
                    break;
                }
            }
        }
        else if(command == 147) { // response data chunk
            magicId = MessageParser.extractField(response, "magicid");
            String data = MessageParser.extractField(response, "data");
            // Each chunk loses its XML header before being appended, so dispatchResponse can wrap
            // the joined text under one root.
            data = this.codec.stripXmlHeader(data);
            for( String key : this.requests.keySet()) {
                PendingRequest req = this.requests.get(key);
                if(req.magicId.equals(magicId)) {
                    req.data = req.data + data;
                    break;
                }
            }
        }
        else if(command == 148) { // response complete

            magicId =  MessageParser.extractField(response, "magicid");

            // The matching request is parsed and shown on whatever thread delivered this message;
            // only 150 replies are moved to the main thread.
            for( String key : this.requests.keySet()) {
                PendingRequest req = this.requests.get(key);
                if(req.magicId.equals(magicId))
                {
                    req.dispatchResponse();
                    break;
                }
            }
        }
        else if(command == 150) { // PCK_SYS_INFO_CMD_RESPONSE
            final String retCode =  MessageParser.extractField(response, "retcode");
            magicId =  MessageParser.extractField(response, "magicid");

            // Only replies whose magicid was recorded by sendCommand are handled. A second reply
            // for the same magicid finds the entry already removed and goes to the
            // invalid-response log.
            if (pendingCommands.containsKey(magicId)) {
                if(pendingCommands.get(magicId).equals(CMD_KILL_PROCESS)) {
                    AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - KILL_PROCESS");

                    if (retCode.equals("0x00000001")) { //Success
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - SYS_INFO_CMD_SUCCESS - Type: " + pendingCommands.get(magicId));
                        // On success the fragment is switched to the proclist page. Failures
                        // instead show a long snackbar over the activity's content view, with the
                        // text allowed up to ten lines.
                        host.viewer.systemInfoFragment.showPage("proclist", true);
                    } else if (retCode.equals("0x8FFFFFFC")) { //Access denied
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE- SYS_INFO_CMD_ERROR_ACCESS_DENIED - Error - Type: " + pendingCommands.get(magicId));
                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, ResourceIds2.killProcessAccessDenied, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    } else {
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - Error - Type: " + pendingCommands.get(magicId));
                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, ResourceIds2.killProcessFailed, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    }
                }

                // Checked independently of the kill branch; a type outside 0 to 4 matches neither
                // and is only removed from pendingCommands.
                if(pendingCommands.get(magicId).equals(CMD_START_SERVICE) || pendingCommands.get(magicId).equals(CMD_STOP_SERVICE)
                        || pendingCommands.get(magicId).equals(CMD_RESTART_SERVICE) || pendingCommands.get(magicId).equals(CMD_SET_SERVICE_START_TYPE)){
                    AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - START_SERVICE || STOP_SERVICE || RESTART_SERVICE || SET_SERVICE_START_TYPE");

                    if (retCode.equals("0x00000001")) { //Success
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - SYS_INFO_CMD_SUCCESS - Type: " + pendingCommands.get(magicId));
                    } else if (retCode.equals("0x8FFFFFFE")) { //Time out
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE- SYS_INFO_CMD_ERROR_CMD_TIMEOUT - Error - Type: " + pendingCommands.get(magicId));
                        // The generic failure text is the default, and start, stop and restart
                        // each override it, so a timeout for CMD_SET_SERVICE_START_TYPE keeps the
                        // generic text. Example: a stop command that times out shows
                        // stopServiceTimeout.
                        String stringId = host.viewer.getString(ResourceIds2.serviceCommandFailed);
                        if(pendingCommands.get(magicId).equals(CMD_START_SERVICE)){
                            stringId= host.viewer.getString(ResourceIds2.startServiceTimeout);
                        }
                        if(pendingCommands.get(magicId).equals(CMD_STOP_SERVICE)){
                            stringId=host.viewer.getString(ResourceIds2.stopServiceTimeout);
                        }
                        if(pendingCommands.get(magicId).equals(CMD_RESTART_SERVICE)){
                            stringId=host.viewer.getString(ResourceIds2.restartServiceTimeout);
                        }
                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, stringId, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    } else if(retCode.equals("0x8FFFFFFD")) { // Service not found
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE- SYS_INFO_CMD_ERROR_SERVICE_NOT_FOUND - Error - Type: " + pendingCommands.get(magicId));
                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, ResourceIds2.serviceNotFound, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    } else if (retCode.equals("0x8FFFFFFC")) { // Access denied
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE- SYS_INFO_CMD_ERROR_ACCESS_DENIED - Error - Type: " + pendingCommands.get(magicId));
                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, ResourceIds2.serviceAccessDenied, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    } else { // outro
                        AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - Error - Type: " + pendingCommands.get(magicId));

                        Activity activity = host.viewer;
                        View snackbarAnchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        Snackbar snackbar = Snackbar.make(snackbarAnchorView, ResourceIds2.serviceCommandFailed, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(host.viewer, ColorRes.snackbarBackground));
                        TextView tv = snackbar.getView().findViewById(ToolbarIds.snackbarText);
                        tv.setMaxLines(10);
                        snackbar.show();
                    }
                    // Every service command reply, success or failure, ends by switching the
                    // fragment to the servlist page.
                    host.viewer.systemInfoFragment.showPage("servlist", true);
                }
                // Removal comes after handling so the type lookups above still find the entry.
                pendingCommands.remove(magicId);
            }
            else {
                AppLogger.writeLog("[SystemInfoProcessor] - PCK_SYS_INFO_CMD_RESPONSE - Invalid command response");
            }
        }
        else {
            Log.e("SI Packet", response);
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void sendRequest(String req) {
        // The BufferTools timestamp becomes the magicid that ties the 146 to 148 replies back to
        // this request.
        String magicID = this.codec.timestamp();
        // req must be one of the seven names from registerRequests; any other name has no entry
        // and get returns null.
        PendingRequest request = this.requests.get(req);
        request.begin(magicID,req);
        String payload = "<req>" + req + "</req><magicid>" + magicID + "</magicid>";
        this.connection.sendMessage(144, payload.getBytes(), true);
    }

    /**
     * args is appended unchanged after the magicid element, so the caller must pass it already
     * formed as markup. The type is recorded after sending, under the same magicid, so
     * handleResponse can interpret the 150 reply.
     */
    public void sendCommand(String cmd, String args, Integer type) {
        String magicid = this.codec.timestamp();
        String payload = "<req>" + cmd + "</req><magicid>" + magicid + "</magicid>" + args;
        connection.sendMessage(149, payload.getBytes(),true);
        pendingCommands.put(magicid, type);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
