/*
 * Holds a return code, user key and SecretKey; both objects start non-null.
 */
package sw.viewer.utils.xml;

public class MSPASecretResponse {
  public long retcode;
  public String userkey = "";
  public SecretKey secret = new SecretKey();
}
