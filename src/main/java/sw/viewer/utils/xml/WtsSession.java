package sw.viewer.utils.xml;

public class WtsSession {
    private String id = "";
    private String name = "";
    private String username = "";
    private String state = "";
    private String desktopPath = "";
    private String documentsPath = "";
    private String homePath = "";

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getDesktopPath() { return desktopPath; }

    public void setDesktopPath(String desktopPath) { this.desktopPath = desktopPath; }

    public String getDocumentsPath() { return documentsPath; }

    public void setDocumentsPath(String documentsPath) { this.documentsPath = documentsPath; }

    public String getHomePath() { return homePath; }

    public void setHomePath(String homePath) { this.homePath = homePath; }
}
