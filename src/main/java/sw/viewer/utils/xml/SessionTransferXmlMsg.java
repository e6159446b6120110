package sw.viewer.utils.xml;

public class SessionTransferXmlMsg {
    public String errorType = "";
    public String errorMsg = "";
    public String errorYesURL = "";
    public String errorNoURL = "";
    public String errorOkURL = "";
}
