/*
 * Holds three public string fields, and the one-argument constructor sets only n.
 */
package sw.viewer.utils.xml;

public class Key {

    public String n="";

    public String rootkey="";
    public String keyname="";


    public Key() {
    }

    public Key(String name) {
        n = name;
    }

}
