/*
 * Plain data holder whose public fields are read and set directly by its XML adapter.
 */
package sw.viewer.utils.xml;

public class RetcodeResponse {
    public long retcode;

    public CustomError customError;

    public String silentLogout;
}
