package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashMem {
    private String total = "";
    private String free = "";
    private String used = "";
    private String totalVirtual = "";
    private String freeVirtual = "";
    private String usedVirtual = "";
    private String totalConsolidated = "";
    private String freeConsolidated = "";
    private String usedConsolidated = "";

    public String getTotal() { return total; }

    public void setTotal(String total) { this.total = total; }

    public String getFree() { return free; }

    public void setFree(String free) { this.free = free; }

    public String getUsed() { return used; }

    public void setUsed(String used) { this.used = used; }

    public String getTotalVirtual() { return totalVirtual; }

    public void setTotalVirtual(String totalVirtual) { this.totalVirtual = totalVirtual; }

    public String getFreeVirtual() { return freeVirtual; }

    public void setFreeVirtual(String freeVirtual) { this.freeVirtual = freeVirtual; }

    public String getUsedVirtual() { return usedVirtual; }

    public void setUsedVirtual(String usedVirtual) { this.usedVirtual = usedVirtual; }

    public String getTotalConsolidated() { return totalConsolidated; }

    public void setTotalConsolidated(String totalConsolidated) { this.totalConsolidated = totalConsolidated; }

    public String getFreeConsolidated() { return freeConsolidated; }

    public void setFreeConsolidated(String freeConsolidated) { this.freeConsolidated = freeConsolidated; }

    public String getUsedConsolidated() { return usedConsolidated; }

    public void setUsedConsolidated(String usedConsolidated) { this.usedConsolidated = usedConsolidated; }
}
