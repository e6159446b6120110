package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoDashboard {
    private SystemInfoCS cs = new SystemInfoCS();
    private SystemInfoBios bios = new SystemInfoBios();
    private SystemInfoMothernoard motherboard = new SystemInfoMothernoard();
    private SystemInfoDashMem mem = new SystemInfoDashMem();
    private SystemInfoOS os = new SystemInfoOS();
    private List<SystemInfoCpuDash> cpu = new ArrayList<>();
    private List<SystemInfoDashDrive> drv = new ArrayList<>();
    private List<SystemInfoGraphicsCard> vc = new ArrayList<>();
    private List<SystemInfoNetworkAdapter> netad = new ArrayList<>();
    private SystemInfoWinUpdates updates = new SystemInfoWinUpdates();
    private SystemInfoDashBrowser browser = new SystemInfoDashBrowser();
    private List<SystemInfoDashVirus> av = new ArrayList<>();
    private List<SystemInfoDashVirus> antispy = new ArrayList<>();

    public SystemInfoCS getCs() { return cs; }

    public void setCs(SystemInfoCS cs) { this.cs = cs; }

    public SystemInfoBios getBios() { return bios; }

    public void setBios(SystemInfoBios bios) { this.bios = bios; }

    public SystemInfoMothernoard getMotherboard() { return motherboard; }

    public void setMotherboard(SystemInfoMothernoard motherboard) { this.motherboard = motherboard; }

    public SystemInfoDashMem getMem() { return mem; }

    public void setMem(SystemInfoDashMem mem) { this.mem = mem; }

    public SystemInfoOS getOs() { return os; }

    public void setOs(SystemInfoOS os) { this.os = os; }

    public List<SystemInfoCpuDash> getCpu() { return cpu; }

    public void setCpu(List<SystemInfoCpuDash> cpu) { this.cpu = cpu; }

    public List<SystemInfoDashDrive> getDrv() { return drv; }

    public void setDrv(List<SystemInfoDashDrive> drv) { this.drv = drv; }

    public List<SystemInfoGraphicsCard> getVc() { return vc; }

    public void setVc(List<SystemInfoGraphicsCard> vc) { this.vc = vc; }

    public List<SystemInfoNetworkAdapter> getNetad() { return netad; }

    public void setNetad(List<SystemInfoNetworkAdapter> netad) { this.netad = netad; }

    public SystemInfoWinUpdates getUpdates() { return updates; }

    public void setUpdates(SystemInfoWinUpdates updates) { this.updates = updates; }

    public SystemInfoDashBrowser getBrowser() { return browser; }

    public void setBrowser(SystemInfoDashBrowser browser) { this.browser = browser; }

    public List<SystemInfoDashVirus> getAv() { return av; }

    public void setAv(List<SystemInfoDashVirus> av) { this.av = av; }

    public List<SystemInfoDashVirus> getAntispy() { return antispy; }

    public void setAntispy(List<SystemInfoDashVirus> antispy) { this.antispy = antispy; }
}
