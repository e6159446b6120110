package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TypeConverter;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;

/**
 * Reads and writes String values; the reader leaves entities as they are, so read decodes them and write escapes them
 */
public class StringConverter implements TypeConverter<String> {

    @Override public String read(String value) throws Exception {
        StringBuilder text = new StringBuilder();
        int pos = 0;
        int amp;
        while ((amp = value.indexOf('&', pos)) >= 0) {
            int semi = value.indexOf(';', amp);
            if (semi < 0) break;
            String entity = value.substring(amp + 1, semi);
            text.append(value, pos, amp);
            if (entity.equals("amp")) text.append('&');
            else if (entity.equals("lt")) text.append('<');
            else if (entity.equals("gt")) text.append('>');
            else if (entity.equals("quot")) text.append('"');
            else if (entity.equals("apos")) text.append('\'');
            else if (entity.startsWith("#x")) text.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
            else if (entity.startsWith("#")) text.appendCodePoint(Integer.parseInt(entity.substring(1)));
            else text.append('&').append(entity).append(';');
            pos = semi + 1;
        }
        return text.append(value.substring(pos)).toString();
    }

    @Override public String write(String value) throws Exception {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reads the current element's text through the converter (for the adapters that bind text children by lambda)
     */
    public static String readText(XmlReader reader) throws IOException {
        try {
            return new StringConverter().read(reader.nextTextContent());
        } catch (IOException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new IOException(exception);
        }
    }

    public static void writeText(XmlWriter writer, String elementName, String value) throws IOException {
        try {
            writer.beginElement(elementName).textContent(new StringConverter().write(value)).endElement();
        } catch (IOException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new IOException(exception);
        }
    }
}
