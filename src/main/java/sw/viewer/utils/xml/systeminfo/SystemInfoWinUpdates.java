package sw.viewer.utils.xml.systeminfo;

public class SystemInfoWinUpdates {
    private String state = "";
    private String installDay = "";
    private String installTime = "";
    private String includeRecommended = "";
    private String nonAdminElevated = "";

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getInstallDay() { return installDay; }

    public void setInstallDay(String installDay) { this.installDay = installDay; }

    public String getInstallTime() { return installTime; }

    public void setInstallTime(String installTime) { this.installTime = installTime; }

    public String getIncludeRecommended() { return includeRecommended; }

    public void setIncludeRecommended(String includeRecommended) { this.includeRecommended = includeRecommended; }

    public String getNonAdminElevated() { return nonAdminElevated; }

    public void setNonAdminElevated(String nonAdminElevated) { this.nonAdminElevated = nonAdminElevated; }
}
