package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.MonitorXMLInfo;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlProcessorTest {

    private static String doc(String name) {
        InputStream in = XmlProcessorTest.class.getResourceAsStream("/xml/" + name + ".xml");
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void readsWebServiceReplies() {
        CallServerResponse callServer = XmlProcessor.parseCallServer(doc("CallServerResponse"));
        assertTrue(callServer.isValid());
        assertEquals("10.0.2.2", callServer.servers.get(0).getGatewayip());
        assertEquals("5938", callServer.servers.get(0).getGatewaytcpport());
        assertEquals("Transfer?", callServer.sessionTransferXmlMsg.errorMsg);
        assertEquals("Send a survey?", callServer.sendCustomerSurveysXmlMsg.errorMsg);
        assertEquals("2", callServer.serviceRemoteDeploymentXmlMsg.errorType);

        RetcodeResponse retcode = XmlProcessor.parseRetcode(doc("RetcodeResponse"));
        assertEquals(-1879048195L, retcode.retcode);
        assertEquals("https://example.test/yes", retcode.customError.errorYesUrl);
        assertEquals("NPS", XmlProcessor.parseSurveys(doc("SurveysResponse")).getSurveysArrayList()[1]);
        assertEquals("1", XmlProcessor.parsePostSessionDetailsResponse(doc("PostSessionDetailsResponse")).getResult());
        assertEquals(60, XmlProcessor.parsePostSessionEventsResponse(doc("PostSessionEventsResponse")).getEventListSendInterval());
        assertEquals("Domain admin", XmlProcessor.parseMspaVaultResponse(doc("MSPAVaultResponse")).vaults.get(0).secrets.get(0).name);
        // the reader leaves entities alone; the StringConverter decodes them
        assertEquals("P@ss&word", XmlProcessor.parseMspaSecretResponse(doc("MSPASecretResponse")).secret.secretValue);
        assertEquals("t2", XmlProcessor.parseDepartmentsTechs(doc("DirectoryInfo")).techs.get(0).username);
    }

    @Test
    public void readsSystemInfoPages() {
        SystemInfoDashboard dash = XmlProcessor.parseSystemInfoDashboardInfo(doc("SystemInfoDashboardInfo")).getDash();
        assertEquals("Windows 10 Pro", dash.getOs().getName());
        assertEquals("1080", dash.getVc().get(0).getvResolution());
        assertEquals("10.0.2.15", dash.getNetad().get(0).getIp().get(0).string);
        assertEquals("2800", dash.getCpu().get(0).getcClock());
        assertEquals("Windows Defender", dash.getAv().get(0).getName2());
        assertEquals("Notepad++", XmlProcessor.parseSystemInfoApplications(doc("SystemInfoApplications")).getApplicationlist().get(0).getDescription());
        assertEquals("ACPI", XmlProcessor.parseSystemInfoDrivers(doc("SystemInfoDrivers")).getDrivers().get(0).getName());
        assertEquals("Administrators", XmlProcessor.parseSystemInfoUsers(doc("SystemInfoUsers")).getUser().grp.get(0)._name);
        assertEquals("Spooler", XmlProcessor.parseSystemInfoServices(doc("SystemInfoServices")).getSrvc().get(0).getServiceName());
        SystemInfoNetworkAdapter adapter = XmlProcessor.parseSystemInfoNetworkAdapters(doc("SystemInfoNetworkAdapters")).getAdapter().get(0);
        assertEquals("10.0.2.3", adapter.getDns().get(0).string);
        assertEquals("SYSTEM", XmlProcessor.parseSystemInfoProcesses(doc("SystemInfoProcesses")).getProcesses().get(1).getUsername());
        QuickDashboard quick = XmlProcessor.parseQuickDashboard(doc("QuickDashboard"));
        assertEquals("16000", quick.getMemory().getTpm());
        assertEquals("00:11:22:33:44:55", quick.getNetadapters().get(0).getMac());
    }

    @Test
    public void readsSessionAgentReplies() {
        assertEquals("RDP-Tcp#1", XmlProcessor.parseWtsList(doc("WtsList")).getSessions().get(1).getName());
        MonitorXMLInfo monitor = XmlProcessor.parseMonitorsInfoResponse(doc("MonitorsInfo")).getMonitors().get(0);
        assertEquals("true", monitor.getPrimary());
        assertEquals("720", monitor.getResolutions().get(1).getHeight());
        Regedit regedit = XmlProcessor.parseRegedit(doc("Regedit"));
        assertEquals("Sub2", regedit.keys.get(1).n);
        assertEquals("0x00000005", regedit.values.get(1).d);
        assertEquals("Microphone", XmlProcessor.parseRemoteAudioEndpoints(doc("RemoteAudioEndpoints")).getRemoteAudioEndpoints().get(1).getDecodedName());
        assertEquals(1234, XmlProcessor.parseClipboardRemoteFiles(doc("ClipboardRemoteFiles")).files.get(0).getFileSize());
        assertEquals("D:\\", XmlProcessor.parseFtpDrives(doc("Drives")).drives.get(1).name);
        assertEquals("Windows", XmlProcessor.parseFtpFolders(doc("Folders")).folders.get(0).getName());
        assertEquals("1234", XmlProcessor.parseFtpFiles(doc("Files")).files.get(0).getSize());
    }

    @Test
    public void malformedReplyGivesDefaults() {
        CallServerResponse callServer = XmlProcessor.parseCallServer("<callserver><valid>1</valid>");
        assertEquals("", callServer.valid);
        assertTrue(callServer.servers.isEmpty());
        assertTrue(XmlProcessor.parseWtsList("not xml").getSessions().isEmpty());
        SystemInfoDashboard dash = XmlProcessor.parseSystemInfoDashboardInfo(null).getDash();
        assertTrue(dash.getOs().getName().isEmpty() && dash.getNetad().isEmpty());
        assertTrue(XmlProcessor.parseMonitorsInfoResponse("<response><monitors>").getMonitors().isEmpty());
        assertTrue(XmlProcessor.parseSystemInfoNetworkAdapters("").getAdapterMac().isEmpty());
    }
}
