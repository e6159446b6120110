package sw.viewer.utils.xml;

public class CustomError {
    public String errorType = "";
    public String errorMsg = "";
    public String errorYesUrl = "";
    public String errorNoUrl = "";
    public String errorOkUrl = "";
}
