/*
 * Runs one remote support session screen. A session starts in checkCallServer, which picks a
 * request builder from connectionType (set in onCreate from the launch URI or extras) and posts to
 * getserverbyid.php. A valid reply goes to initViewer, which creates the fragments and opens a
 * GatewayConnection; the connection then calls back into public methods here (initViewerMode,
 * changePermissions, tryReconnectOrClose, disconnect) to build the tab bar, apply permission flags
 * and show the reconnect screen. The blocked and hidden flags, currentFragment, serverResponse and
 * the toolbar are shared by all of these paths. Overlay screens are added by a show method and
 * removed by a matching restore method, and onBackPressed and the toolbar navigation click decide
 * which restore runs. Closing goes through closeSession and confirmCloseViewer, which report the
 * close to the server and finish the task.
 */
package sw.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import resources.Anims;
import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Menus;
import resources.Strings;

import app.login.DepartmentsTechsFragment;
import app.login.PrivilegeFragment;
import app.login.ReconnectFragment;
import app.login.SystemCredentialsFragment;
import app.login.TabPlaceholderFragment;
import app.login.VoipFragment;

import app.ui.ChatFragment;
import app.ui.DashboardFragment;
import app.ui.DetailsFragment;

import app.commandline.CommandLineFragment;

import app.filebrowser.FileOverwriteFragment;
import app.filebrowser.TransferQueueFragment;
import app.filebrowser.TransferListFragment;
import app.filebrowser.TransferTabsFragment;

import registry.ui.RegistryFragment;
import registry.ui.RegistryHelpFragment;
import registry.ui.RegistryWarningFragment;

import app.remotedesktop.PositionPickerFragment;
import app.remotedesktop.RemoteDesktopFragment;
import app.remotedesktop.TutorialFragment;

import app.sysinfo2.SystemInfoFragment;

import app.remote.AuthHttpClient;
import app.remote.AuthHttpClient2;
import app.remote.GatewayConnection;

import app.voip.SessionEvent;

import app.io.XmlProcessor;
import app.codec.Base64Codec;
import session.ServerSession;
import net.UrlBuilder;
import utils.AppUtils;
import utils.MessageParser;

import logging.AppLogger;

import transfer.TransferItem;

import videochat2.FloatingVideoChat;
import videochat2.VideoChatFragment;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sw.viewer.adapters.HackedDrawerLayout;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.GWServer;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.Survey;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.WtsSession;

public class Viewer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Key in the "settingsPreferences" file read by setCurrentFragmentFromSettings. Stored values
     * 1 to 5 pick remote desktop, system info, system shell, file transfer and registry. Any other
     * value falls through to the fallback choice. The field is public static and not final, so any
     * code can reassign the key.
     */
    public static String DEFAULT_TAB_KEY = "defaultActiveTab";
    /**
     * Set by detectConnectionType. It is 0 for mspasvp or dresvp URIs and for launches with
     * neither a data URI nor an ncentralUrl extra, 1 for mspancsxvp URIs or an ncentralUrl extra,
     * 2 for takectrsxvp and 3 for basxvp. Because it is static, it keeps its value across Viewer
     * instances in the process, and a URI that matches none of the schemes leaves the earlier
     * value. It selects the request path, the UrlBuilder base, which navigation groups are hidden
     * and which close reports are posted.
     */
    public static int connectionType;
    /**
     * Only ever set to true, in onCreate, when the is_dameware extra is true. Being static and
     * never reset here, it stays true for later instances in the same process.
     */
    public static boolean isDameware;
    /**
     * Created in initViewer after a valid server lookup and null before that. cancelConnection,
     * closeSession, onBackPressed and onResume all branch on whether it exists yet.
     */
    public GatewayConnection viewerConnection;
    private boolean ftpTabHidden;
    public String techName;
    private boolean remoteRegistryTabHidden;
    /**
     * Created once in onCreate, before any connection exists. The same instance serves as the
     * connecting, reconnecting, pausing, transferring and disconnected screen, and its paused,
     * connected, loading and closing fields are read and written from here.
     */
    public ReconnectFragment reconnectFragment;
    /**
     * True between onResume and onPause. tryReconnectOrClose performs UI work only while it is
     * true; otherwise it only pauses file transfers.
     */
    public boolean isResumed;
    public ChatFragment chatFragment;
    /**
     * Wall-clock start of the current connect attempt, stamped by checkCallServer and
     * callServerURLTakeControl together with lastAttemptTime.
     */
    public long connectStartTime;
    public RemoteDesktopFragment remoteDesktopFragment;
    public long lastAttemptTime;
    public SystemInfoFragment systemInfoFragment;
    public boolean sessionPaused;
    public CommandLineFragment commandLineFragment;
    public TransferTabsFragment fileTransferFragment;
    public RegistryFragment registryFragment;
    /**
     * Set by applyPermission from the procact token. While it is set, onCreateOptionsMenu does not
     * reveal the process list actions on the system info tab.
     */
    public boolean processActionsBlocked;
    private DetailsFragment chatDetailsFragment;
    public boolean serviceActionsBlocked;
    public DashboardFragment quickDashboardFragment;
    private String ncentralUrl;
    private TutorialFragment wizardFragment;
    private PositionPickerFragment optionsPositionFragment;
    /**
     * Parsed getserverbyid.php reply, stored by processCallServer even when it is invalid. It
     * carries the deny flags, the allow and disable flags and the server's own error dialogs. Most
     * menu, survey, transfer and add-to-PCs code dereferences it, so those paths assume a lookup
     * has already run.
     */
    public CallServerResponse serverResponse;
    private DepartmentsTechsFragment transferSessionFragment;
    public TabLayout tabLayout;
    public PrivilegeFragment privilegeElevationFragment;
    private boolean isAddToMyPcsVisible;
    public SystemCredentialsFragment systemCredentialsFragment;
    public String elapsedTime;
    public FileOverwriteFragment fileOverwriteFragment;
    public FloatingVideoChat pendingVideoChat;
    private TransferListFragment fileTransferHelpFragment;
    public String region;
    public VoipFragment voipFragment;
    public String loginKey;
    public VideoChatFragment videoChatFragment;
    public RegistryHelpFragment registryHelpFragment;
    public RegistryWarningFragment registryWarningFragment;
    private TabPlaceholderFragment tabPlaceholderFragment;
    public boolean isStartupPending;
    public boolean isLoading;
    public boolean registryUnavailable;
    public boolean isServiceSession;
    public boolean isUserSession;
    /**
     * True once initViewerMode has laid out the tabs. Every call to tryReconnectOrClose sets it
     * back to false. onResume calls checkCallServer only while it is false and the reconnect
     * screen is up, and cancelConnection closes the viewer only while it is false.
     */
    private boolean isTabsSet;
    public boolean isShutdown;
    /**
     * Set by cancelConnection. onResume returns early when it is set and a connection exists, so a
     * cancelled session is not reconnected.
     */
    public boolean isCancelled;
    /**
     * Set by the viewonly permission token. onCreateOptionsMenu then clears the whole remote
     * desktop menu, the chat action included.
     */
    public boolean isViewOnly;
    public List<WtsSession> wtsSessions;
    public int currentTabIndex;
    /**
     * Last dialog shown through a builder. tryReconnectOrClose dismisses it when the connection
     * drops so it does not cover the reconnect screen.
     */
    public AlertDialog activeDialog;
    public DialogFragment activeDialogFragment;
    public String reportEmail;
    public String chatUrl;
    /**
     * Makes initFragments run once per activity, so later server lookups on reconnect reuse the
     * same fragment instances and whatever state they hold.
     */
    private boolean isFragmentsInitialized;
    /**
     * Blocked flags keep a tab in the bar but refuse it: its touch listener swallows the press and
     * shows optionBlocked. The Hidden flags further down leave the tab out of the bar entirely.
     * Blocked flags come from applyPermission, the deny fields in initFragments and
     * changePermissions.
     */
    private boolean generalTabBlocked;
    private boolean remoteDesktopBlocked;
    public boolean systemInfoBlocked;
    private boolean systemShellBlocked;
    public boolean fileTransferBlocked;
    Context context;
    public boolean remoteRegistryBlocked;
    /**
     * The tab fragment currently shown in the container, or null before
     * setCurrentFragmentFromSettings has chosen one. Each tab switch hides it first and then shows
     * or adds the new one, and onBackPressed treats null as having no tab to go back to.
     */
    private Fragment currentFragment;
    public boolean videoChatBlocked;
    public Toolbar toolbar;
    public boolean voipBlocked;
    /**
     * Lock mode 1 is applied while an overlay or the reconnect screen is showing and lock mode 0
     * when the tabs come back. The show and restore pairs below keep these in step.
     */
    private HackedDrawerLayout drawerLayout;
    public boolean surveysBlocked;
    public NavigationView navigationView;
    private boolean chatTabHidden;
    private RelativeLayout rlHeader;
    private boolean remoteDesktopTabHidden;
    private ImageButton headerCloseButton;
    private boolean systemInfoTabHidden;
    public ServerSession serverSession;
    private boolean systemShellTabHidden;
    /**
     * External session id and task id sent in the postToNCentralServer SOAP body. They are filled
     * by callServerNCentral, callServerURLNCentral and callServerURLTakeControl.
     */
    private String sessionUuid = "";
    private String remoteTaskId = "";
    /**
     * Zero until the first time tabs are laid out. initViewerMode starts the elapsed-time timer
     * only while it is zero, so a reconnect neither restarts the clock nor adds a second timer.
     */
    private long sessionStartTime = 0L;
    public boolean isAdminSession;
    public boolean isInitialized;
    public String lastUrl = "";

    /**
     * Covers the container with tabPlaceholderFragment and a back stack entry. changePermissions
     * uses it when the tab in view becomes blocked. commitAllowingStateLoss lets the change go
     * through even after the activity state has been saved.
     */
    private void showPlaceholderFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null)
                .add(Ids.fragmentContainer, tabPlaceholderFragment).commitAllowingStateLoss();
        // The transaction is run at once so that invalidateOptionsMenu, whose onCreateOptionsMenu
        // checks which fragments are added or visible, sees the placeholder already in place.
        getSupportFragmentManager().executePendingTransactions();
        invalidateOptionsMenu();
    }

    /**
     * Reverses showPlaceholderFragment with the same animations. onTabSelected also removes the
     * placeholder directly when the user picks another tab.
     */
    private void hidePlaceholderFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(tabPlaceholderFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        invalidateOptionsMenu();
    }

    /**
     * Called through runOnUiThread from changePermissions when video chat becomes blocked while a
     * call is active.
     */
    private void stopVideoChat() {
        videoChatFragment.endCall();
    }

    /**
     * Called through runOnUiThread from changePermissions when VoIP becomes blocked while a call
     * is in progress.
     */
    private void stopVoipCall() {
        voipFragment.endCall();
    }

    /**
     * Shows the pausing screen and posts pausesession=1 to transfer_session.php, with department
     * and technician both set to 0. Retcode 1 records SESSION_PAUSED and closes with type 2. The
     * custom error code brings back the screen and shows the server's dialog, and any other code
     * or a failed request brings back the screen with pauseSessionFailed.
     */
    private void pauseSession() {
        AppLogger.writeLog("[Viewer] pauseSession");
        // The title is read before showReconnectView replaces it, so that the failure paths can
        // put it back through hideReconnectView.
        final String title = toolbar.getTitle().toString();
        // Both reconnect flags are cleared before the screen is built, because showReconnectView
        // and tryReconnect read them from the fragment.
        reconnectFragment.paused = false;
        reconnectFragment.connected = false;
        showReconnectView(false, getString(Strings.pauseSession), false, false, false, true);
        // Stored credentials come from the "loginCredentials" preferences; a missing key is sent
        // as an empty string.
        SharedPreferences pref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        RequestParams p = new RequestParams();
        p.put("username", pref.getString("username", ""));
        p.put("md5passwd", pref.getString("md5password", ""));
        p.put("loginkey", loginKey);
        p.put("idrequest", serverSession.requestId);
        p.put("iddepartment", "0");
        p.put("idtechto", "0");
        p.put("pausesession", "1");
        new AuthHttpClient(context).post(UrlBuilder.build(region, connectionType) + "transfer_session.php", p, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                AppLogger.writeLog("[Viewer] pauseSession - onFailure");
                hideReconnectView(title);
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.pauseSessionFailed, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                AppLogger.writeLog("[Viewer] pauseSession - onSuccess");
                // parseRetcode turns the XML reply into a retcode and an optional customError; 1
                // means the server accepted the pause.
                final RetcodeResponse response = XmlProcessor.parseRetcode(result);
                long retcode = response.retcode;
                if (retcode == 1L) {
                    viewerConnection.recordEvent(SessionEvent.SESSION_PAUSED, "", 0, 0, new Date());
                    // The closeSession type reaches viewerConnection.onWindowClosing: 2 here for a
                    // pause, 1 after a session transfer, 0 when the user disconnects.
                    closeSession(2);
                } else if (retcode == -1879048195L) {
                    // The server sent a custom error with its own message and links
                    hideReconnectView(title);
                    // Server-defined error dialog. errorType "2" gives Yes and No buttons, each
                    // opening its own URL; any other type gives one OK button with errorOkUrl.
                    // Each button opens its trimmed URL only when it is not null, then dismisses.
                    // The same pattern is used for every server-supplied message below.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setTitle(getResources().getString(Strings.errorTitle));
                    builder1.setMessage(response.customError.errorMsg);
                    if (response.customError.errorType.equals("2")) {
                        builder1.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorYesUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder1.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorNoUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        builder1.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorOkUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    // Stored so that tryReconnectOrClose can dismiss it if the connection drops
                    // while it is open.
                    activeDialog = builder1.show();
                } else {
                    hideReconnectView(title);
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.pauseSessionFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                    snackbar.show();
                }
            }

            @Override
            public void setCharset(final String charset) {
                // The charset argument is ignored, so the reply body is always decoded as
                // ISO-8859-15. Every response handler in this class overrides setCharset the same
                // way.
                super.setCharset("ISO-8859-15");
            }
        });
    }

    /**
     * Builds a ServerSession from the launch values (server_uid extra, or "" when absent), stores
     * technician, server and session ids in "crashCrusher" preferences, and posts the credentials
     * to getserverbyid.php. A reply goes to processCallServer. A failed request calls
     * tryReconnectOrClose with type 3 and automatic retry. An exception while building the request
     * is only logged, so the reconnect screen stays as it was.
     */
    private void postCallServer(String um, String pm, String requestKey, String requestId, String serverId, String language) {
        AppLogger.writeLog("[Viewer] - postCallServer");
        try {
            serverSession = new ServerSession(um, pm, loginKey, requestKey, requestId, serverId, language, techName,
                    getIntent().getStringExtra("server_uid") != null ? getIntent().getStringExtra("server_uid") : "");
            // One editor is reused for all three keys; each apply() commits what has been put so
            // far and writes to disk asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("crashCrusher", MODE_PRIVATE).edit();
            editor.putString("techname", techName).apply();
            editor.putString("serverid", serverId).apply();
            editor.putString("sessionid", requestId).apply();
            RequestParams params = new RequestParams();
            params.put("username", um);
            params.put("md5passwd", pm);
            params.put("loginkey", loginKey);
            params.put("requestkey", requestKey);
            params.put("requestid", requestId);
            params.put("ServerID", serverId);
            // Unlike the later calls made with an open session, this lookup goes through the
            // two-argument AuthHttpClient constructor, as do the other getserverbyid.php posts.
            new AuthHttpClient(context, true).post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    AppLogger.writeLog("[Viewer] - postCallServer - Failure");
                    tryReconnectOrClose(true, true, 3);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    AppLogger.writeLog("[Viewer] - postCallServer - Success");
                    processCallServer(response);
                }

                @Override
                public void setCharset(final String charset) {
                    super.setCharset("ISO-8859-15");
                }
            });
        } catch (Exception e) {
            AppLogger.writeLog("[Viewer] - postCallServer - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends a SOAP start or end notice for the session to ncentralUrl plus the ServerII2 path. The
     * result is only logged. It is called with true after a valid lookup when connectionType is 1,
     * and with false from confirmCloseViewer.
     */
    private void postToNCentralServer(boolean isStarting) {
        AppLogger.writeLog("[Viewer] - postToNCentralServer - Is start: " + isStarting);
        // Locale.US keeps the digits ASCII and the pattern fixed whatever the device locale is.
        SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String dateInIsoFormat = iso8601.format(new Date());
        // Z renders the offset as a sign and four digits, for example -0300. Inserting a colon two
        // characters from the end turns that into -03:00, and a UTC time ending in +0000 becomes
        // +00:00.
        StringBuilder tempDateBuilder = new StringBuilder(dateInIsoFormat);
        // The SOAP service expects the zone offset as +hh:mm
        tempDateBuilder.insert(tempDateBuilder.length() - 2, ":");

        // Both ids pass through htmlEncode so that characters such as & or < in them cannot break
        // the XML. String.valueOf turns a null id into the text null, and isStart is written as
        // true or false.
        String payload = "" +
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ii2=\"http://ii2.nobj.example/\">" +
                "<soapenv:Header />" +
                "<soapenv:Body>" +
                "<ii2:remoteControlMSPAStartEndTimeSubmit>" +
                "<ii2:mspaSessionID>" + TextUtils.htmlEncode(String.valueOf(sessionUuid)) + "</ii2:mspaSessionID>" +
                "<ii2:remoteControlTaskId>" + TextUtils.htmlEncode(String.valueOf(remoteTaskId)) + "</ii2:remoteControlTaskId>" +
                "<ii2:isStart>" + isStarting + "</ii2:isStart>" +
                "<ii2:startOrEndTime>" + tempDateBuilder.toString() + "</ii2:startOrEndTime>" +
                "</ii2:remoteControlMSPAStartEndTimeSubmit>" +
                "</soapenv:Body>" +
                "</soapenv:Envelope>";

        // StringEntity's constructor declares an encoding exception; it and any other failure
        // while building the request are caught and only logged.
        try {
            // A plain AsyncHttpClient is used here, unlike the AuthHttpClient used for the other
            // server calls, and the body is posted as text/xml.
            AsyncHttpClient client = new AsyncHttpClient();
            String url = ncentralUrl + "/dms2/services2/ServerII2";
            client.post(context, url, new StringEntity(payload), "text/xml; charset=utf-8", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    AppLogger.writeLog("[Viewer] - postToNCentralServer - onFailure: " + throwable.toString() + " Response: " + response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    AppLogger.writeLog("[Viewer] - postToNCentralServer - onSuccess");
                }

                @Override
                public void setCharset(final String charset) {
                    super.setCharset("ISO-8859-15");
                }
            });
        } catch (Exception e) {
            AppLogger.writeLog("[Viewer] - postToNCentralServer - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Tells viewer_closed.php, with number_of_conn 1, that this viewer has closed.
     * confirmCloseViewer always calls it from a thread other than the main one. Both outcomes are
     * only logged.
     */
    private void postViewerClosed() {
        AppLogger.writeLog("[Viewer] - postViewerClosed");
        SharedPreferences pref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        String username = pref.getString("username", "");
        String pmd5 = pref.getString("md5password", "");
        RequestParams p = new RequestParams();
        p.put("username", username);
        p.put("md5passwd", pmd5);
        p.put("loginkey", loginKey);
        p.put("idrequest", serverSession.requestId);
        p.put("number_of_conn", "1");
        // The synchronous post runs off the UI thread; its response handler needs a looper there
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a looper, hence the check; a worker
            // thread that has already prepared one reuses it.
            Looper.prepare();
        }
        // AuthHttpClient2 takes an Activity, so context must be this activity, as onCreate sets
        // it.
        new AuthHttpClient2((Activity) context).post(UrlBuilder.build(region, connectionType) + "viewer_closed.php", p, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AppLogger.writeLog("[Viewer] - postViewerClosed - onFailure - Status code: " + statusCode + " Response: " + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AppLogger.writeLog("[Viewer] - postViewerClosed - Success");
            }

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    /**
     * When allowServiceRemoteDeployment is neither "true" nor "1", it shows the server's
     * deployment message dialog instead. Otherwise it asks for a name and passes the trimmed name
     * to desktopProcessor.addToMyPcs on the open connection.
     */
    private void addToMyPcs() {
        AppLogger.writeLog("[Viewer] - addToMyPcs");
        if (!serverResponse.allowServiceRemoteDeployment.equals("true") && !serverResponse.allowServiceRemoteDeployment.equals("1")) {
            AppLogger.writeLog("[Viewer] - addToMyPcs - Not allowed");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(Strings.errorTitle));
            builder.setMessage(serverResponse.serviceRemoteDeploymentXmlMsg.errorMsg);
            if (serverResponse.serviceRemoteDeploymentXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.serviceRemoteDeploymentXmlMsg.errorYesURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.serviceRemoteDeploymentXmlMsg.errorNoURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.serviceRemoteDeploymentXmlMsg.errorOkURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            }
            activeDialog = builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(Strings.addToMyPcs);
            builder.setMessage(Strings.addToMyPcsMessage);

            final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(Layouts.dialogEditLayout, null);

            // A single-line field whose IME action is the one matched in the listener below.
            final EditText input = (EditText) layout.findViewById(Ids.dialogEditText);
            input.setSingleLine(true);
            input.setImeOptions(6);

            // When the IME action matches the one set on the field, the listener hides the
            // keyboard, clears focus from the field and gives focus to the layout. Returning true
            // consumes the action; any other action falls through to the default handling.
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == 6) {
                        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(input.getWindowToken(), 0);
                        input.clearFocus();
                        layout.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            builder.setView(layout);

            builder.setPositiveButton(Strings.add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A name that is empty or only whitespace is rejected with nameRequired; the
                    // value sent is always the trimmed text.
                    if (!input.getText().toString().trim().isEmpty()) {
                        viewerConnection.desktopProcessor.addToMyPcs(input.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.nameRequired, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), Colors.errorColor));
                        snackbar.show();
                    }
                }
            });
            builder.setNegativeButton(Strings.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog d = builder.create();
            d.getWindow().setSoftInputMode(4);
            activeDialog = d;
            builder.show();
            input.requestFocus();
        }
    }

    /**
     * The parsed reply is stored in serverResponse before the checks, so later code sees it
     * whatever the outcome. A valid reply runs initViewer, and for connectionType 1 also sends the
     * start notice. An authentication failure reports type 21 without automatic retry, and any
     * other invalid reply reports type 19 with automatic retry.
     */
    private void processCallServer(String response) {
        AppLogger.writeLog("[Viewer] - processCallServer");
        if ((serverResponse = XmlProcessor.parseCallServer(response)).isValid()) {
            AppLogger.writeLog("[Viewer] - processCallServer - Valid");
            initViewer();
            if (connectionType == 1) {
                postToNCentralServer(true);
            }
        } else if (serverResponse.isAuthFail()) {
            AppLogger.writeLog("[Viewer] - processCallServer - Auth Failure");
            tryReconnectOrClose(true, false, 21);
        } else {
            AppLogger.writeLog("[Viewer] - processCallServer - Invalid");
            tryReconnectOrClose(true, true, 19);
        }
    }

    /**
     * Handles the get_optional_surveys.php reply. Retcode 1 with at least one survey opens a
     * single-choice dialog with the first survey preselected, and Send passes the choice to
     * sendSurvey. Retcode 1 with no surveys shows noSurveys, the custom error code shows the
     * server dialog, and anything else shows surveysError.
     */
    private void processSurveysResponse(String result) {
        final SurveysResponse response = XmlProcessor.parseSurveys(result);
        long retcode = response.retcode;
        if (retcode == 1L) {
            final List<Survey> surveys = response.surveys;
            if (surveys.size() > 0) {
                // A one-element array, because the anonymous click listeners can capture only
                // effectively final locals; the array lets the list listener change the choice
                // that the Send button later reads.
                final Survey[] selected = {surveys.get(0)};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(Strings.sendSurvey));
                builder.setSingleChoiceItems(response.getSurveysArrayList(), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row. A row index beyond the surveys list keeps the
                        // earlier choice and shows invalidSurvey.
                        if (surveys.size() > which) {
                            selected[0] = surveys.get(which);
                        } else {
                            AppLogger.writeLog("[Viewer] - getSurveys - Invalid Survey");
                            Snackbar snackbar1 = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.invalidSurvey, Snackbar.LENGTH_LONG);
                            snackbar1.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                            snackbar1.show();
                        }
                    }
                });
                builder.setPositiveButton(getString(Strings.sendSurvey), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Survey survey = selected[0];
                        if (survey == null) {
                            AppLogger.writeLog("[Viewer] - getSurveys - No Survey");
                            Snackbar snackbar1 = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.invalidSurvey, Snackbar.LENGTH_LONG);
                            snackbar1.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                            snackbar1.show();
                        } else {
                            sendSurvey(survey);
                        }
                    }
                });
                builder.setNegativeButton(getString(Strings.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                activeDialog = builder.show();
            } else {
                AppLogger.writeLog("[Viewer] - getSurveys - No surveys defined");
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.noSurveys, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            }
        } else if (retcode == -1879048195L) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(Strings.errorTitle));
            builder.setMessage(response.customError.errorMsg);
            if (response.customError.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = response.customError.errorYesUrl;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = response.customError.errorNoUrl;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = response.customError.errorOkUrl;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            }
            activeDialog = builder.show();
        } else {
            AppLogger.writeLog("[Viewer] - getSurveys - Error");
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.surveysError, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
            snackbar.show();
        }
    }

    /**
     * Selects the first tab whose text equals title, which fires onTabSelected and switches the
     * fragment; with no match nothing happens. new Handler() binds to the calling thread's looper,
     * so it must be called from a looper thread, and the scroll runs 100 ms after the selection.
     */
    private void selectTabByTitle(String title) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i).getText().equals(title)) {
                tabLayout.getTabAt(i).select();
                final int index = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setScrollPosition(index, 0.0F, true);
                    }
                }, 100L);
                break;
            }
        }
    }

    /**
     * Request builder for connectionType 0 launched without a data URI. requestid, requestkey and
     * ServerID come from intent extras, with null replaced by "". techname, region and loginkey
     * come from "loginData" and the credentials from "loginCredentials". The language sent is pt
     * or es when the device uses them and en otherwise; for example a device set to de sends en.
     */
    private void callServerMSPA() {
        AppLogger.writeLog("[Viewer] - callServerMSPA");
        SharedPreferences pref = getSharedPreferences("loginData", MODE_PRIVATE);
        SharedPreferences pref2 = getSharedPreferences("loginCredentials", MODE_PRIVATE);

        String sid = getIntent().getStringExtra("requestid");
        String rk = getIntent().getStringExtra("requestkey");
        String srvid = getIntent().getStringExtra("ServerID");

        techName = pref.getString("techname", getString(Strings.defaultTechName));
        region = pref.getString("region", "");
        loginKey = pref.getString("loginkey", "");

        String um = pref2.getString("username", "");
        String pm = pref2.getString("md5password", "");

        String requestId = sid == null ? "" : sid;
        String requestKey = rk == null ? "" : rk;
        String serverId = srvid == null ? "" : srvid;
        String language = Locale.getDefault().getLanguage();
        if (!language.equals("pt")) {
            language = Locale.getDefault().getLanguage();
            if (!language.equals("es")) {
                language = "en";
            } else {
                language = "es";
            }
        } else {
            language = "pt";
        }

        postCallServer(um, pm, requestKey, requestId, serverId, language);
    }

    /**
     * Posts the report address to send_session_report.php only for a non-empty address that
     * AppUtils.isValidEmail accepts. Empty or invalid addresses and both request outcomes are only
     * logged. closeSession calls it when the chat details report was saved.
     */
    private void sendSessionReport(String email) {
        if (!email.isEmpty()) {
            if (AppUtils.isValidEmail(email)) {
                AppLogger.writeLog("[Viewer] - sendSessionReport - Email: " + email);
                SharedPreferences pref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
                RequestParams params = new RequestParams();
                params.put("username", pref.getString("username", ""));
                params.put("md5passwd", pref.getString("md5password", ""));
                params.put("loginkey", loginKey);
                params.put("idrequest", serverSession.requestId);
                params.put("emailto", email);
                new AuthHttpClient(context).post(UrlBuilder.build(region, connectionType) + "send_session_report.php", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        AppLogger.writeLog("[Viewer] - sendSessionReport - Failure");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        AppLogger.writeLog("[Viewer] - sendSessionReport - Success - " + response);
                    }

                    @Override
                    public void setCharset(final String charset) {
                        super.setCharset("ISO-8859-15");
                    }
                });
            } else {
                AppLogger.writeLog("[Viewer] - sendSessionReport - Email is invalid");
            }
        } else {
            AppLogger.writeLog("[Viewer] - sendSessionReport - Email is empty");
        }
    }

    /**
     * Request builder used by callServer for every connectionType except 0, when there is no data
     * URI. All values come from intent extras. It signs
     * "MSPA_UUID:rc_session_uuid:secretKey:timestamp" and takes the region from the third
     * dash-separated part of MSPA_UUID when that has at least 8 parts, otherwise "global". The
     * reply goes to processCallServer, and a failed request goes to tryReconnectOrClose type 3
     * with automatic retry.
     */
    private void callServerNCentral() {
        AppLogger.writeLog("[Viewer] - callServerNCentral");

        setReconnectStatus(getString(Strings.connecting));

        ncentralUrl = getIntent().getStringExtra("ncentralUrl");
        SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String dateInIsoFormat = iso8601.format(new Date());

        // String concatenation turns any missing extra into the text null inside the signed
        // message.
        String msg = getIntent().getStringExtra("MSPA_UUID") + ":" + getIntent().getStringExtra("rc_session_uuid") + ":"
                + getIntent().getStringExtra("secretKey") + ":" + dateInIsoFormat;

        String signature;
        try {
            // If signing throws, the request still goes out with an empty signature and the server
            // decides.
            signature = AppUtils.sign(msg);
        } catch (Exception e) {
            AppLogger.writeLog("[Viewer] - callServerNCentral - Exception: " + e.getLocalizedMessage());
            signature = "";
        }

        String strUniqueID = getIntent().getStringExtra("MSPA_UUID");

        region = "global";

        if (strUniqueID != null) {
            if (!strUniqueID.isEmpty()) {
                // For example an id of a-b-c-d-e-f-g-h splits into 8 parts and region becomes c;
                // an id with 5 parts keeps global.
                ArrayList<String> arrUUID = new ArrayList<>(Arrays.asList(strUniqueID.split("-")));
                if (arrUUID.size() >= 8) {
                    region = arrUUID.get(2);
                }
            } else {
                AppLogger.writeLog("[Viewer] - callServerNCentral - Empty Unique ID");
            }
        } else {
            AppLogger.writeLog("[Viewer] - callServerNCentral - Invalid Unique ID");
        }

        try {
            // Failure to save these crash-report values is logged and does not stop the request.
            SharedPreferences.Editor editor = getSharedPreferences("crashCrusher", MODE_PRIVATE).edit();
            editor.putString("techname", getIntent().getStringExtra("userName")).apply();
            editor.putString("serverid", getIntent().getStringExtra("MSPA_UUID")).apply();
        } catch (Exception e) {
            AppLogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("ServerID", getIntent().getStringExtra("MSPA_UUID"));
        // On a reconnect the existing session's request id is reused; on the first lookup "0" is
        // sent.
        params.put("requestid", serverSession != null ? serverSession.requestId : "0");
        params.put("loginkey", loginKey);
        params.put("timestamp", dateInIsoFormat);
        params.put("externalid", getIntent().getStringExtra("rc_session_uuid"));
        params.put("externaltaskid", getIntent().getStringExtra("RemoteControlTaskID"));
        params.put("signature", signature);
        params.put("techname", getIntent().getStringExtra("userName"));

        new AuthHttpClient(context, true).post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AppLogger.writeLog("[Viewer] - callServerNCentral - Failure");
                tryReconnectOrClose(true, true, 3);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AppLogger.writeLog("[Viewer] - callServerNCentral - Success");
                processCallServer(response);
            }

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }
        });

        // These two fields are set after the request is queued; postToNCentralServer reads them
        // later, when the reply is processed or when the viewer closes.
        remoteTaskId = getIntent().getStringExtra("RemoteControlTaskID");
        sessionUuid = getIntent().getStringExtra("rc_session_uuid");
    }

    /**
     * Pushes the survey over the control channel. The trimmed survey URL is followed directly by
     * the request id, with no separator, so a URL ending in = and request id 42 yields a URL
     * ending in =42. The IS_CUSTOMER_SURVEY flag marks the push as a survey.
     */
    private void sendSurvey(Survey survey) {
        String url = survey.url.trim();
        viewerConnection.controlChannel.sendMessage("<PUSHED_URL>" + url + serverSession.requestId + "</PUSHED_URL><IS_CUSTOMER_SURVEY>TRUE</IS_CUSTOMER_SURVEY>");
    }

    /**
     * Picks the first tab to show. A stored default tab is honoured only when that tab is not
     * blocked. Otherwise the first unblocked tab in the order remote desktop, system info, shell,
     * file transfer, registry is used. The chat fragment is the result only when all five are
     * blocked and the general tab is not, and currentFragment stays null when everything is
     * blocked.
     */
    private void setCurrentFragmentFromSettings() {
        SharedPreferences settings;
        try {
            // A failure to open the preferences is logged and treated as having no stored setting.
            settings = getSharedPreferences("settingsPreferences", MODE_PRIVATE);
        } catch (Exception e) {
            AppLogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Error getting shared preferences: " + e.getMessage());
            settings = null;
        }

        if (settings != null) {
            if (settings.contains(DEFAULT_TAB_KEY)) {
                // The default of 1 never applies, since the value is read only when the key
                // exists; a stored value outside 1 to 5, or one naming a blocked tab, leaves
                // currentFragment null for the fallback below.
                int defaultTab = settings.getInt(DEFAULT_TAB_KEY, 1);
                AppLogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Default tab setting was loaded: " + defaultTab);
                if (defaultTab == 1 && !remoteDesktopBlocked) {
                    currentFragment = remoteDesktopFragment;
                } else if (defaultTab == 2 && !systemInfoBlocked) {
                    currentFragment = systemInfoFragment;
                } else if (defaultTab == 3 && !systemShellBlocked) {
                    currentFragment = commandLineFragment;
                } else if (defaultTab == 4 && !fileTransferBlocked) {
                    currentFragment = fileTransferFragment;
                } else if (defaultTab == 5 && !remoteRegistryBlocked) {
                    currentFragment = registryFragment;
                }
            } else {
                AppLogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - No default tab sepcified on settings");
            }
        } else {
            AppLogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Error, shared preferences are null!");
        }

        // Example: with remote desktop and system info blocked and the rest allowed, chat is
        // assigned first and then replaced by commandLineFragment.
        if (currentFragment == null) {
            if (!generalTabBlocked)
                currentFragment = chatFragment;

            if (!remoteDesktopBlocked)
                currentFragment = remoteDesktopFragment;
            else if (!systemInfoBlocked)
                currentFragment = systemInfoFragment;
            else if (!systemShellBlocked)
                currentFragment = commandLineFragment;
            else if (!fileTransferBlocked)
                currentFragment = fileTransferFragment;
            else if (!remoteRegistryBlocked)
                currentFragment = registryFragment;
        }
    }

    /**
     * Handles basxvp launch URIs. The prefix is dropped, '-' is turned into '=' before Base64
     * decoding with Windows-1252, and every '=' in the decoded text becomes '-'. The text is split
     * on whitespace into flag and value pairs. A -c token and non-empty server id, user, login
     * key, request key, request id and password hash are required; otherwise it reports type 3
     * without retry and returns before any request.
     */
    private void callServerURLEndUser(String sMsg) {
        AppLogger.writeLog("[Viewer] - callServerURLEndUser");

        techName = getSharedPreferences("loginData", MODE_PRIVATE).getString("techname", getString(Strings.defaultTechName));

        // Languages pt, es, de, fr and it are passed through and any other becomes en; for example
        // a device set to nl sends en.
        String strLang = Locale.getDefault().getLanguage();
        if (!strLang.equals("pt")) {
            strLang = Locale.getDefault().getLanguage();
            if (!strLang.equals("es")) {
                strLang = Locale.getDefault().getLanguage();
                if (!strLang.equals("de")) {
                    strLang = Locale.getDefault().getLanguage();
                    if (!strLang.equals("fr")) {
                        strLang = Locale.getDefault().getLanguage();
                        if (!strLang.equals("it")) {
                            strLang = "en";
                        } else {
                            strLang = "it";
                        }
                    } else {
                        strLang = "fr";
                    }
                } else {
                    strLang = "de";
                }
            } else {
                strLang = "es";
            }
        } else {
            strLang = "pt";
        }

        // contains is tested but substring(9) removes the first nine characters, which is the
        // prefix only when the URI starts with it.
        if (sMsg.contains("basxvp://")) {
            sMsg = sMsg.substring(9).replace("-", "=");
        }

        String serverId = "";
        String username;
        String requestKey;
        String requestId;
        String pmd5;

        if (!sMsg.isEmpty()) {
            try {
                // If decoding throws, the error is logged and the undecoded text is split and
                // scanned as it is.
                byte[] bytes = Base64Codec.decode(sMsg.getBytes("Windows-1252"));
                sMsg = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
            } catch (IOException ex) {
                AppLogger.writeLog("[Viewer] - callServerURLEndUser - Decode Error: " + ex.getLocalizedMessage());
            }
            ArrayList<String> subString = new ArrayList<>(Arrays.asList(sMsg.split("\\s+")));
            username = "";
            requestKey = "";
            requestId = "";
            pmd5 = "";
            boolean stringIsValid = false;

            // Each recognised flag takes the next token as its value. A flag that appears twice
            // keeps the later value. -bl writes straight into the loginKey field instead of a
            // local.
            for (int i = 0; i < subString.size(); i++) {
                if (subString.get(i).equals("-s")) {
                    serverId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - serverId: " + serverId);
                } else if (subString.get(i).equals("-bu")) {
                    username = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - username: " + username);
                } else if (subString.get(i).equals("-bl")) {
                    loginKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - loginKey");
                } else if (subString.get(i).equals("-bk")) {
                    requestKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - requestKey");
                } else if (subString.get(i).equals("-bid")) {
                    requestId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - requestId: " + requestId);
                } else if (subString.get(i).equals("-bp")) {
                    pmd5 = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - md5Password");
                } else if (subString.get(i).equals("-tu64")) {
                    // The technician name is carried Base64-encoded with the same '-' and '='
                    // swaps as the whole string. If decoding fails, the name read from loginData
                    // stays in place.
                    String techNameTemp = subString.get(i + 1).replace("-", "=");
                    try {
                        byte[] bytes = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLEndUser - Decode Tech Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - techName: " + techName);
                } else if (subString.get(i).equals("-c")) {
                    // "-c" marks a complete launch string
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - stringIsValid: " + true);
                    stringIsValid = true;
                }
            }

            // A string without -c is rejected even when all values are present, and a string with
            // -c is rejected if any of the six values is empty.
            if (stringIsValid) {
                if (!serverId.isEmpty() && !username.isEmpty() && !loginKey.isEmpty() && !requestKey.isEmpty() && !requestId.isEmpty() && !pmd5.isEmpty()) {
                    if (requestKey.isEmpty()) {
                        requestKey = "0";
                    }
                } else {
                    AppLogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Empty values");
                    tryReconnectOrClose(true, false, 3);
                    return;
                }
            } else {
                AppLogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Invalid String");
                tryReconnectOrClose(true, false, 3);
                return;
            }
        } else {
            AppLogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Empty URL");
            // Every rejection path reports type 3 without automatic retry and returns without a
            // server request.
            tryReconnectOrClose(true, false, 3);
            username = "";
            pmd5 = "";
            requestKey = "";
            requestId = "";
            serverId = "";
            return;
        }

        postCallServer(username, pmd5, requestKey, requestId, serverId, strLang);
    }

    /**
     * Handles mspasvp and dresvp launch URIs, whose prefixes are 10 and 9 characters. The
     * decoding, flag scan and validation work as in callServerURLEndUser, with two more flags:
     * -suid sets the region and -l overrides the language.
     */
    private void callServerURLMSPA(String sMsg) {
        AppLogger.writeLog("[Viewer] - callServerURLMSPA");

        techName = getSharedPreferences("loginData", MODE_PRIVATE).getString("techname", getString(Strings.defaultTechName));

        String strLang = Locale.getDefault().getLanguage();
        if (!strLang.equals("pt")) {
            strLang = Locale.getDefault().getLanguage();
            if (!strLang.equals("es")) {
                strLang = Locale.getDefault().getLanguage();
                if (!strLang.equals("de")) {
                    strLang = Locale.getDefault().getLanguage();
                    if (!strLang.equals("fr")) {
                        strLang = Locale.getDefault().getLanguage();
                        if (!strLang.equals("it")) {
                            strLang = "en";
                        } else {
                            strLang = "it";
                        }
                    } else {
                        strLang = "fr";
                    }
                } else {
                    strLang = "de";
                }
            } else {
                strLang = "es";
            }
        } else {
            strLang = "pt";
        }

        // If neither prefix is present, the whole string is decoded as it stands.
        if (sMsg.contains("mspasvp://")) {
            AppLogger.writeLog("[Viewer] - callServerURLMSPA - MSPA");
            sMsg = sMsg.substring(10).replace("-", "=");
        } else if (sMsg.contains("dresvp://")) {
            AppLogger.writeLog("[Viewer] - callServerURLMSPA - DRE");
            sMsg = sMsg.substring(9).replace("-", "=");
        }

        String serverId = "";
        String username;
        String requestKey;
        String requestId;
        String pmd5;

        if (!sMsg.isEmpty()) {
            try {
                byte[] bytes = Base64Codec.decode(sMsg.getBytes("Windows-1252"));
                sMsg = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
            } catch (IOException ex) {
                AppLogger.writeLog("[Viewer] - callServerURLMSPA - Decode Error: " + ex.getLocalizedMessage());
            }
            ArrayList<String> subString = new ArrayList<>(Arrays.asList(sMsg.split("\\s+")));
            username = "";
            requestKey = "";
            requestId = "";
            pmd5 = "";
            boolean stringIsValid = false;

            for (int i = 0; i < subString.size(); i++) {
                if (subString.get(i).equals("-s")) {
                    serverId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - serverId: " + serverId);
                } else if (subString.get(i).equals("-bu")) {
                    username = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - username: " + username);
                } else if (subString.get(i).equals("-bl")) {
                    loginKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - loginKey");
                } else if (subString.get(i).equals("-bk")) {
                    requestKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - requestKey");
                } else if (subString.get(i).equals("-bid")) {
                    requestId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - requestId: " + requestId);
                } else if (subString.get(i).equals("-bp")) {
                    pmd5 = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - md5Password");
                } else if (subString.get(i).equals("-tu64")) {
                    String techNameTemp = subString.get(i + 1).replace("-", "=");
                    try {
                        byte[] bytes = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLMSPA - Decode Tech Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - techName: " + techName);
                } else if (subString.get(i).equals("-c")) {
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - stringIsValid: " + true);
                    stringIsValid = true;
                } else if (subString.get(i).equals("-suid")) {
                    String sUID = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - suid: " + sUID);
                    // The region is taken only when the id splits into exactly 6 parts;
                    // a-b-c-d-e-f gives c, while an 8-part id leaves region at its earlier value,
                    // which onCreate sets to legacy.
                    ArrayList<String> tempArray = new ArrayList<>(Arrays.asList(sUID.split("\\-")));
                    if (tempArray.size() == 6) {
                        region = tempArray.get(2);
                    }
                } else if (subString.get(i).equals("-l")) {
                    // The raw token replaces the locale-derived language unchecked, so any code in
                    // the link is sent as is.
                    strLang = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - language: " + strLang);
                }
            }

            if (stringIsValid) {
                // All six values must be non-empty once -c is present; missing values report type
                // 3 without retry and send nothing.
                if (serverId.isEmpty() || username.isEmpty() || loginKey.isEmpty() || requestKey.isEmpty() || requestId.isEmpty() || pmd5.isEmpty()) {
                    AppLogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Empty values");
                    tryReconnectOrClose(true, false, 3);
                    return;
                }
            } else {
                AppLogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Invalid String");
                tryReconnectOrClose(true, false, 3);
                return;
            }
        } else {
            AppLogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Empty URL");
            tryReconnectOrClose(true, false, 3);
            username = "";
            pmd5 = "";
            requestKey = "";
            requestId = "";
            serverId = "";
            return;
        }

        postCallServer(username, pmd5, requestKey, requestId, serverId, strLang);
    }

    /**
     * Handles mspancsxvp launch URIs, which use a signed request instead of credentials. It
     * requires -c plus non-empty server id, timestamp, signature, external session id, technician
     * name and ncurl. A missing task id or -bk value becomes "0", and an existing session's
     * request id takes precedence over -bk. -optdeny feeds applyPermission. ncentralUrl,
     * remoteTaskId and sessionUuid are assigned at the end on every path.
     */
    private void callServerURLNCentral(String sMsg) {
        AppLogger.writeLog("[Viewer] - callServerURLNCentral");

        setReconnectStatus(getString(Strings.connecting));

        if (sMsg.contains("mspancsxvp://")) {
            sMsg = sMsg.substring(13).replace("-", "=");
        }

        String ncUrl = "";
        String sessionId;
        String taskId;

        if (!sMsg.isEmpty()) {
            try {
                byte[] bytes = Base64Codec.decode(sMsg.getBytes("Windows-1252"));
                sMsg = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
            } catch (IOException ex) {
                AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Error: " + ex.getLocalizedMessage());
            }
            ArrayList<String> subString = new ArrayList<>(Arrays.asList(sMsg.split("\\s+")));
            sessionId = "";
            String serverUniqueID = "";
            String timestamp = "";
            String signature = "";
            ncUrl = "";
            taskId = "";
            String requestId = "";
            boolean stringIsValid = false;

            for (int i = 0; i < subString.size(); i++) {
                if (subString.get(i).equals("-s")) {
                    serverUniqueID = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - serverUniqueID: " + serverUniqueID);
                    // The region is the third dash-separated part of a server id with at least 8
                    // parts, and global for shorter ids; an empty -s value leaves region
                    // untouched.
                    if (!serverUniqueID.isEmpty()) {
                        ArrayList<String> arrUUID = new ArrayList<>(Arrays.asList(serverUniqueID.split("-")));
                        if (arrUUID.size() >= 8) {
                            region = arrUUID.get(2);
                            AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - region: " + region);
                        } else {
                            region = "global";
                        }
                    }
                } else if (subString.get(i).equals("-bk")) {
                    requestId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestKey");
                } else if (subString.get(i).equals("-ts")) {
                    timestamp = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestKey: " + timestamp);
                } else if (subString.get(i).equals("-rsig")) {
                    signature = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestSignature: " + signature);
                } else if (subString.get(i).equals("-esid")) {
                    sessionId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - ncentralSessionID: " + sessionId);
                } else if (subString.get(i).equals("-etid")) {
                    taskId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - externalTaskID: " + taskId);
                } else if (subString.get(i).equals("-ncurl")) {
                    ncUrl = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - ncentralUrl: " + ncUrl);
                } else if (subString.get(i).equals("-optdeny")) {
                    String optDenyStr = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - optDeny: " + optDenyStr);
                    // Comma-separated permission tokens; for example ftp,rdt_hide blocks file
                    // transfer and hides the remote desktop tab. Unknown tokens are ignored by
                    // applyPermission's default branch.
                    ArrayList<String> denied = new ArrayList<>(Arrays.asList(optDenyStr.split(",")));
                    for (int k = 0; k < denied.size(); k++) {
                        applyPermission(denied.get(k));
                    }
                } else if (subString.get(i).equals("-tu64")) {
                    String techNameTemp = subString.get(i + 1).replace("-", "=");
                    // The name is cleared before decoding, so a failed decode leaves it empty and
                    // the validation below rejects the launch.
                    techName = "";
                    try {
                        byte[] bytes = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Tech Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - techName: " + techName);
                } else if (subString.get(i).equals("-c")) {
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - stringIsValid: " + true);
                    stringIsValid = true;
                } else if (subString.get(i).equals("-vrec")) {
                    // the recording flag is not used here
                } else if (subString.get(i).equals("-ecn64")) {
                    // The end customer name is decoded only for the log line; it is not kept or
                    // sent.
                    String endCustomerName = subString.get(i + 1).replace("-", "=");
                    try {
                        byte[] bytes = Base64Codec.decode(endCustomerName.getBytes("Windows-1252"));
                        endCustomerName = new String(bytes, Charset.forName("Windows-1252"));
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Device Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - N-central - deviceName: " + endCustomerName);
                } else if (subString.get(i).equals("-bl")) {
                    loginKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - loginKey");
                }
            }

            if (stringIsValid) {
                // techName can only be non-empty here if -tu64 was present, because onCreate
                // starts it as "".
                if (!serverUniqueID.isEmpty() && !timestamp.isEmpty() && !signature.isEmpty() && !sessionId.isEmpty() && !techName.isEmpty() && !ncUrl.isEmpty()) {
                    if (taskId == null || taskId.isEmpty()) {
                        taskId = "0";
                    }
                    if (requestId == null || requestId.isEmpty()) {
                        requestId = "0";
                    }
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("crashCrusher", MODE_PRIVATE).edit();
                        editor.putString("techname", techName).apply();
                        editor.putString("serverid", serverUniqueID).apply();
                        editor.putString("sessionid", sessionId).apply();
                    } catch (Exception e) {
                        AppLogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
                    }
                    // On a reconnect the request id held by the open session replaces the one from
                    // the link.
                    if (serverSession != null) {
                        AppLogger.writeLog("[Viewer] - callServerURLNCentral - Session already exists");
                        requestId = serverSession.requestId;
                    }

                    RequestParams params = new RequestParams();
                    params.put("ServerID", serverUniqueID);
                    params.put("requestid", requestId);
                    params.put("loginkey", loginKey);
                    params.put("timestamp", timestamp);
                    params.put("externalid", sessionId);
                    params.put("externaltaskid", taskId);
                    params.put("signature", signature);
                    params.put("techname", techName);

                    new AuthHttpClient(context, true).post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            AppLogger.writeLog("[Viewer] - callServerURLNCentral - Failure");
                            // Unlike callServerNCentral, a failed request here reports without
                            // automatic retry.
                            tryReconnectOrClose(true, false, 3);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            AppLogger.writeLog("[Viewer] - callServerURLNCentral - Success");
                            processCallServer(response);
                        }

                        @Override
                        public void setCharset(final String charset) {
                            super.setCharset("ISO-8859-15");
                        }
                    });
                } else {
                    AppLogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Empty values");
                    tryReconnectOrClose(true, false, 3);
                }
            } else {
                AppLogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Invalid String");
                tryReconnectOrClose(true, false, 3);
            }
        } else {
            AppLogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Empty URL");
            tryReconnectOrClose(true, false, 3);
            taskId = "";
            sessionId = "";
        }
        // Assigned whatever the outcome; on the empty URI path all three become "", and on a
        // rejected string they hold whatever was parsed.
        ncentralUrl = ncUrl;
        remoteTaskId = taskId;
        sessionUuid = sessionId;
    }

    /**
     * Handles takectrsxvp launch URIs, whose prefix is 14 characters. Parsing and validation
     * follow callServerURLNCentral, but sessionUuid, remoteTaskId and ncentralUrl are written into
     * the fields as they are parsed. The registry tab is always hidden for this connection type,
     * and the connect timestamps are stamped at entry.
     */
    private void callServerURLTakeControl(String sMsg) {
        AppLogger.writeLog("[Viewer] - callServerURLTakeControl");
        remoteRegistryTabHidden = true;
        connectStartTime = System.currentTimeMillis();
        lastAttemptTime = System.currentTimeMillis();
        setReconnectStatus(getString(Strings.connecting));

        if (sMsg.contains("takectrsxvp://")) {
            sMsg = sMsg.substring(14).replace("-", "=");
        }

        if (!sMsg.isEmpty()) {
            try {
                byte[] bytes = Base64Codec.decode(sMsg.getBytes("Windows-1252"));
                sMsg = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
            } catch (IOException ex) {
                AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Error: " + ex.getLocalizedMessage());
            }
            ArrayList<String> subString = new ArrayList<>(Arrays.asList(sMsg.split("\\s+")));
            String serverUniqueID = "";
            String timestamp = "";
            String signature = "";
            String requestId = "";
            boolean stringIsValid = false;

            for (int i = 0; i < subString.size(); i++) {
                if (subString.get(i).equals("-s")) {
                    serverUniqueID = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - serverUniqueID: " + serverUniqueID);
                    if (!serverUniqueID.isEmpty()) {
                        ArrayList<String> arrUUID = new ArrayList<>(Arrays.asList(serverUniqueID.split("-")));
                        if (arrUUID.size() >= 8) {
                            region = arrUUID.get(2);
                        }
                    }
                } else if (subString.get(i).equals("-bk")) {
                    requestId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - requestKey");
                } else if (subString.get(i).equals("-ts")) {
                    timestamp = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - timestamp: " + timestamp);
                } else if (subString.get(i).equals("-rsig")) {
                    signature = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - requestSignature: " + signature);
                } else if (subString.get(i).equals("-esid")) {
                    sessionUuid = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - sessionID: " + sessionUuid);
                } else if (subString.get(i).equals("-etid")) {
                    remoteTaskId = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - externalTaskID: " + remoteTaskId);
                } else if (subString.get(i).equals("-ncurl")) {
                    ncentralUrl = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - tempUrl: " + ncentralUrl);
                } else if (subString.get(i).equals("-optdeny")) {
                    String optDenyStr = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - optDeny: " + optDenyStr);
                    ArrayList<String> denied = new ArrayList<>(Arrays.asList(optDenyStr.split(",")));
                    for (int k = 0; k < denied.size(); k++) {
                        applyPermission(denied.get(k));
                    }
                } else if (subString.get(i).equals("-tu64")) {
                    String techNameTemp = subString.get(i + 1).replace("-", "=");
                    techName = "";
                    try {
                        byte[] bytes = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = new String(bytes, Charset.forName("Windows-1252")).replace("=", "-");
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Tech Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - techName: " + techName);
                } else if (subString.get(i).equals("-c")) {
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - stringIsValid: " + true);
                    stringIsValid = true;
                } else if (subString.get(i).equals("-vrec")) {
                    // the recording flag is not used here
                } else if (subString.get(i).equals("-ecn64")) {
                    String endCustomerNameTemp = subString.get(i + 1).replace("-", "=");
                    try {
                        byte[] bytes = Base64Codec.decode(endCustomerNameTemp.getBytes("Windows-1252"));
                        endCustomerNameTemp = new String(bytes, Charset.forName("Windows-1252"));
                    } catch (IOException ex) {
                        AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Device Name Error: " + ex.getLocalizedMessage());
                    }
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - deviceName: " + endCustomerNameTemp);
                } else if (subString.get(i).equals("-bl")) {
                    loginKey = subString.get(i + 1);
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - loginKey");
                }
            }

            if (stringIsValid) {
                // ncentralUrl is tested for null here because this path fills the field only when
                // -ncurl is present, and the field is never initialised.
                if (!serverUniqueID.isEmpty() && !timestamp.isEmpty() && !signature.isEmpty() && !sessionUuid.isEmpty() && !techName.isEmpty()
                        && ncentralUrl != null && !ncentralUrl.isEmpty()) {
                    if (remoteTaskId == null || remoteTaskId.isEmpty()) {
                        remoteTaskId = "0";
                    }
                    if (requestId == null || requestId.isEmpty()) {
                        requestId = "0";
                    }
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("crashCrusher", MODE_PRIVATE).edit();
                        editor.putString("techname", techName).apply();
                        editor.putString("serverid", serverUniqueID).apply();
                        editor.putString("sessionid", sessionUuid).apply();
                    } catch (Exception e) {
                        AppLogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
                    }
                    if (serverSession != null) {
                        AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Session already exists");
                        // An open session's request id again takes precedence over the -bk value
                        // from the link.
                        requestId = serverSession.requestId;
                    }

                    RequestParams params = new RequestParams();
                    params.put("ServerID", serverUniqueID);
                    params.put("requestid", requestId);
                    params.put("loginkey", loginKey);
                    params.put("timestamp", timestamp);
                    params.put("externalid", sessionUuid);
                    params.put("externaltaskid", remoteTaskId);
                    params.put("signature", signature);
                    params.put("techname", techName);

                    new AuthHttpClient(context, true).post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                            AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Failure");
                            tryReconnectOrClose(true, false, 3);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Success");
                            processCallServer(response);
                        }

                        @Override
                        public void setCharset(final String charset) {
                            super.setCharset("ISO-8859-15");
                        }
                    });
                } else {
                    AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Empty values");
                    tryReconnectOrClose(true, false, 3);
                }
            } else {
                AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Invalid String");
                tryReconnectOrClose(true, false, 3);
            }
        } else {
            AppLogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Empty URL");
            tryReconnectOrClose(true, false, 3);
        }
    }

    /**
     * Opens the chat as an overlay with a back stack entry. The toolbar title and subtitle are
     * saved into the fragment so that restoreChatScreen can put them back. The unread count is
     * reset, and unlike the other overlays the drawer lock is left unchanged.
     */
    private void showChatScreen() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, chatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        chatFragment.setTitle(toolbar.getTitle());
        chatFragment.setSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(getString(Strings.chat));
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);
        tabLayout.setVisibility(View.GONE);
        chatFragment.setUnreadCount(0);
        invalidateOptionsMenu();
    }

    /**
     * isCancelled stops onResume from reconnecting. With a connection, cleanUp runs and the viewer
     * closes only if the tabs were never laid out; without one, the activity finishes at once.
     */
    private void cancelConnection() {
        AppLogger.writeLog("[Viewer] - cancelConnection");
        isCancelled = true;
        if (viewerConnection != null) {
            viewerConnection.cleanUp();
            if (!isTabsSet) {
                confirmCloseViewer();
            }
        } else {
            finishViewer();
        }
    }

    /**
     * Opens chat details over the tabs. The previous title and subtitle are stored in the fragment
     * for restoreChatDetails, the drawer is locked and the tab bar is hidden.
     */
    private void showChatDetails() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, chatDetailsFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        chatDetailsFragment.setTitle(toolbar.getTitle());
        chatDetailsFragment.setSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(Strings.chatDetails);
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Switches to the shell tab. The subtitle reports whether the remote shell session has
     * started, the current fragment is hidden, the shell fragment is shown if already added or
     * else added under tag cl, and refreshMode runs once it is current.
     */
    private void showSystemShellTab() {
        toolbar.setTitle(getString(Strings.systemShell));
        if (viewerConnection.sessionStarted) {
            toolbar.setSubtitle(Strings.shellStarted);
        } else {
            toolbar.setSubtitle(Strings.shellNotStarted);
        }
        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        if (commandLineFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(commandLineFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, commandLineFragment, "cl").commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        CommandLineFragment fragment = commandLineFragment;
        currentFragment = fragment;
        fragment.refreshMode();
        invalidateOptionsMenu();
    }

    /**
     * If the chat details report was saved, it is sent first on the calling thread. The close work
     * then runs on a new thread: onWindowClosing on the connection when one exists, otherwise
     * confirmCloseViewer, which on that thread takes its non-main-thread branch.
     */
    private void closeSession(final int type) {
        AppLogger.writeLog("[Viewer] - closeViewer - type: " + type);
        if (chatDetailsFragment != null && chatDetailsFragment.isSaved()) {
            sendSessionReport(chatDetailsFragment.getReportEmail());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (viewerConnection != null) {
                    viewerConnection.onWindowClosing(type);
                } else {
                    confirmCloseViewer();
                }
            }
        }).start();
    }

    /**
     * Switches to the file transfer tab. The current fragment is hidden and the file transfer
     * fragment is shown, or added under tag ftp the first time.
     */
    private void showFileTransferTab() {
        toolbar.setTitle(getString(Strings.fileTransfer));
        toolbar.setSubtitle("");
        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        if (fileTransferFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fileTransferFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, fileTransferFragment, "ftp").commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = fileTransferFragment;
        invalidateOptionsMenu();
    }

    /**
     * Stops the reconnect loop if that screen is attached, then on the UI thread sets
     * RESULT_CANCELED and finishes this activity together with those below it in the task.
     */
    private void finishViewer() {
        if (reconnectFragment.isAdded()) {
            reconnectFragment.stopReconnect();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                ActivityCompat.finishAffinity(Viewer.this);
            }
        });
    }

    /**
     * Opens the quick dashboard over the tabs, keeping the previous title and subtitle in the
     * fragment for restoreQuickDashboard.
     */
    private void showQuickDashboard() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, quickDashboardFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        quickDashboardFragment.setTitle(toolbar.getTitle());
        quickDashboardFragment.setSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(Strings.quickDashboard);
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * When a URL is given, it is opened with a VIEW intent 4000 ms later from the application
     * context, which needs FLAG_ACTIVITY_NEW_TASK; a failure to open it is only logged. The
     * disconnect is then recorded, the disconnected screen is shown and the session closes with
     * type 0. new Handler() ties the delayed launch to the calling thread's looper.
     */
    final void disconnectSession(final String url) {
        AppLogger.writeLog("[Viewer] disconnectSession");
        if (!url.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.writeLog("[Viewer] disconnectSession - Browse URL exception: " + e.getLocalizedMessage());
                    }
                }
            }, 4000L);
        }
        viewerConnection.recordSimpleEvent(SessionEvent.SESSION_DISCONNECTED);
        reconnectFragment.paused = false;
        showReconnectView(false, getString(Strings.disconnected), true, false, false, false);
        invalidateOptionsMenu();
        closeSession(0);
    }

    /**
     * Shows the reconnect screen on the UI thread. The toolbar title comes from the first true
     * flag in the order disconnected, error, transferring, pausing, and reconnecting when none is
     * set. All flags are passed on to reconnectFragment.tryReconnect.
     */
    private void showReconnectView(final boolean connected, final String connectionStatus, final boolean disconnected, final boolean error, final boolean isTransferring, final boolean isPausing) {
        AppLogger.writeLog("[Viewer] - showReconnectView");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabLayout.setVisibility(View.GONE);
                // While transferring, the current fragment is left showing beneath the reconnect
                // screen instead of being hidden.
                if (currentFragment != null && !isTransferring) {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                }
                // Adding an instance that is already added fails in FragmentManager, so callers
                // such as tryReconnectOrClose and onResume check isAdded first.
                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, reconnectFragment, "reconnectView").commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

                if (disconnected) {
                    toolbar.setTitle(getString(Strings.disconnected));
                    toolbar.setSubtitle(null);
                } else if (error) {
                    toolbar.setTitle(getString(Strings.error));
                    toolbar.setSubtitle(null);
                } else if (isTransferring) {
                    toolbar.setTitle(getString(Strings.transferSession));
                    toolbar.setSubtitle(null);
                } else if (isPausing) {
                    toolbar.setTitle(getString(Strings.pauseSession));
                    toolbar.setSubtitle(null);
                } else {
                    toolbar.setTitle(getString(Strings.reconnecting));
                    toolbar.setSubtitle(null);
                }

                if (reconnectFragment.paused) {
                    toolbar.setNavigationIcon(Drawables.closeIcon);
                } else {
                    toolbar.setNavigationIcon(Drawables.closeIcon);
                }

                drawerLayout.setDrawerLockMode(1);
                tabLayout.setVisibility(View.GONE);
                invalidateOptionsMenu();
                reconnectFragment.tryReconnect(connected, connectionStatus, disconnected, error, isTransferring, isPausing);
            }
        });
    }

    /**
     * Maps one permission token from a launch string to a flag. Tokens only ever set flags to
     * true, nothing here clears them, and unknown tokens are ignored. The flags take effect when
     * setCurrentFragmentFromSettings and initViewerMode run later.
     */
    private void applyPermission(String permission) {
        AppLogger.writeLog("[Viewer] - getPermissions");
        switch (permission) {
            case "ftp":
                fileTransferBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Tab FTP blocked");
                break;
            case "gen":
                generalTabBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Tab general blocked");
                break;
            case "sysinf":
                systemInfoBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Tab System info blocked");
                break;
            case "rdt":
                remoteDesktopBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Tab Remote Desktop blocked");
                break;
            case "sysshl":
                systemShellBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Tab System Shell blocked");
                break;
            case "viewonly":
                isViewOnly = true;
                AppLogger.writeLog("[Viewer] - getPermissions - View only active");
                break;
            case "procact":
                processActionsBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Processes actions blocked");
                break;
            case "srvact":
                serviceActionsBlocked = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Service actions blocked");
                break;
            case "gen_hide":
                chatTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Chat Tab Hidden!");
                break;
            case "rdt_hide":
                remoteDesktopTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Remote Desktop Tab Hidden!");
                break;
            case "sysinf_hide":
                systemInfoTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - System Info Tab Hidden!");
                break;
            case "sysshl_hide":
                systemShellTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - System Shell Tab Hidden!");
                break;
            case "ftp_hide":
                ftpTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - FTP Tab Hidden!");
                break;
            case "regedit_hide":
                remoteRegistryTabHidden = true;
                AppLogger.writeLog("[Viewer] - getPermissions - Remote Registry Tab Hidden!");
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the remote desktop tab, showing the fragment if already added or else adding it
     * under tag rd.
     */
    private void showRemoteDesktop() {
        toolbar.setTitle(getString(Strings.remoteDesktop));
        toolbar.setSubtitle("");
        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        if (remoteDesktopFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(remoteDesktopFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, remoteDesktopFragment, "rd").commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = remoteDesktopFragment;
        invalidateOptionsMenu();
    }

    /**
     * Checks the data URI for the mspasvp or dresvp scheme text first, then for mspancsxvp,
     * takectrsxvp and basxvp. A URI with none of these leaves connectionType as it was. Without a
     * URI, the presence of the ncentralUrl extra decides between 1 and 0.
     */
    private void detectConnectionType() {
        if (getIntent().getDataString() != null) {
            String dataString = getIntent().getDataString();
            if (dataString == null) {
                dataString = "";
            }
            if (!dataString.contains("mspasvp") && !dataString.contains("dresvp")) {
                if (dataString.contains("mspancsxvp")) {
                    connectionType = 1;
                } else if (dataString.contains("takectrsxvp")) {
                    connectionType = 2;
                } else if (dataString.contains("basxvp")) {
                    connectionType = 3;
                }
            } else {
                connectionType = 0;
            }
        } else if (getIntent().getStringExtra("ncentralUrl") == null) {
            connectionType = 0;
        } else {
            connectionType = 1;
        }
    }

    /**
     * Switches to the registry tab, showing the fragment if already added or else adding it under
     * tag rr.
     */
    private void showRemoteRegistryTab() {
        toolbar.setTitle(getString(Strings.remoteRegistry));
        toolbar.setSubtitle("");
        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        if (registryFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(registryFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, registryFragment, "rr").commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = registryFragment;
        invalidateOptionsMenu();
    }

    /**
     * The unsaved report is cleared before removal; only a report saved in the fragment is later
     * sent by closeSession.
     */
    private void restoreChatDetails() {
        chatDetailsFragment.clearUnsavedReport();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(chatDetailsFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(chatDetailsFragment.getTitle());
        toolbar.setSubtitle(chatDetailsFragment.getSubtitle());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Switches to the system info tab, with the view channel's session id as subtitle, adding the
     * fragment under tag si the first time.
     */
    private void showSystemInfoTab() {
        toolbar.setTitle(getString(Strings.systemInfo));
        toolbar.setSubtitle(viewerConnection.viewChannel.getSessionId());
        getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        if (systemInfoFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(systemInfoFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, systemInfoFragment, "si").commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = systemInfoFragment;
        invalidateOptionsMenu();
    }

    /**
     * When allowSessionTransfer is neither "true" nor "1", the server's transfer message is shown
     * instead. Otherwise the departments and technicians picker opens with the previous title and
     * subtitle saved, and the fragment refreshes its list.
     */
    private void showTransferSession() {
        AppLogger.writeLog("[Viewer] - showTransferSession");
        if (!serverResponse.allowSessionTransfer.equals("true") && !serverResponse.allowSessionTransfer.equals("1")) {
            AppLogger.writeLog("[Viewer] - showTransferSession - Not allowed");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(Strings.errorTitle));
            builder.setMessage(serverResponse.sessionTransferXmlMsg.errorMsg);
            if (serverResponse.sessionTransferXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sessionTransferXmlMsg.errorYesURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sessionTransferXmlMsg.errorNoURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sessionTransferXmlMsg.errorOkURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            }
            activeDialog = builder.show();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, transferSessionFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

            transferSessionFragment.setPreviousTitle(toolbar.getTitle());
            transferSessionFragment.setPreviousSubtitle(toolbar.getSubtitle());
            transferSessionFragment.refresh();

            toolbar.setTitle(Strings.transferSession);
            toolbar.setSubtitle("");
            toolbar.setNavigationIcon(Drawables.backIcon);

            drawerLayout.setDrawerLockMode(1);
            tabLayout.setVisibility(View.GONE);

            invalidateOptionsMenu();
        }
    }

    /**
     * Removes the transfer help overlay and restores the title and subtitle it saved, the menu
     * icon, the drawer and the tab bar.
     */
    private void restoreFileTransferHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(fileTransferHelpFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(fileTransferHelpFragment.getTitle());
        toolbar.setSubtitle(fileTransferHelpFragment.getSubtitle());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the dashboard overlay and restores the title and subtitle saved in it, the menu
     * icon, the drawer and the tab bar.
     */
    private void restoreQuickDashboard() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(quickDashboardFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(quickDashboardFragment.getTitle());
        toolbar.setSubtitle(quickDashboardFragment.getSubtitle());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the reconnect screen, shows the tab fragment again if there is one, and puts back
     * the caller's saved title, the menu icon, the drawer and the tab bar.
     */
    private void hideReconnectView(String title) {
        getSupportFragmentManager().beginTransaction().remove(reconnectFragment).commitAllowingStateLoss();
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(Drawables.menuIcon);
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Creates one instance of each screen and wires it to this activity; system info uses init
     * instead of setViewer. A saved report address is handed to the new details fragment only when
     * non-empty. A deny field equal to "1" sets the matching blocked flag; other values leave the
     * flag as it is, so flags set earlier by applyPermission remain.
     */
    private void initFragments() {
        (chatFragment = new ChatFragment()).setViewer(this);
        (chatDetailsFragment = new DetailsFragment()).setViewer(this);
        if (!reportEmail.isEmpty()) {
            chatDetailsFragment.setSavedReportEmail(reportEmail);
        }
        (quickDashboardFragment = new DashboardFragment()).setViewer(this);
        (transferSessionFragment = new DepartmentsTechsFragment()).setViewer(this);
        (privilegeElevationFragment = new PrivilegeFragment()).setViewer(this);
        (systemCredentialsFragment = new SystemCredentialsFragment()).setViewer(this);
        (wizardFragment = new TutorialFragment()).setViewer(this);
        (optionsPositionFragment = new PositionPickerFragment()).setViewer(this);
        (voipFragment = new VoipFragment()).setViewer(this);
        (videoChatFragment = new VideoChatFragment()).setViewer(this);
        (remoteDesktopFragment = new RemoteDesktopFragment()).setViewer(this);
        (systemInfoFragment = new SystemInfoFragment()).init(this);
        (commandLineFragment = new CommandLineFragment()).setViewer(this);
        (fileTransferFragment = new TransferTabsFragment()).setViewer(this);
        (registryFragment = new RegistryFragment()).setViewer(this);
        (fileOverwriteFragment = new FileOverwriteFragment()).setViewer(this);
        (fileTransferHelpFragment = new TransferListFragment()).setViewer(this);
        (registryHelpFragment = new RegistryHelpFragment()).setViewer(this);
        (registryWarningFragment = new RegistryWarningFragment()).setViewer(this);
        // The placeholder gets no viewer reference; it only covers the container while the current
        // tab is blocked.
        tabPlaceholderFragment = new TabPlaceholderFragment();
        if (serverResponse.denyRD.equals("1")) {
            remoteDesktopBlocked = true;
        }
        if (serverResponse.denySI.equals("1")) {
            systemInfoBlocked = true;
        }
        if (serverResponse.denyCL.equals("1")) {
            systemShellBlocked = true;
        }
        if (serverResponse.denyFTP.equals("1")) {
            fileTransferBlocked = true;
        }
        if (serverResponse.denyRR.equals("1")) {
            remoteRegistryBlocked = true;
        }
    }

    /**
     * The technician name from the server, when present, replaces the one from the launch. The
     * session object is created here only when the launch path did not create one, such as the
     * extras-based signed lookup. The first listed server is attached to it, so the reply must
     * list at least one. The gateway connection is then created with the session code and
     * connected to that server's gateway address and TCP port.
     */
    private void initViewer() {
        AppLogger.writeLog("[Viewer] - initViewer - call server");

        setReconnectStatus(getString(Strings.initializing));

        if (!serverResponse.techName.isEmpty()) {
            techName = serverResponse.techName;
        }

        // Languages pt and es pass through and any other becomes en.
        String strLang = Locale.getDefault().getLanguage();
        if (!strLang.equals("pt")) {
            strLang = Locale.getDefault().getLanguage();
            if (!strLang.equals("es")) {
                strLang = "en";
            } else {
                strLang = "es";
            }
        } else {
            strLang = "pt";
        }

        if (serverSession == null) {
            serverSession = new ServerSession(techName, "", "", serverResponse.requestKey, serverResponse.requestID, serverResponse.serverID, strLang, techName, "");
        }
        serverSession.addServer(serverResponse.servers.get(0));
        serverSession.setSUid(serverResponse.sUID);

        if (!isFragmentsInitialized) {
            initFragments();
            isFragmentsInitialized = true;
        }

        // The chat fragment is added and then removed, each transaction run at once, before the
        // gateway connection is created.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, chatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(chatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        GWServer server = serverResponse.servers.get(0);
        (viewerConnection = new GatewayConnection()).initialize(serverSession.sessionCode, serverResponse, this);
        viewerConnection.connectToGateway(server.getGatewayip(), server.getGatewaytcpport());
    }

    /**
     * Called when the remote side reports a service or user session. The registry is blocked when
     * the registry is unavailable, or for a user session whose shell session has not started. The
     * tab bar, the first fragment, the navigation menu and the session timer are then rebuilt on
     * the UI thread.
     */
    public void initViewerMode(boolean isService) {
        AppLogger.writeLog("[Viewer] initViewer - isService: " + isService);
        boolean userSession = isUserSession = !isService;
        if (registryUnavailable) {
            remoteRegistryBlocked = true;
        } else if (userSession && !viewerConnection.sessionStarted) {
            remoteRegistryBlocked = true;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tabs are removed first so that calling this again, for example after a
                // reconnect, does not duplicate them.
                tabLayout.removeAllTabs();

                if (!remoteDesktopTabHidden) {
                    tabLayout.addTab(tabLayout.newTab().setText(getString(Strings.remoteDesktop)), false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // When blocked, the press is consumed on down and the optionBlocked
                            // message shows on up, so the tab is never selected. When not blocked,
                            // the listener returns false and selection works normally.
                            if (remoteDesktopBlocked && event.getAction() == MotionEvent.ACTION_UP) {
                                AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.optionBlocked), 0, Colors.errorColor);
                                return true;
                            }
                            return remoteDesktopBlocked && event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!systemShellTabHidden) {
                    tabLayout.addTab(tabLayout.newTab().setText(getString(Strings.systemShell)), false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (systemShellBlocked && event.getAction() == MotionEvent.ACTION_UP) {
                                AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.optionBlocked), 0, Colors.errorColor);
                                return true;
                            }
                            return systemShellBlocked && event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!systemInfoTabHidden) {
                    tabLayout.addTab(tabLayout.newTab().setText(getString(Strings.systemInfo)), false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (systemInfoBlocked && event.getAction() == MotionEvent.ACTION_UP) {
                                AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.optionBlocked), 0, Colors.errorColor);
                                return true;
                            }
                            return systemInfoBlocked && event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!ftpTabHidden) {
                    tabLayout.addTab(tabLayout.newTab().setText(getString(Strings.fileTransfer)), false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // File transfer needs storage access before the tab can open
                            if (!fileTransferBlocked && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                // The touch is consumed and storage access is requested with code
                                // 2; onRequestPermissionsResult then selects the file transfer tab
                                // once access is granted.
                                ActivityCompat.requestPermissions((Activity) context, new String[]{
                                        "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                }, 2);
                                return true;
                            }
                            if (fileTransferBlocked && event.getAction() == MotionEvent.ACTION_UP) {
                                AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.optionBlocked), 0, Colors.errorColor);
                                return true;
                            }
                            return fileTransferBlocked && event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!remoteRegistryTabHidden) {
                    tabLayout.addTab(tabLayout.newTab().setText(getString(Strings.remoteRegistry)), false);
                    ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Blocking is recomputed on each touch, so the registry tab becomes
                            // usable once the shell session starts, without rebuilding the tabs.
                            boolean blocked = remoteRegistryBlocked || isUserSession && !viewerConnection.sessionStarted;
                            if (blocked && event.getAction() == MotionEvent.ACTION_UP) {
                                AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.optionBlocked), 0, Colors.errorColor);
                                return true;
                            }
                            return blocked && event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                try {
                    // loading is cleared before the reconnect screen is removed; a failure to
                    // remove it is only logged.
                    reconnectFragment.loading = false;
                    getSupportFragmentManager().beginTransaction().remove(reconnectFragment).commitAllowingStateLoss();
                    tabLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    AppLogger.writeLog("[Viewer] initViewer - remove exception: " + ex.getLocalizedMessage());
                }

                drawerLayout.setDrawerLockMode(0);
                toolbar.setNavigationIcon(Drawables.menuIcon);

                // The first fragment is chosen only once; on a reconnect the previous tab is kept.
                if (currentFragment == null) {
                    setCurrentFragmentFromSettings();
                }

                // currentFragment is still null only when every tab is blocked, so only the chat
                // screen is shown and the drawer stays locked.
                if (currentFragment == null) {
                    AppLogger.writeLog("[Viewer] initViewer - Empty permissions");
                    showChatScreen();
                    tabLayout.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(1);
                    toolbar.setNavigationIcon(Drawables.menuIcon);
                } else {
                    // An added fragment is a previous tab being shown again after a reconnect, and
                    // for remote desktop the stream is resumed; otherwise the fragment is added
                    // under its own tag.
                    if (currentFragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
                        try {
                            if (currentFragment == remoteDesktopFragment) {
                                viewerConnection.desktopProcessor.resumeRemoteDesktop();
                            }
                        } catch (Exception ex) {
                            AppLogger.writeLog("[Viewer] initViewer - Exception: " + ex.getMessage());
                        }
                    } else {
                        try {
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(Ids.fragmentContainer, currentFragment, currentFragment.getTag()).commitAllowingStateLoss();
                        } catch (Exception e) {
                            AppLogger.writeLog("[Viewer] initViewer - Error adding fragment: " + e.getLocalizedMessage());
                        }
                    }

                    getSupportFragmentManager().executePendingTransactions();
                    invalidateOptionsMenu();

                    // The menu is inflated again so that the group settings below start from the
                    // menu resource's defaults.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(Menus.navigationMenu);

                    if (currentFragment == chatFragment) {
                        toolbar.setTitle(getString(Strings.chat));
                        selectTabByTitle(getString(Strings.chat));
                    } else if (currentFragment == remoteDesktopFragment) {
                        toolbar.setTitle(getString(Strings.remoteDesktop));
                        selectTabByTitle(getString(Strings.remoteDesktop));
                    } else if (currentFragment == systemInfoFragment) {
                        toolbar.setTitle(getString(Strings.systemInfo));
                        selectTabByTitle(getString(Strings.systemInfo));
                    } else if (currentFragment == commandLineFragment) {
                        toolbar.setTitle(getString(Strings.systemShell));
                        selectTabByTitle(getString(Strings.systemShell));
                    } else if (currentFragment == fileTransferFragment) {
                        toolbar.setTitle(getString(Strings.fileTransfer));
                        selectTabByTitle(getString(Strings.fileTransfer));
                    } else if (currentFragment == registryFragment) {
                        toolbar.setTitle(getString(Strings.remoteRegistry));
                        selectTabByTitle(getString(Strings.remoteRegistry));
                    }

                    isTabsSet = true;

                    TransferQueueFragment folderTab = fileTransferFragment.folderTab;
                    if (folderTab != null) {
                        folderTab.resumeAll();
                    }

                    // Every connection type other than 0 hides the chat details, add-to-PCs,
                    // surveys, transfer and pause groups; addToMyPcsGroup visibility is then set
                    // again from isAddToMyPcsVisible for all types.
                    if (connectionType != 0) {
                        navigationView.getMenu().setGroupVisible(Ids.chatDetailsGroup, false);
                        navigationView.getMenu().setGroupVisible(Ids.addToMyPcsGroup, false);
                        navigationView.getMenu().setGroupVisible(Ids.surveysGroup, false);
                        navigationView.getMenu().setGroupVisible(Ids.transferSessionGroup, false);
                        navigationView.getMenu().setGroupVisible(Ids.pauseSessionGroup, false);
                    }

                    // VoIP shows when the remote version is above 40600 and this is a user
                    // session, or when VoIP is active and not disabled; for example version 40700
                    // in a user session shows it.
                    navigationView.getMenu().setGroupVisible(Ids.voipGroup, (serverSession.version > 40600 && isUserSession) || (viewerConnection.voipActive && !viewerConnection.voipDisabled));
                    navigationView.getMenu().setGroupEnabled(Ids.videoChatGroup, viewerConnection.cameraEnabled);
                    navigationView.getMenu().setGroupEnabled(Ids.voipGroup, !serverResponse.disableVoip.equals("true"));
                    navigationView.getMenu().setGroupEnabled(Ids.surveysGroup, !serverResponse.disableSendSurveyAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(Ids.transferSessionGroup, !serverResponse.disableTransferInviteSessionAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(Ids.pauseSessionGroup, !serverResponse.disableSessionPauseAccess.equals("true"));
                    navigationView.getMenu().setGroupVisible(Ids.addToMyPcsGroup, isAddToMyPcsVisible);

                    // Only the first successful tab layout starts the clock and the timer; later
                    // layouts keep both running.
                    if (sessionStartTime == 0L) {
                        sessionStartTime = System.currentTimeMillis();

                        final Handler timerHandler = new Handler();
                        timerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Session duration shown as dd:hh:mm, refreshed every minute until the viewer finishes
                                        long millis = System.currentTimeMillis() - sessionStartTime;
                                        // The day count wraps at the days of the current year, 365
                                        // or 366. For example, 90,061,000 ms is 1 day, 25 hours
                                        // giving 1 after modulo 24, and 1,501 minutes giving 1
                                        // after modulo 60, so elapsedTime is 01:01:01.
                                        Calendar cl = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), 1, 1);
                                        String day = String.format("%02d:", TimeUnit.MILLISECONDS.toDays(millis) % cl.getActualMaximum(Calendar.DAY_OF_YEAR));
                                        String hours = String.format("%02d:", Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis) % 24L));
                                        String minutes = String.format("%02d", Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) % 60L));
                                        elapsedTime = day + hours + minutes;

                                        if (chatDetailsFragment.isVisible()) {
                                            chatDetailsFragment.refreshSessionLabel();
                                        }
                                        if (!isFinishing()) {
                                            // The timer handler was created inside a UI-thread
                                            // runnable, so each minute's refresh runs on the UI
                                            // thread, and the chain stops once the activity is
                                            // finishing.
                                            timerHandler.postDelayed(this, 60000L);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(1);
    }

    /**
     * Raises the snackbar's text line limit to 10 so the multiLineNotice text is not cut short.
     */
    public void showLongSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.multiLineNotice, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(10);
        snackbar.show();
    }

    /**
     * Safe to call from any thread; it does nothing when the elevation overlay is not attached.
     */
    public void closePrivilegeElevation() {
        if (privilegeElevationFragment.isAdded()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restorePrivilegeElevation();
                }
            });
        }
    }

    public void showSnackbar(String info) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
        snackbar.show();
    }

    public void showSuccessSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.operationSuccess, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.successColor));
        snackbar.show();
    }

    /**
     * Extras-based launch with no data URI: connectionType 0 uses the stored login, and every
     * other type uses the signed lookup.
     */
    public void callServer() {
        AppLogger.writeLog("[Viewer] - callServer");
        if (connectionType == 0) {
            callServerMSPA();
        } else {
            callServerNCentral();
        }
    }

    /**
     * A missing data URI is treated as "". Types 0 to 3 each have their own parser; any other
     * value reports type 3 without retry.
     */
    public void callServerURL() {
        AppLogger.writeLog("[Viewer] - callServerURL");
        String dataString = getIntent().getDataString();
        if (dataString == null) {
            dataString = "";
        }

        if (connectionType == 0) {
            callServerURLMSPA(dataString);
        } else if (connectionType == 1) {
            callServerURLNCentral(dataString);
        } else if (connectionType == 2) {
            callServerURLTakeControl(dataString);
        } else if (connectionType == 3) {
            callServerURLEndUser(dataString);
        } else {
            AppLogger.writeLog("[Viewer] - callServerURL - Failed - Empty URL");
            tryReconnectOrClose(true, false, 3);
        }
    }

    /**
     * The status is applied on the UI thread and only when the reconnect screen is attached;
     * otherwise it is dropped.
     */
    public void setReconnectStatus(final String connectionStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reconnectFragment.isAdded()) {
                    reconnectFragment.setConnectionStatus(connectionStatus);
                }
            }
        });
    }

    public void setWtsSessions(List<WtsSession> wts) {
        AppLogger.writeLog("[Viewer] - setWts - Count: " + wts.size());
        wtsSessions = wts;
    }

    public void showAddToMyPcsMenu() {
        AppLogger.writeLog("[Viewer] - showAddToMyPcs");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isAddToMyPcsVisible = true;
                navigationView.getMenu().setGroupVisible(Ids.addToMyPcsGroup, isAddToMyPcsVisible);
            }
        });
    }

    /**
     * Applies a permission message from the remote side. Each key present sets its flag. stop
     * becomes true when the tab in view becomes blocked and start when it becomes allowed, and
     * stop adds the placeholder while start removes it. For example, with remote desktop showing,
     * REMOTE_DESKTOP_BLOCKED true gives stop true. Active video or VoIP calls end when their
     * feature is blocked.
     */
    public void changePermissions(String string) {
        AppLogger.writeLog("[Viewer] changePermissions");
        boolean stop;
        boolean start;
        if (MessageParser.hasKey(string, "ALL_OPTIONS_BLOCKED")) {
            stop = Boolean.parseBoolean(MessageParser.extractValue(string, "ALL_OPTIONS_BLOCKED"));
            remoteDesktopBlocked = stop;
            systemShellBlocked = stop;
            fileTransferBlocked = stop;
            systemInfoBlocked = stop;
            // Even when all options are unblocked, the registry stays blocked for a user session
            // whose shell session has not started.
            remoteRegistryBlocked = stop || isUserSession && !viewerConnection.sessionStarted;
            videoChatBlocked = stop;
            voipBlocked = stop;
            surveysBlocked = stop;
            AppLogger.writeLog("[Viewer] changePermissions - All: " + remoteDesktopBlocked);
            start = !stop;
        } else {
            stop = false;
            start = false;
        }
        if (MessageParser.hasKey(string, "REMOTE_DESKTOP_BLOCKED")) {
            remoteDesktopBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "REMOTE_DESKTOP_BLOCKED"));
            AppLogger.writeLog("[Viewer] changePermissions - RD: " + remoteDesktopBlocked);

            // Only the key for the tab in view changes stop and start; keys for other tabs leave
            // them as they were.
            stop = currentFragment == remoteDesktopFragment ? remoteDesktopBlocked : stop;
            start = currentFragment == remoteDesktopFragment ? !remoteDesktopBlocked : start;
        }
        if (string.contains("SYSTEM_SHELL_BLOCKED")) {
            systemShellBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "SYSTEM_SHELL_BLOCKED"));
            AppLogger.writeLog("[Viewer] changePermissions - CL: " + systemShellBlocked);

            stop = currentFragment == commandLineFragment ? systemShellBlocked : stop;
            start = currentFragment == commandLineFragment ? !systemShellBlocked : start;
        }
        if (string.contains("FILE_TRANSFER_BLOCKED")) {
            fileTransferBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "FILE_TRANSFER_BLOCKED"));
            AppLogger.writeLog("[Viewer] changePermissions - FTP: " + fileTransferBlocked);

            stop = currentFragment == fileTransferFragment ? fileTransferBlocked : stop;
            start = currentFragment == fileTransferFragment ? !fileTransferBlocked : start;
        }
        if (string.contains("SYSTEM_INFO_BLOCKED")) {
            systemInfoBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "SYSTEM_INFO_BLOCKED"));
            AppLogger.writeLog("[Viewer] changePermissions - SI: " + systemInfoBlocked);

            stop = currentFragment == systemInfoFragment ? systemInfoBlocked : stop;
            start = currentFragment == systemInfoFragment ? !systemInfoBlocked : start;
        }
        if (string.contains("REMOTE_REGISTRY_BLOCKED")) {
            remoteRegistryBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "REMOTE_REGISTRY_BLOCKED")) || isUserSession && !viewerConnection.sessionStarted;
            AppLogger.writeLog("[Viewer] changePermissions - RR: " + remoteRegistryBlocked);

            stop = currentFragment == registryFragment ? remoteRegistryBlocked : stop;
            start = currentFragment == registryFragment ? !remoteRegistryBlocked : start;
        }
        if (string.contains("VIDEO_CHAT_BLOCKED")) {
            videoChatBlocked = Boolean.parseBoolean(MessageParser.extractValue(string, "VIDEO_CHAT_BLOCKED"));
            AppLogger.writeLog("[Viewer] changePermissions - VideoChat: " + videoChatBlocked);
        }

        // The whole message is also handed to the control channel, which applies it on its side.
        viewerConnection.controlChannel.applyPermissions(string);

        // The placeholder is added only when it is not already visible; both changes are posted to
        // the UI thread because this method may be called from the connection.
        if (stop && !tabPlaceholderFragment.isVisible()) {
            runOnUiThread(() -> showPlaceholderFragment());
        } else if (start) {
            runOnUiThread(() -> hidePlaceholderFragment());
        }

        if (videoChatBlocked && viewerConnection.videoChatProcessor.active) {
            runOnUiThread(() -> stopVideoChat());
        }
        if (voipBlocked && voipFragment.callActive) {
            runOnUiThread(() -> stopVoipCall());
        }
    }

    /**
     * Stamps the attempt times, shows connecting, then parses the launch URI when there is one and
     * uses the extras otherwise.
     */
    public void checkCallServer() {
        AppLogger.writeLog("[Viewer] - checkCallServer");

        connectStartTime = System.currentTimeMillis();
        lastAttemptTime = System.currentTimeMillis();

        setReconnectStatus(getString(Strings.connecting));

        if (getIntent().getDataString() != null) {
            callServerURL();
        } else {
            callServer();
        }
    }

    /**
     * Shows the overwrite prompt for a transfer item. Item type 0 uses the local file texts and
     * any other type the remote ones. The previous title and subtitle are kept in the fragment's
     * title and message fields, which restoreFileOverwrite reads back.
     */
    public void showFileOverwriteFragment(TransferItem item) {
        fileOverwriteFragment.setTransferItem(item);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, fileOverwriteFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        fileOverwriteFragment.setTitle(toolbar.getTitle());
        fileOverwriteFragment.setMessage(toolbar.getSubtitle());

        if (item.type == 0) {
            toolbar.setTitle(Strings.localFileExists);
            toolbar.setSubtitle(Strings.localFileExistsSubtitle);
        } else {
            toolbar.setTitle(Strings.remoteFileExists);
            toolbar.setSubtitle(Strings.remoteFileExistsSubtitle);
        }

        toolbar.setNavigationIcon(Drawables.backIcon);

        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    /**
     * Central handler for a lost or failed connection; type selects the message and autoTry is
     * passed to the reconnect screen. A closing reconnect screen forces tryReconnect off. Nothing
     * visible happens unless the activity is resumed, and in every case isTabsSet is cleared at
     * the end.
     */
    public void tryReconnectOrClose(boolean tryReconnect, boolean autoTry, int type) {
        AppLogger.writeLog("[Viewer] - closeViewer - tryReconnect: " + tryReconnect + " - autoTry: " + autoTry + " - type: " + type);

        if (reconnectFragment.closing) {
            tryReconnect = false;
        }

        if (isResumed) {
            // When the decor has nonzero system UI visibility or that window flag bit is set,
            // handleBackPress runs on the remote desktop fragment first.
            if (getWindow().getDecorView().getSystemUiVisibility() > 0 || (getWindow().getAttributes().flags & 0x400) != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remoteDesktopFragment.handleBackPress();
                    }
                });
            }

            // Open dialogs are dismissed so they do not sit over the reconnect screen.
            if (activeDialog != null) {
                activeDialog.dismiss();
            }

            if (activeDialogFragment != null) {
                activeDialogFragment.dismissAllowingStateLoss();
            }

            // A server shutdown wins over every type and over tryReconnect.
            if (isShutdown) {
                AppLogger.writeLog("[Viewer] - closeViewer - isShutdown");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setTitle(getString(Strings.closeSession));
                        showReconnectView(false, getString(Strings.serverShutdown), true, false, false, false);
                        invalidateOptionsMenu();
                    }
                });
            } else if (tryReconnect) {
                int color = Colors.errorColor;
                String info;
                boolean disconnected;
                // The type picks the message shown. For example, 8 gives sessionExpired, 13
                // connectionRefused, 14 to 16 and 21 authenticationFailed, 17 connectionWarning in
                // the warning colour, and 18 sessionEnded in the warning colour with the screen
                // marked disconnected. Unlisted types such as 2 fall to connectionFailed.
                switch (type) {
                    case 0:
                        info = "";
                        disconnected = false;
                        break;
                    case 1:
                        info = getString(Strings.noConnection);
                        disconnected = false;
                        break;
                    case 3:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 4:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 5:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 6:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 7:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 8:
                        info = getString(Strings.sessionExpired);
                        disconnected = false;
                        break;
                    case 9:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 10:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 11:
                        info = getString(Strings.sessionClosed);
                        disconnected = false;
                        break;
                    case 12:
                        info = getString(Strings.versionNotSupported);
                        disconnected = false;
                        break;
                    case 13:
                        info = getString(Strings.connectionRefused);
                        disconnected = false;
                        break;
                    case 14:
                        info = getString(Strings.authenticationFailed);
                        disconnected = false;
                        break;
                    case 15:
                        info = getString(Strings.authenticationFailed);
                        disconnected = false;
                        break;
                    case 16:
                        info = getString(Strings.authenticationFailed);
                        disconnected = false;
                        break;
                    case 17:
                        info = getString(Strings.connectionWarning);
                        color = Colors.warningColor;
                        disconnected = false;
                        break;
                    case 18:
                        info = getString(Strings.sessionEnded);
                        color = Colors.warningColor;
                        disconnected = true;
                        break;
                    case 19:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    case 20:
                        info = getString(Strings.noConnection);
                        disconnected = false;
                        break;
                    case 21:
                        info = getString(Strings.authenticationFailed);
                        disconnected = false;
                        break;
                    case 22:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                    default:
                        info = getString(Strings.connectionFailed);
                        disconnected = false;
                        break;
                }

                // When the reconnect screen is already up, the snackbar shows only while it is
                // still loading and the screen retries itself. Otherwise the screen is opened and
                // queued file transfers are paused.
                if (reconnectFragment.isAdded()) {
                    if (reconnectFragment.loading) {
                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, color));
                        snackbar.show();
                    }
                    reconnectFragment.tryReconnect(autoTry, info, disconnected, false, false, false);
                } else {
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), info, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, color));
                    snackbar.show();

                    showReconnectView(autoTry, info, disconnected, false, false, false);

                    if (fileTransferFragment != null) {
                        TransferQueueFragment folderTab = fileTransferFragment.folderTab;
                        if (folderTab != null) {
                            folderTab.pauseAll();
                        }
                    }
                }
            } else if (type == 13) {
                if (reconnectFragment.isAdded()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder d = new AlertDialog.Builder(context);
                            d.setTitle(context.getResources().getString(Strings.error));
                            d.setMessage(context.getResources().getString(Strings.connectionRefused));
                            d.setCancelable(false);
                            d.setPositiveButton(context.getResources().getString(Strings.tryAgain), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    reconnectFragment.tryReconnect(false, "", false, true, false, false);
                                }
                            });
                            d.setNegativeButton(context.getResources().getString(Strings.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    confirmCloseViewer();
                                }
                            });
                            activeDialog = d.show();
                        }
                    });
                } else {
                    confirmCloseViewer();
                }
            } else {
                confirmCloseViewer();
            }
        } else {
            AppLogger.writeLog("[Viewer] - closeViewer - activity is not running");

            if (fileTransferFragment != null) {
                TransferQueueFragment folderTab = fileTransferFragment.folderTab;
                if (folderTab != null) {
                    folderTab.pauseAll();
                }
            }
        }

        // Cleared on every path, so the next successful connection rebuilds the tabs through
        // initViewerMode.
        isTabsSet = false;
    }

    public void showFileTransferHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, fileTransferHelpFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        fileTransferHelpFragment.setTitle(toolbar.getTitle());
        fileTransferHelpFragment.setSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(Strings.fileTransferHelp);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Reports the close and finishes the task in all cases. Off the main thread for types other
     * than 1 and 2, it posts viewer_closed directly. On the main thread, type 1 first sends the
     * end notice there, and viewer_closed runs on AsyncTask's executor. Off the main thread for
     * types 1 and 2, type 1 sends the end notice on the UI thread and viewer_closed is posted on
     * the calling thread.
     */
    public void confirmCloseViewer() {
        AppLogger.writeLog("[Viewer] - confirmCloseViewer");
        if (Looper.myLooper() != Looper.getMainLooper() && connectionType != 1 && connectionType != 2) {
            postViewerClosed();
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            if (connectionType == 1) {
                postToNCentralServer(false);
            }
            // postViewerClosed's client is kept off the main thread, so on the main thread it is
            // handed to AsyncTask's executor.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    postViewerClosed();
                }
            });
        } else {
            if (connectionType == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postToNCentralServer(false);
                    }
                });
            }
            postViewerClosed();
        }
        finishViewer();
    }

    public void showOptionsPosition() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, optionsPositionFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(Strings.optionsPosition);
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    public void showPrivilegeElevation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, privilegeElevationFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        privilegeElevationFragment.setPreviousTitle(toolbar.getTitle());
        privilegeElevationFragment.setPreviousSubtitle(toolbar.getSubtitle());
        privilegeElevationFragment.resetFields();

        toolbar.setTitle(Strings.privilegeElevation);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);

        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    /**
     * A negative timeout skips recording DISCONNECT_REQUESTED; the dialog itself is built by
     * ShowDialogTask on the UI thread.
     */
    public void disconnect(String message, String closePopupUrl, long timeout) {
        AppLogger.writeLog("[Viewer] disconnect");
        if (timeout >= 0L) {
            viewerConnection.recordSimpleEvent(SessionEvent.DISCONNECT_REQUESTED);
        }
        runOnUiThread(new ShowDialogTask(this, message, closePopupUrl, timeout));
    }

    /**
     * Clears the subtitle, runs the action for the tapped item's group and closes the drawer.
     * Surveys, VoIP and video chat show featureBlocked when blocked. Pause and disconnect ask for
     * confirmation first. Video chat needs camera and microphone access, requested with code 1
     * when missing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        toolbar.setSubtitle("");
        int groupId = item.getGroupId();
        if (groupId == Ids.quickDashboardGroup) {
            showQuickDashboard();
        } else if (groupId == Ids.chatDetailsGroup) {
            showChatDetails();
        } else if (groupId == Ids.surveysGroup) {
            if (surveysBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.featureBlocked, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            } else {
                getSurveys();
            }
        } else if (groupId == Ids.transferSessionGroup) {
            showTransferSession();
        } else if (groupId == Ids.pauseSessionGroup) {
            AlertDialog.Builder d = new AlertDialog.Builder(context);
            d.setTitle(getString(Strings.pauseSession));
            d.setMessage(getString(Strings.pauseSessionConfirm));
            d.setPositiveButton(getString(Strings.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pauseSession();
                }
            });
            d.setNegativeButton(getString(Strings.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            activeDialog = d.show();
        } else if (groupId == Ids.voipGroup) {
            if (voipBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.featureBlocked, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            } else {
                tabLayout.setVisibility(View.GONE);
                showVoip();
            }
        } else if (groupId == Ids.videoChatGroup) {
            if (videoChatBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.featureBlocked, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            } else if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                tabLayout.setVisibility(View.GONE);
                showVideoChat();
            } else {
                // onRequestPermissionsResult opens the video chat only when both permissions come
                // back granted.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
            }
        } else if (groupId == Ids.addToMyPcsGroup) {
            addToMyPcs();
        } else if (groupId == Ids.disconnectGroup) {
            AlertDialog.Builder d = new AlertDialog.Builder(context);
            d.setTitle(getString(Strings.closeSession));
            d.setMessage(getString(Strings.closeSessionConfirm));
            d.setPositiveButton(getString(Strings.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reconnectFragment.paused = false;
                    showReconnectView(false, getString(Strings.disconnected), true, false, false, false);
                    invalidateOptionsMenu();
                    closeSession(0);
                }
            });
            d.setNegativeButton(getString(Strings.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The drawer is closed before the dialog shows; the closeDrawers after the branches
            // then has nothing left to close.
            drawerLayout.closeDrawers();
            activeDialog = d.show();
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * When allowSendCustomerSurveys is neither "true" nor "1", the server's survey message is
     * shown. Otherwise the available surveys are fetched from get_optional_surveys.php and passed
     * to processSurveysResponse; a failed request shows surveysError.
     */
    public void getSurveys() {
        AppLogger.writeLog("[Viewer] - getSurveys");
        if (!serverResponse.allowSendCustomerSurveys.equals("true") && !serverResponse.allowSendCustomerSurveys.equals("1")) {
            AppLogger.writeLog("[Viewer] - getSurveys - Not allowed");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(Strings.errorTitle));
            builder.setMessage(serverResponse.sendCustomerSurveysXmlMsg.errorMsg);
            if (serverResponse.sendCustomerSurveysXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sendCustomerSurveysXmlMsg.errorYesURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sendCustomerSurveysXmlMsg.errorNoURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = serverResponse.sendCustomerSurveysXmlMsg.errorOkURL;
                        if (url != null) {
                            AppUtils.openUrl(url.trim(), context);
                        }
                        dialog.dismiss();
                    }
                });
            }
            activeDialog = builder.show();
        } else {
            SharedPreferences pref = getSharedPreferences("loginCredentials", MODE_PRIVATE);

            String u = pref.getString("username", "");
            String p = pref.getString("md5password", "");

            RequestParams params = new RequestParams();
            params.put("username", u);
            params.put("md5passwd", p);
            params.put("idrequest", serverSession.requestId);
            params.put("loginkey", loginKey);

            new AuthHttpClient(context).post(UrlBuilder.build(region, connectionType) + "get_optional_surveys.php", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                    AppLogger.writeLog("[Viewer] - getSurveys - onFailure");
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.surveysError, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                    snackbar.show();
                }

                @Override
                public void onSuccess(int status, Header[] headers, String result) {
                    AppLogger.writeLog("[Viewer] - getSurveys - Success");
                    processSurveysResponse(result);
                }

                @Override
                public void setCharset(final String charset) {
                    super.setCharset("ISO-8859-15");
                }
            });
        }
    }

    /**
     * Only the title and the drawer change here; restoreRegistryWarning undoes exactly these.
     */
    public void showRegistryWarning() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, registryWarningFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(Strings.registryWarning);
        drawerLayout.setDrawerLockMode(1);
        invalidateOptionsMenu();
    }

    /**
     * Updates the flag and menu on the UI thread, so the connection may call it from any thread;
     * initViewerMode reapplies the flag when it rebuilds the menu.
     */
    public void hideAddToMyPcs() {
        AppLogger.writeLog("[Viewer] - hideAddToMyPcs");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isAddToMyPcsVisible = false;
                navigationView.getMenu().setGroupVisible(Ids.addToMyPcsGroup, isAddToMyPcsVisible);
            }
        });
    }

    /**
     * Opens the registry help overlay and saves the previous title and subtitle in it for
     * restoreRegistryHelp.
     */
    public void showRegistryHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, registryHelpFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        registryHelpFragment.setPreviousTitle(toolbar.getTitle());
        registryHelpFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(Strings.registryHelp);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the chat overlay and restores the title and subtitle it saved. The drawer lock is
     * left alone because showChatScreen did not change it.
     */
    public void restoreChatScreen() {
        chatFragment.setUnreadCount(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(chatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(chatFragment.getTitle());
        toolbar.setSubtitle(chatFragment.getSubtitle());
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Opens the credentials overlay for the given type. The tab bar's visibility is not changed
     * here or in restoreSystemCredentials.
     */
    public void showSystemCredentials(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, systemCredentialsFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        systemCredentialsFragment.setPreviousTitle(toolbar.getTitle());
        systemCredentialsFragment.setPreviousSubtitle(toolbar.getSubtitle());
        systemCredentialsFragment.setCredentialType(type);

        toolbar.setTitle(Strings.systemCredentials);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);

        drawerLayout.setDrawerLockMode(1);

        invalidateOptionsMenu();
    }

    /**
     * Removes the overwrite prompt and puts back the title and subtitle saved in its title and
     * message fields.
     */
    public void restoreFileOverwrite() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(fileOverwriteFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(fileOverwriteFragment.getTitle());
        toolbar.setSubtitle(fileOverwriteFragment.getMessage());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the full-screen video chat and shows a floating one. onResume shows the full-screen
     * chat again if the floating one has finished, then clears the reference.
     */
    public void showFloatingVideoChat() {
        restoreVideoChat();
        (pendingVideoChat = new FloatingVideoChat(this)).show();
    }

    /**
     * The title is set to the remote desktop string because showOptionsPosition saved no previous
     * title.
     */
    public void restoreOptionsPosition() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(optionsPositionFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(Strings.remoteDesktop);
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Hides the action bar for the full-screen call; restoreVideoChat shows it again.
     */
    public void showVideoChat() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, videoChatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        getSupportActionBar().hide();
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    public void restorePrivilegeElevation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(privilegeElevationFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(privilegeElevationFragment.getPreviousTitle());
        toolbar.setSubtitle(privilegeElevationFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();
    }

    public void showVoip() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, voipFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        voipFragment.setPreviousTitle(toolbar.getTitle());
        voipFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle("VoIP");
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Back handling in priority order. On the reconnect screen, flipper child 1 cancels through
     * the callback; otherwise a live attempt is cancelled, or the task finishes when the screen is
     * closing or the applet has closed. With no current tab, it asks to close. After that, open
     * overlays and sheets are undone one at a time, and with nothing left it asks to close. Before
     * initFragments has run, the connection is cancelled.
     */
    @Override
    public void onBackPressed() {
        if (reconnectFragment.isAdded()) {
            if (reconnectFragment.viewFlipper.getDisplayedChild() == 1) {
                reconnectFragment.callback.cancel();
            } else {
                if (!reconnectFragment.closing) {
                    if (viewerConnection == null || !viewerConnection.appletClosed) {
                        cancelConnection();
                        return;
                    }
                }
                ActivityCompat.finishAffinity(this);
            }
        } else if (currentFragment == null) {
            AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setTitle(getString(Strings.closeSession));
            d.setMessage(getString(Strings.closeSessionConfirm));
            d.setPositiveButton(getString(Strings.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    reconnectFragment.paused = false;
                    showReconnectView(false, getString(Strings.disconnected), true, false, false, false);
                    invalidateOptionsMenu();
                    closeSession(0);
                }
            });
            d.setNegativeButton(getString(Strings.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            activeDialog = d.show();
        } else if (quickDashboardFragment != null && chatDetailsFragment != null) {
            if (chatFragment.isVisible()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - chat");
                restoreChatScreen();
            } else if (chatDetailsFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - chatDetails");
                restoreChatDetails();
            } else if (quickDashboardFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - quickDashboard");
                restoreQuickDashboard();
            } else if (wizardFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - wizard");
                restoreWizard();
            } else if (optionsPositionFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - optionsPosition");
                restoreOptionsPosition();
            } else if (transferSessionFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - transferSession");
                restoreTransferSession();
            } else if (privilegeElevationFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - privilegeElevation");
                restorePrivilegeElevation();
            } else if (systemCredentialsFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - systemCredentials");
                restoreSystemCredentials();
            } else if (fileOverwriteFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - fileOverwrite");
                restoreFileOverwrite();
                // Backing out of the overwrite prompt also drops the pending item from the
                // transfer queue.
                fileTransferFragment.folderTab.removeCurrentItem();
            } else if (fileTransferHelpFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - ftpHelp");
                restoreFileTransferHelp();
            } else if (voipFragment.isAdded()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - voipFragment");
                restoreVoip();
            } else if (privilegeElevationFragment.isVisible()) {
                restorePrivilegeElevation();
            } else if (chatFragment.isAdded() && chatFragment.clearInputFocus()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - chat");
            } else if (remoteDesktopFragment.isAdded() && remoteDesktopFragment.handleBackPress()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - rd");
            } else if (videoChatFragment.isAdded() && videoChatFragment.handleBack()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - videoChat");
            } else if (drawerLayout.isDrawerOpen(3)) {
                AppLogger.writeLog("[Viewer] - onBackPressed - drawerLayout");
                drawerLayout.closeDrawers();
            } else if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {
                if (reconnectFragment.isAdded()) {
                    reconnectFragment.vaultsFragment.cancelAddSecret();
                } else {
                    remoteDesktopFragment.secretSheet.cancelAddSecret();
                }
                invalidateOptionsMenu();
            } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {
                if (reconnectFragment.isAdded()) {
                    if (reconnectFragment.vaultsFragment.flipper.getDisplayedChild() == 1) {
                        reconnectFragment.vaultsFragment.showVaultList();
                    } else {
                        reconnectFragment.restoreToolbarForVaults();
                    }
                } else if (remoteDesktopFragment.secretSheet.flipper.getDisplayedChild() == 1) {
                    remoteDesktopFragment.secretSheet.showVaultList();
                } else {
                    remoteDesktopFragment.restoreViewerAfterSecret();
                }
            } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {
                if (reconnectFragment.isAdded()) {
                    if (reconnectFragment.passportalFragment.flipper.getDisplayedChild() == 4) {
                        reconnectFragment.passportalFragment.showCredentialList();
                    } else {
                        reconnectFragment.restoreToolbarForPassportal();
                    }
                } else if (remoteDesktopFragment.passwordSheet.flipper.getDisplayedChild() == 4) {
                    remoteDesktopFragment.passwordSheet.showCredentialList();
                } else {
                    remoteDesktopFragment.restoreViewer();
                }
            } else if (commandLineFragment.isAdded() && commandLineFragment.handleBack()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - CL");
            } else if (fileTransferFragment.isAdded() && fileTransferFragment.isVisible() && fileTransferFragment.handleBackPressed()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - FTP");
            } else if (registryFragment.isAdded() && registryFragment.isVisible() && registryFragment.handleBack()) {
                AppLogger.writeLog("[Viewer] - onBackPressed - RR");
            } else if (fileTransferHelpFragment.isAdded()) {
                restoreFileTransferHelp();
            } else if (registryWarningFragment.isAdded()) {
                restoreRegistryWarning();
            } else if (registryHelpFragment.isAdded()) {
                restoreRegistryHelp();
            } else {
                AppLogger.writeLog("[Viewer] - onBackPressed - Show close dialog");
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setTitle(getString(Strings.closeSession));
                d.setMessage(getString(Strings.closeSessionConfirm));
                d.setPositiveButton(getString(Strings.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reconnectFragment.paused = false;
                        showReconnectView(false, getString(Strings.disconnected), true, false, false, false);
                        invalidateOptionsMenu();
                        closeSession(0);
                    }
                });
                d.setNegativeButton(getString(Strings.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                activeDialog = d.show();
            }
        } else {
            AppLogger.writeLog("[Viewer] - onBackPressed - Before create fragments");
            cancelConnection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved instance state is restored, so the fragments are always
        // created fresh by this activity.
        super.onCreate(null);
        setContentView(Layouts.activityViewer);
        // Runs before anything else so that every later step sees the connectionType for this
        // launch.
        detectConnectionType();
        context = this;
        isTabsSet = false;
        isCancelled = false;
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("is_dameware")) {
            isDameware = true;
        }
        isResumed = false;
        isStartupPending = false;
        isLoading = false;
        registryUnavailable = false;
        isShutdown = false;
        isViewOnly = false;
        isUserSession = false;
        reportEmail = "";
        techName = "";
        wtsSessions = new ArrayList<>();
        currentTabIndex = -1;

        drawerLayout = (HackedDrawerLayout) findViewById(Ids.drawerLayout);
        navigationView = (NavigationView) findViewById(Ids.navigationView);
        rlHeader = (RelativeLayout) navigationView.getHeaderView(0);
        headerCloseButton = (ImageButton) rlHeader.findViewById(Ids.headerCloseButton);

        navigationView.setNavigationItemSelectedListener(this);

        // The drawer stays locked until initViewerMode lays out the tabs.
        drawerLayout.setDrawerLockMode(1);

        toolbar = (Toolbar) findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before initFragments has run, the navigation button simply finishes the viewer.
                if (quickDashboardFragment == null) {
                    finishViewer();
                    return;
                }
                if (quickDashboardFragment.isAdded()) {
                    restoreQuickDashboard();
                } else if (chatDetailsFragment.isAdded()) {
                    restoreChatDetails();
                } else if (transferSessionFragment.isAdded()) {
                    restoreTransferSession();
                } else if (voipFragment.isAdded()) {
                    restoreVoip();
                } else if (chatFragment.isVisible()) {
                    restoreChatScreen();
                } else if (wizardFragment.isVisible()) {
                    restoreWizard();
                } else if (optionsPositionFragment.isVisible()) {
                    restoreOptionsPosition();
                } else if (privilegeElevationFragment.isVisible()) {
                    restorePrivilegeElevation();
                } else if (quickDashboardFragment != null && chatDetailsFragment != null) {
                    if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {
                        if (reconnectFragment.vaultsFragment != null && reconnectFragment.vaultsFragment.isAdded()) {
                            reconnectFragment.vaultsFragment.cancelAddSecret();
                        } else {
                            remoteDesktopFragment.secretSheet.cancelAddSecret();
                        }
                        invalidateOptionsMenu();
                    } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {
                        if (reconnectFragment.vaultsFragment != null && reconnectFragment.vaultsFragment.isAdded()) {
                            if (reconnectFragment.vaultsFragment.flipper.getDisplayedChild() == 1) {
                                reconnectFragment.vaultsFragment.showVaultList();
                            } else {
                                reconnectFragment.restoreToolbarForVaults();
                            }
                        } else if (remoteDesktopFragment.secretSheet.flipper.getDisplayedChild() == 1) {
                            remoteDesktopFragment.secretSheet.showVaultList();
                        } else {
                            remoteDesktopFragment.restoreViewerAfterSecret();
                        }
                    } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {
                        if (reconnectFragment.passportalFragment != null && reconnectFragment.passportalFragment.isAdded()) {
                            if (reconnectFragment.passportalFragment.flipper.getDisplayedChild() == 4) {
                                reconnectFragment.passportalFragment.showCredentialList();
                            } else {
                                reconnectFragment.restoreToolbarForPassportal();
                            }
                        } else if (remoteDesktopFragment.passwordSheet.flipper.getDisplayedChild() == 4) {
                            remoteDesktopFragment.passwordSheet.showCredentialList();
                        } else {
                            remoteDesktopFragment.restoreViewer();
                        }
                    } else if (reconnectFragment.isAdded()) {
                        // On the reconnect screen, flipper child 1 cancels through the callback.
                        // While the session is live and the screen is not closing, the attempt is
                        // cancelled; after a shutdown or a closed applet, the viewer finishes.
                        if (reconnectFragment.viewFlipper.getDisplayedChild() == 1) {
                            reconnectFragment.callback.cancel();
                        } else if (!isShutdown && !viewerConnection.appletClosed) {
                            if (!reconnectFragment.closing) {
                                cancelConnection();
                            }
                        } else {
                            finishViewer();
                        }
                    } else if (fileOverwriteFragment.isAdded()) {
                        restoreFileOverwrite();
                        fileTransferFragment.folderTab.removeCurrentItem();
                    } else if (fileTransferHelpFragment.isAdded()) {
                        restoreFileTransferHelp();
                    } else if (registryWarningFragment.isAdded()) {
                        restoreRegistryWarning();
                    } else if (registryHelpFragment.isAdded()) {
                        restoreRegistryHelp();
                    } else if (drawerLayout.isDrawerOpen(3)) {
                        drawerLayout.closeDrawers();
                    } else {
                        // With nothing to undo, the button opens the drawer after hiding the
                        // remote desktop keyboard.
                        remoteDesktopFragment.hideKeyboard();
                        drawerLayout.openDrawer(3);
                    }
                } else {
                    cancelConnection();
                }
            }
        });

        (reconnectFragment = new ReconnectFragment()).setHasOptionsMenu(true);
        // paused starts true and connected false until a connection attempt changes them.
        reconnectFragment.setViewer(this);
        reconnectFragment.connected = false;
        reconnectFragment.paused = true;

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Opening the drawer hides the remote desktop keyboard so it does not cover the
            // drawer.
            @Override
            public void onDrawerOpened(View drawerView) {
                if (remoteDesktopFragment != null) {
                    remoteDesktopFragment.hideKeyboard();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        (tabLayout = (TabLayout) findViewById(Ids.tabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tabs are matched by their visible text, the same strings used to create them.
            // Selecting the tab already current does nothing, and a placeholder left over from a
            // blocked tab is removed on any selection.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabText = tab.getText().toString();
                if (getString(Strings.remoteDesktop).equals(tabText)) {
                    if (currentFragment != remoteDesktopFragment) {
                        showRemoteDesktop();
                    }
                } else if (getString(Strings.systemInfo).equals(tabText)) {
                    if (currentFragment != systemInfoFragment) {
                        showSystemInfoTab();
                    }
                } else if (getString(Strings.systemShell).equals(tabText)) {
                    if (currentFragment != commandLineFragment) {
                        showSystemShellTab();
                    }
                } else if (getString(Strings.fileTransfer).equals(tabText)) {
                    if (currentFragment != fileTransferFragment) {
                        showFileTransferTab();
                    }
                } else if (getString(Strings.remoteRegistry).equals(tabText)) {
                    if (currentFragment != registryFragment) {
                        showRemoteRegistryTab();
                    }
                }

                remoteDesktopFragment.hideKeyboard();

                if (tabPlaceholderFragment.isVisible()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(tabPlaceholderFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
            }
        });

        headerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        elapsedTime = "";
        // Starting values for the request builders; the launch parsers or the stored login replace
        // region and loginKey.
        region = "legacy";
        loginKey = "";
    }

    /**
     * Rebuilds the menu from scratch in priority order: vault sheet, credential sheet, reconnect
     * screen, VoIP, then the current tab's menu when no overlay is visible. Any other overlay
     * leaves the menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getWindow().setSoftInputMode(32);
        menu.clear();
        if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {
            if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") == null) {
                if (reconnectFragment.vaultsFragment != null && reconnectFragment.vaultsFragment.isAdded()) {
                    if (reconnectFragment.vaultsFragment.flipper.getDisplayedChild() != 1) {
                        getMenuInflater().inflate(Menus.vaultsMenu, menu);
                    }
                } else if (remoteDesktopFragment.secretSheet.flipper.getDisplayedChild() != 1) {
                    getMenuInflater().inflate(Menus.vaultsMenu, menu);
                }
            }
        } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {
            if (reconnectFragment.passportalFragment != null && reconnectFragment.passportalFragment.isAdded()) {
                // The credential menu and its search view are attached only while the sheet's
                // flipper shows child 3.
                if (reconnectFragment.passportalFragment.flipper.getDisplayedChild() == 3) {
                    getMenuInflater().inflate(Menus.passportalMenu, menu);
                    reconnectFragment.passportalFragment.setSearchView((SearchView) menu.findItem(Ids.searchItem).getActionView());
                }
            } else {
                getMenuInflater().inflate(Menus.passportalMenu, menu);
                remoteDesktopFragment.passwordSheet.setSearchView((SearchView) menu.findItem(Ids.searchItem).getActionView());
            }
        } else if (reconnectFragment.isAdded()) {
            menu.clear();
            if (reconnectFragment.viewFlipper.getDisplayedChild() == 1) {
                getMenuInflater().inflate(Menus.reconnectMenu, menu);
                // Each reconnect menu item is hidden when its server flag parses as true; vaults
                // also require connectionType 0.
                menu.findItem(Ids.openPassportalItem).setVisible(!Boolean.parseBoolean(serverResponse.disablePassportalAccess));
                menu.findItem(Ids.openVaultsItem).setVisible(connectionType == 0 && !Boolean.parseBoolean(serverResponse.disableVaultAccess));
            }
        } else if (voipFragment != null && voipFragment.isVisible()) {
            menu.clear();
            getMenuInflater().inflate(Menus.voipMenu, menu);
        } else if ((chatFragment == null || !chatFragment.isVisible())
                && (quickDashboardFragment == null || !quickDashboardFragment.isVisible())
                && (chatDetailsFragment == null || !chatDetailsFragment.isVisible())
                && (voipFragment == null || !voipFragment.isVisible())
                && (wizardFragment == null || !wizardFragment.isVisible())
                && (transferSessionFragment == null || !transferSessionFragment.isVisible())
                && (privilegeElevationFragment == null || !privilegeElevationFragment.isVisible())
                && (optionsPositionFragment == null || !optionsPositionFragment.isVisible())) {
            menu.clear();
            getMenuInflater().inflate(Menus.sessionMenu, menu);
            // The chat action uses a custom view, so its click is forwarded to
            // onOptionsItemSelected by hand and the badge shows the unread count when it is above
            // zero.
            if (currentFragment != chatFragment) {
                // The chat action shows a badge with the unread message count
                View actionView = menu.findItem(Ids.chatItem).getActionView();
                ImageView badgeIcon = (ImageView) actionView.findViewById(Ids.chatBadgeIcon);
                TextView badgeText = (TextView) actionView.findViewById(Ids.chatBadgeText);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(menu.findItem(Ids.chatItem));
                    }
                });
                if (chatFragment.getUnreadCount() > 0) {
                    badgeIcon.setImageDrawable(ContextCompat.getDrawable(context, Drawables.chatUnreadIcon));
                    badgeText.setText(String.valueOf(chatFragment.getUnreadCount()));
                    badgeText.setVisibility(View.VISIBLE);
                } else {
                    badgeText.setVisibility(View.GONE);
                }
            }
            // View-only mode clears the whole menu, the chat action included.
            if (currentFragment == remoteDesktopFragment && !remoteDesktopBlocked) {
                getMenuInflater().inflate(Menus.remoteDesktopMenu, menu);
                if (isViewOnly) {
                    menu.clear();
                }
                return true;
            }
            if (currentFragment == systemInfoFragment && !systemInfoBlocked) {
                getMenuInflater().inflate(Menus.systemInfoMenu, menu);
                // Process actions appear only on the process list and only when not blocked; the
                // sort action also appears on the application, service and driver lists.
                if (!processActionsBlocked && systemInfoFragment.currentPage.equals("proclist")) {
                    menu.findItem(Ids.listActionItem).setVisible(true);
                    menu.findItem(Ids.killProcessItem).setVisible(true);
                }
                if (!systemInfoFragment.currentPage.equals("applist") && !systemInfoFragment.currentPage.equals("servlist")
                        && !systemInfoFragment.currentPage.equals("driverlist")) {
                    return true;
                }
                menu.findItem(Ids.listActionItem).setVisible(true);
                return true;
            }
            if (currentFragment == commandLineFragment && !systemShellBlocked) {
                getMenuInflater().inflate(Menus.commandLineMenu, menu);
                return true;
            }
            if (currentFragment == fileTransferFragment && !fileTransferBlocked) {
                if (!fileOverwriteFragment.isAdded() && !fileTransferHelpFragment.isAdded()) {
                    // Pager page 2 gets no file transfer menu, and an open overwrite prompt or
                    // help overlay clears the menu.
                    if (fileTransferFragment.viewPager.getCurrentItem() != 2) {
                        getMenuInflater().inflate(Menus.fileTransferMenu, menu);
                    }
                    return true;
                }
                menu.clear();
                return true;
            }
            if (currentFragment == registryFragment && !remoteRegistryBlocked) {
                if (registryWarningFragment.isAdded()) {
                    menu.clear();
                    return true;
                }
                if (registryHelpFragment.isAdded()) {
                    menu.clear();
                    getMenuInflater().inflate(Menus.registryHelpMenu, menu);
                    return true;
                }
                getMenuInflater().inflate(Menus.registryMenu, menu);
            }
            return true;
        } else {
            menu.clear();
        }
        return true;
    }

    /**
     * Routes each menu action to the fragment or sheet that owns it. The vault and credential
     * actions go to the reconnect screen's copy when it is attached and to the remote desktop's
     * sheet otherwise. The remote desktop keyboard is hidden after every selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Ids.chatItem) {
            showChatScreen();
        } else if (itemId == Ids.openVaultsItem) {
            reconnectFragment.showVaults();
        } else if (itemId == Ids.vaultsAddItem) {
            if (reconnectFragment.vaultsFragment != null && reconnectFragment.vaultsFragment.isAdded()) {
                reconnectFragment.vaultsFragment.openAddSecret();
            } else {
                remoteDesktopFragment.secretSheet.openAddSecret();
            }
        } else if (itemId == Ids.openPassportalItem) {
            reconnectFragment.showPassportal();
        } else if (itemId == Ids.passportalRefreshItem) {
            if (reconnectFragment.passportalFragment != null && reconnectFragment.passportalFragment.isAdded()) {
                reconnectFragment.passportalFragment.refresh();
            } else {
                remoteDesktopFragment.passwordSheet.refresh();
            }
        } else if (itemId == Ids.passportalSignOutItem) {
            if (reconnectFragment.passportalFragment != null && reconnectFragment.passportalFragment.isAdded()) {
                reconnectFragment.passportalFragment.signOut();
            } else {
                remoteDesktopFragment.passwordSheet.signOut();
            }
        } else if (itemId == Ids.remoteDesktopOptionsItem) {
            remoteDesktopFragment.showSettingsSheet();
        } else if (itemId == Ids.systemInfoRefreshItem) {
            systemInfoFragment.showSettingsSheet();
        } else if (itemId == Ids.listActionItem) {
            if (systemInfoFragment.currentPage.equals("proclist")) {
                systemInfoFragment.processFragment.showSortDialog();
            } else if (systemInfoFragment.currentPage.equals("applist")) {
                systemInfoFragment.applicationFragment.showSortDialog();
            } else if (systemInfoFragment.currentPage.equals("servlist")) {
                systemInfoFragment.serviceFragment.showSortDialog();
            } else if (systemInfoFragment.currentPage.equals("driverlist")) {
                systemInfoFragment.driverFragment.showSortDialog();
            }
        } else if (itemId == Ids.killProcessItem) {
            systemInfoFragment.processFragment.showIntervalDialog();
        } else if (itemId == Ids.clearConsoleItem) {
            commandLineFragment.clearOutputView();
        } else if (itemId == Ids.fileTransferRefreshItem) {
            fileTransferFragment.refreshCurrentTab();
        } else if (itemId == Ids.registryRefreshItem) {
            registryFragment.refresh();
        } else if (itemId == Ids.registryHelpRefreshItem) {
            registryHelpFragment.refresh();
        } else if (itemId == Ids.endCallItem) {
            voipFragment.endCall();
        }
        remoteDesktopFragment.hideKeyboard();
        return true;
    }

    /**
     * The video is paused when the activity leaves the foreground, and isResumed makes
     * tryReconnectOrClose skip UI work until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoChatFragment != null && videoChatFragment.isAdded()) {
            videoChatFragment.pauseVideo();
        }
        isResumed = false;
    }

    /**
     * Code 1 opens the video chat only when both camera and microphone were granted, and shows
     * permissionDenied otherwise. Code 2 selects the file transfer tab once write access is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            if (requestCode == 2 && grantResults.length > 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                toolbar.setTitle(getString(Strings.fileTransfer));
                selectTabByTitle(getString(Strings.fileTransfer));
            }
        } else if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            tabLayout.setVisibility(View.GONE);
            showVideoChat();
        } else {
            AppUtils.showMessage(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(Strings.permissionDenied), 0, Colors.errorColor);
        }
    }

    /**
     * The first time, nothing is shown yet, so the reconnect screen opens: session ended if the
     * applet has closed, connection unavailable with no connection, reconnecting otherwise, and
     * with no network it reports type 1. Once that screen is attached, later resumes call
     * checkCallServer until the tabs are set, except while it is closing or the credential sheet
     * is visible. A finished floating video chat reopens full-screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (!isTabsSet && !reconnectFragment.isAdded()) {
            if (viewerConnection != null && isCancelled) {
                return;
            }
            if (AppUtils.isNetworkAvailable(this)) {
                if (!reconnectFragment.isAdded() && viewerConnection != null && viewerConnection.appletClosed) {
                    showReconnectView(false, getString(Strings.sessionEnded), true, false, false, false);
                } else {
                    GatewayConnection connection = viewerConnection;
                    showReconnectView(connection != null, getString(connection == null ? Strings.connectionUnavailable : Strings.reconnecting), false, viewerConnection == null, false, false);
                }
            } else {
                tryReconnectOrClose(true, true, 1);
            }
        } else {
            if (reconnectFragment.isAdded() && reconnectFragment.closing) {
                return;
            }
            if (!isTabsSet && reconnectFragment.passportalFragment.isVisible()) {
                return;
            }
            if (!isTabsSet) {
                checkCallServer();
            }
        }
        FloatingVideoChat videoChat = pendingVideoChat;
        if (videoChat != null) {
            if (videoChat.finished) {
                showVideoChat();
            }
            pendingVideoChat = null;
        }
    }

    public void showWizard() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).addToBackStack(null).add(Ids.fragmentContainer, wizardFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(Strings.wizard);
        toolbar.setNavigationIcon(Drawables.backIcon);
        drawerLayout.setDrawerLockMode(1);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Shows the transfer screen and posts the target to transfer_session.php. A queue transfer
     * sends department and technician 0, a department transfer sends only the department id, and
     * otherwise only the technician id is sent. Retcode 1 closes with type 1, or for an invitation
     * just removes the screen. The custom error shows the server dialog, and other failures show
     * transferSessionFailed.
     */
    public void transferSession(boolean toQueue, boolean toDepartment, String comment, String targetId, final boolean inviteToJoin) {
        final String title = toolbar.getTitle().toString();
        reconnectFragment.paused = false;
        reconnectFragment.connected = false;
        showReconnectView(false, getString(Strings.transferSession), false, false, true, false);
        SharedPreferences pref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("username", pref.getString("username", ""));
        params.put("md5passwd", pref.getString("md5password", ""));
        params.put("loginkey", loginKey);
        params.put("idrequest", serverSession.requestId);
        if (toQueue) {
            params.put("iddepartment", "0");
            params.put("idtechto", "0");
        } else if (toDepartment) {
            params.put("iddepartment", targetId);
        } else {
            params.put("idtechto", targetId);
        }
        // The length is checked before trimming, so a comment of spaces is sent as an empty
        // tcomment.
        if (comment.length() > 0) {
            params.put("tcomment", comment.trim());
        }
        if (inviteToJoin) {
            params.put("invitetojoin", "1");
        }
        new AuthHttpClient(context).post(UrlBuilder.build(region, connectionType) + "transfer_session.php", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String result, Throwable throwable) {
                hideReconnectView(title);
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.transferSessionFailed, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                snackbar.show();
            }

            @Override
            public void onSuccess(int status, Header[] headers, String result) {
                final RetcodeResponse response = XmlProcessor.parseRetcode(result);
                long retcode = response.retcode;
                if (retcode == 1L) {
                    // An invitation keeps the session open here, so only the transfer screen is
                    // removed.
                    if (!inviteToJoin) {
                        closeSession(1);
                    } else {
                        hideReconnectView(title);
                    }
                } else if (retcode == -1879048195L) {
                    hideReconnectView(title);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(Strings.errorTitle));
                    builder.setMessage(response.customError.errorMsg);
                    if (response.customError.errorType.equals("2")) {
                        builder.setPositiveButton(getResources().getString(Strings.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorYesUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(Strings.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorNoUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        builder.setNeutralButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = response.customError.errorOkUrl;
                                if (url != null) {
                                    AppUtils.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    activeDialog = builder.show();
                } else {
                    hideReconnectView(title);
                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), Strings.transferSessionFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, Colors.errorColor));
                    snackbar.show();
                }
            }

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    /**
     * Undoes showRegistryWarning, which changed only the title and the drawer.
     */
    public void restoreRegistryWarning() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(registryWarningFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(Strings.remoteRegistry);
        drawerLayout.setDrawerLockMode(0);
        invalidateOptionsMenu();
    }

    /**
     * Lets an action sheet trigger a menu rebuild after it closes, since the menu depends on which
     * sheets are open.
     */
    public void onActionSheetClosed() {
        invalidateOptionsMenu();
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(0);
    }

    /**
     * Removes the registry help overlay and restores the title and subtitle saved in it.
     */
    public void restoreRegistryHelp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(registryHelpFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(registryHelpFragment.getPreviousTitle());
        toolbar.setSubtitle(registryHelpFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the credentials overlay and restores the saved title and subtitle; the tab bar is
     * left as showSystemCredentials left it.
     */
    public void restoreSystemCredentials() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(systemCredentialsFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(systemCredentialsFragment.getPreviousTitle());
        toolbar.setSubtitle(systemCredentialsFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(0);

        invalidateOptionsMenu();
    }

    /**
     * Removes the transfer picker and restores the title and subtitle it saved.
     */
    public void restoreTransferSession() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(transferSessionFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(transferSessionFragment.getPreviousTitle());
        toolbar.setSubtitle(transferSessionFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();
    }

    /**
     * Also called by showFloatingVideoChat before the floating window opens.
     */
    public void restoreVideoChat() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(videoChatFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        getSupportActionBar().show();
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the VoIP screen and restores the title and subtitle it saved.
     */
    public void restoreVoip() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(voipFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(voipFragment.getPreviousTitle());
        toolbar.setSubtitle(voipFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * The title is set to the remote desktop string because showWizard saved no previous title.
     */
    public void restoreWizard() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(Anims.enter, Anims.exit, Anims.enter, Anims.exit).remove(wizardFragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(Drawables.menuIcon);
        toolbar.setTitle(Strings.remoteDesktop);
        drawerLayout.setDrawerLockMode(0);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }
}
