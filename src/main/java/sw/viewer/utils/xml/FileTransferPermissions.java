package sw.viewer.utils.xml;

public class FileTransferPermissions {
    private String value = "";
    private AttributeField read_write = new AttributeField();
    private AttributeField read_only = new AttributeField();
    private String home_folder = "";
    private AttributeField create_fileshare = new AttributeField();
    private AttributeField lock_in_home = new AttributeField();

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public AttributeField getRead_write() { return read_write; }

    public void setRead_write(AttributeField read_write) { this.read_write = read_write; }

    public AttributeField getRead_only() { return read_only; }

    public void setRead_only(AttributeField read_only) { this.read_only = read_only; }

    public String getHome_folder() { return home_folder; }

    public void setHome_folder(String home_folder) { this.home_folder = home_folder; }

    public AttributeField getCreate_fileshare() { return create_fileshare; }

    public void setCreate_fileshare(AttributeField create_fileshare) { this.create_fileshare = create_fileshare; }

    public AttributeField getLock_in_home() { return lock_in_home; }

    public void setLock_in_home(AttributeField lock_in_home) { this.lock_in_home = lock_in_home; }
}
