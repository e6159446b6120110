package sw.viewer.utils.xml;

public class Memory {
    private String tpm = "";
    private String fpm = "";
    private String upm = "";
    private String tvm = "";
    private String fvm = "";
    private String uvm = "";

    public String getTpm() { return tpm; }

    public void setTpm(String tpm) { this.tpm = tpm; }

    public String getFpm() { return fpm; }

    public void setFpm(String fpm) { this.fpm = fpm; }

    public String getUpm() { return upm; }

    public void setUpm(String upm) { this.upm = upm; }

    public String getTvm() { return tvm; }

    public void setTvm(String tvm) { this.tvm = tvm; }

    public String getFvm() { return fvm; }

    public void setFvm(String fvm) { this.fvm = fvm; }

    public String getUvm() { return uvm; }

    public void setUvm(String uvm) { this.uvm = uvm; }
}
