package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class WtsList {
    public List<WtsSession> wtsSessions = new ArrayList<>();

    public List<WtsSession> getSessions() { return wtsSessions; }
}
