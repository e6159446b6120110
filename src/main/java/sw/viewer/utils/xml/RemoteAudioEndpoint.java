/*
 * Holds the five String fields that RemoteAudioEndpoint$$TypeAdapter reads and writes; each one
 * starts as the empty string rather than null.
 */
package sw.viewer.utils.xml;

import app.codec.Base64Codec;

public class RemoteAudioEndpoint {
    public String mode;
    public String isDefault;
    private String name;
    public String id;
    public String selected;

    public RemoteAudioEndpoint() {
        id = name = mode = selected = isDefault = "";
    }

    public String getDecodedName() {
        // Each '-' in name becomes '=' before Base64Codec.decode, and the bytes become text in the
        // platform default charset. Any failure, including a null name, returns the empty string.
        try { return new String(Base64Codec.decode(name.replace("-", "="))); }
        catch (Exception e) { return ""; }
    }

    public String getId() { return id; }

    public String getIsDefault() { return isDefault; }

    public String getMode() { return mode; }

    public String getName() { return name; }

    public String getSelected() { return selected; }

    public void setId(String id) { this.id = id; }

    public void setIsDefault(String isDefault) { this.isDefault = isDefault; }

    public void setMode(String mode) { this.mode = mode; }

    public void setName(String name) { this.name = name; }

    public void setSelected(String selected) { this.selected = selected; }
}
