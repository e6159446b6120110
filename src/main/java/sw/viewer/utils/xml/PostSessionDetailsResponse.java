package sw.viewer.utils.xml;

public class PostSessionDetailsResponse {
    private String result = "";
    private String failuretitle = "";
    private String failuremessage = "";
    private String failurelink = "";

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }

    public String getFailuretitle() { return failuretitle; }

    public void setFailuretitle(String failuretitle) { this.failuretitle = failuretitle; }

    public String getFailuremessage() { return failuremessage; }

    public void setFailuremessage(String failuremessage) { this.failuremessage = failuremessage; }

    public String getFailurelink() { return failurelink; }

    public void setFailurelink(String failurelink) { this.failurelink = failurelink; }
}
