package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoNetworkAdapters {
    public List<SystemInfoNetworkAdapter> adapter = new ArrayList<>();
    public List<SystemInfoNetworkAdapter> adapterMac = new ArrayList<>();

    public List<SystemInfoNetworkAdapter> getAdapter() { return adapter; }

    public List<SystemInfoNetworkAdapter> getAdapterMac() { return adapterMac; }
}
