package sw.viewer.utils.xml.systeminfo;

public class SystemInfoGraphicsCard {
    public String name = "";
    public String version = "";
    public String driverDate = "";
    public String ram = "";
    public String hResolution = "";
    public String vResolution = "";
    public String bpp = "";

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getDriverDate() { return driverDate; }

    public String getRam() { return ram; }

    public String gethResolution() { return hResolution; }

    public String getvResolution() { return vResolution; }

    public String getBpp() { return bpp; }
}
