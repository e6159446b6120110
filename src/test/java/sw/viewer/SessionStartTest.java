package sw.viewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void deepLinkOpensTheTabs() {
        Viewer viewer = session.connect();
        assertEquals("42", session.standIns.web.requestsOf("getserverbyid.php").get(0).get("ServerID"));
        assertTrue(viewer.tabLayout.getTabCount() >= 4);
        assertFalse(viewer.reconnectFragment.isAdded());
    }
}
