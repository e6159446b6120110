package utils;

/**
 * Tag helpers for the agent's XML-like messages. A tag is present as <T>...</T> or <T/>; a value
 * is the text between the first <T> and the next </T>.
 */
public class MessageParser {
    public String message = "";
    public String xml = "";

    public MessageParser() {
    }

    public MessageParser(String tag) {
        message = "<" + tag + "/>";
    }

    public MessageParser(String tag, String value) {
        message = "<" + tag + ">" + value + "</" + tag + ">";
    }

    public void openTag(String tag) {
        xml += "<" + tag + ">";
    }

    public void addTag(String tag, String value) {
        xml += "<" + tag + ">" + value + "</" + tag + ">";
    }

    public void closeTag(String tag) {
        xml += "</" + tag + ">";
    }

    public static boolean hasTag(String message, String tag) {
        return message != null && (message.contains("<" + tag + ">") || message.contains("<" + tag + "/>"));
    }

    public static boolean hasKey(String message, String tag) {
        return hasTag(message, tag);
    }

    /**
     * null when the tag is absent or not closed.
     */
    public static String getTagValue(String message, String tag) {
        int start = message.indexOf("<" + tag + ">");
        if (start < 0) {
            return null;
        }
        start += tag.length() + 2;
        int end = message.indexOf("</" + tag + ">", start);
        return end < 0 ? null : message.substring(start, end);
    }

    /**
     * "" when the tag has no value.
     */
    public static String extractValue(String message, String tag) {
        String value = getTagValue(message, tag);
        return value == null ? "" : value;
    }

    public static String extractField(String message, String tag) {
        return extractValue(message, tag);
    }
}
