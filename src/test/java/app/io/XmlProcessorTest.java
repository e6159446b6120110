package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlProcessorTest {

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
