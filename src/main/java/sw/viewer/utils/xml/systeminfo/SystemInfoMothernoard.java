package sw.viewer.utils.xml.systeminfo;

public class SystemInfoMothernoard {
    private String manufacturer = "";
    private String model = "";
    private String sn = "";

    public String getManufacturer() { return manufacturer; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }

    public String getModel() { return model; }

    public void setModel(String model) { this.model = model; }

    public String getSn() { return sn; }

    public void setSn(String sn) { this.sn = sn; }
}
