package sw.viewer.utils.xml.systeminfo;

public class SystemInfoCS {
    private String manufacturer = "";
    private String model = "";
    private String user = "";
    private String domain = "";
    private String n_p_processors = "";
    private String n_l_processors = "";

    public String getManufacturer() { return manufacturer; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }

    public String getModel() { return model; }

    public void setModel(String model) { this.model = model; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    public String getN_p_processors() { return n_p_processors; }

    public void setN_p_processors(String n_p_processors) { this.n_p_processors = n_p_processors; }

    public String getN_l_processors() { return n_l_processors; }

    public void setN_l_processors(String n_l_processors) { this.n_l_processors = n_l_processors; }
}
