/*
 * Plain holder that Regedit$$TypeAdapter fills and writes; both lists start empty, and keyname,
 * valuename and rootkey start as empty strings, so toXml always writes them.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class Regedit {
    public String parentkeyname;
    public List<Key> keys = new ArrayList<>();
    public List<Value> values = new ArrayList<>();
    public String keyname;
    public String valuename;
    public String rootkey = "";
    public long retcode;

    public Regedit() {
        this.keyname = "";
        this.valuename = "";
    }
}
