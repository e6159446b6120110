package utils;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import net.UrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpersTest {

    @Test
    public void messageParserTagRules() {
        String hello = "<hello/><challenge>C1</challenge><sid>1</sid><rfv></rfv>";
        assertTrue(MessageParser.hasTag(hello, "hello"));
        assertTrue(MessageParser.hasKey(hello, "challenge"));
        assertFalse(MessageParser.hasTag(hello, "sal"));
        assertFalse(MessageParser.hasTag(null, "PASS"));
        assertEquals("C1", MessageParser.getTagValue(hello, "challenge"));
        assertEquals("", MessageParser.getTagValue(hello, "rfv"));
        assertNull(MessageParser.getTagValue(hello, "AVAILABLE"));
        assertEquals("", MessageParser.extractValue(hello, "magicid"));
        assertEquals("1", MessageParser.extractField("<a>1</a><a>2</a>", "a"));
        MessageParser builder = new MessageParser();
        builder.openTag("R");
        builder.addTag("W", "5");
        builder.closeTag("R");
        assertEquals("<R><W>5</W></R>", builder.xml);
    }

    @Test
    public void fileTimeConversion() {
        // 1970-01-01 as a Windows FILETIME: 0x019DB1DE_D53E8000.
        assertEquals(0L, AppUtils.toDate(0x019DB1DE, 0xD53E8000).getTime());
        assertEquals(0L, AppUtils.fileTimeToDate(0xD53E8000, 0x019DB1DE).getTime());
        assertEquals(0x019DB1DED53E8000L, AppUtils.dateToFileTime(new Date(0)));
        long now = 1700000000123L;
        long fileTime = AppUtils.dateToFileTime(new Date(now));
        assertEquals(now, AppUtils.toDate((int) (fileTime >>> 32), (int) fileTime).getTime());
    }

    @Test
    public void urlBuilderStageSwitch() {
        String url = UrlBuilder.build("global", 0) + "getserverbyid.php";
        assertEquals("http://127.0.0.1:18080/getserverbyid.php", url);
        assertEquals(url, UrlBuilder.buildUrl("global", 0) + "getserverbyid.php");
        assertEquals("http://127.0.0.1:18080/stage/getserverbyid.php", UrlBuilder.toStageUrl(url));
    }
}
