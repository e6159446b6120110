/*
 * Return code plus a Vault list that starts empty rather than null.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class MSPAVaultResponse {
    public long retcode;
    public List<Vault> vaults = new ArrayList<>();
}
