package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

public class QuickDashboard {
    public Memory memory = new Memory();
    public OS os = new OS();
    public List<Drv> drvs = new ArrayList<>();
    public List<CPU> cpus = new ArrayList<>();
    public List<SystemInfoGraphicsCard> vcs = new ArrayList<>();
    public List<NetAdapter> netadapters = new ArrayList<>();

    public Memory getMemory() { return memory; }

    public OS getOs() { return os; }

    public List<Drv> getDrvs() { return drvs; }

    public List<CPU> getCpus() { return cpus; }

    public List<SystemInfoGraphicsCard> getVcs() { return vcs; }

    public List<NetAdapter> getNetadapters() { return netadapters; }
}
