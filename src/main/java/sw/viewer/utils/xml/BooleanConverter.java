/*
 * Converts XML text to Boolean and back: "true" in any letter case or "1" read as true, and
 * anything else reads as false. True is written as "1" and false as "0".
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TypeConverter;

public class BooleanConverter implements TypeConverter<Boolean> {

    @Override
    public Boolean read(String value) {
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
    }

    @Override
    public String write(Boolean value) {
        return value? "1" : "0";
    }
}
