/*
 * Parses element text into a Long with Long.decode, so "0x1F" reads as 31 and "010" as 8; writes
 * decimal text back.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TypeConverter;

/**
 * Reads and writes long values
 */
public class LongConverter implements TypeConverter<java.lang.Long> {

    @Override public Long read(String value) {
        return Long.decode(value);
    }

    @Override public String write(Long value) {
        return String.valueOf(value);
    }
}
