/*
 * Holds the fields of a server response as public, mutable strings that each start empty, together
 * with three nested message objects and a list of GWServer entries. Two helpers read the valid and
 * authfailure flags, and no other field is interpreted here.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class CallServerResponse {
    /**
     * Read through isValid and isAuthFail, which both test for exactly "1".
     */
    public String valid = "";
    public String authfailure = "";
    
    public String techName = "";
    public String techPhotoURL = "";
    public String requestID = "";
    public String customerName = "";
    public String customerEmail = "";
    public String customerNumber = "";
    public String computerName = "";
    public String computerDomain = "";
    public String problemDescription = "";
    public String notes = "";
    public String sUID = "";
    
    /**
     * Kept as raw text. Nothing in this class turns these or the later flag fields into booleans.
     */
    public String denyRD = "";
    public String denySI = "";
    public String denyCL = "";
    public String denyFTP = "";
    public String denyRR = "";

    public String requestKey = "";
    public String serverID = "";
    public String initialTab = "";

    public String flvAllowRecording = "";
    public String flvAllowStopRecording = "";
    public String flvAutoStartRecording = "";
    public String flvAutoUploadRecording = "";
    public String flvRecordingIdleTimeout = "";
    public String allowSessionTransfer = "";
    /**
     * The nested objects are created up front, so reading them yields null only if something
     * assigns null.
     */
    public SessionTransferXmlMsg sessionTransferXmlMsg = new SessionTransferXmlMsg();

    public String allowSendCustomerSurveys = "";
    public SendCustomerSurveysXmlMsg sendCustomerSurveysXmlMsg = new SendCustomerSurveysXmlMsg();

    public String allowServiceRemoteDeployment = "";
    public ServiceRemoteDeploymentXmlMsg serviceRemoteDeploymentXmlMsg = new ServiceRemoteDeploymentXmlMsg();

    public String allowSessionReportEmail = "";

    public String denyRdpTunnelAccess = "";
    public String denyTcpPortForwardAccess = "";
    public String disableClientPermissions = "";

    public String disableChatAccess = "";
    public String disableRemotedesktopAccess = "";
    public String disableFiletransferAccess = "";
    public String disableSysshellAccess = "";
    public String disableSysinfoAccess = "";
    public String disableRegeditAccess = "";
    public String disableViewOnlyAccess = "";
    public String disableLaserPointerAccess = "";
    public String disableBlockRemoteKeybMouseAccess = "";
    public String disableBlankScreenAccess = "";
    public String disableChangeTsSession = "";

    public String disableEmergencyRebootAccess = "";
    public String disableTransferInviteSessionAccess = "";
    public String disableSessionPauseAccess = "";
    public String disableSendSurveyAccess = "";

    public String disableUseRdpAccess = "";
    public String disablePortFwAccess = "";
    public String sessionIdleTimeoutClose = "";
    public String sessionIdleTimeoutPause = "";
    public String disableVoip = "";
    public String disableClipboardDeletionOnSessionEnd = "";
    public String disableShareMyScreen = "";
    public String disableShareControlMyScreen = "";

    public String disableRunLocalBatchScripts = "";
    public String disablePowershellAccess = "";

    public String disableVaultAccess = "";
    public String disablePassportalAccess = "";
    public String enablePassportalSSOLogin = "";


    /**
     * Stored as plain strings; this class does nothing with them beyond holding them.
     */
    public String serverIDSignatureNode = "";

    public String viewerPublicKeyPEMBase64 = "";
    public String viewerPublicKeySignature = "";

    public String viewerPrivateKeyPEMBase64 = "";

    /**
     * Starts as an empty list, so code that iterates it runs zero times when no servers were
     * added.
     */
    public List<GWServer> servers = new ArrayList<GWServer>();

    /**
     * True only when authfailure is exactly "1"; "true", " 1" and the default empty string all
     * give false. A null value would throw NullPointerException.
     */
    public boolean isAuthFail() {
        return authfailure.equals("1");
    }

    /**
     * Same rule as isAuthFail, applied to valid: only "1" counts, so a fresh instance reports
     * false.
     */
    public boolean isValid() {
        return valid.equals("1");
    }
}
