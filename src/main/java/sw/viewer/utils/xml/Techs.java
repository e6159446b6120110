package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class Techs {
    public List<Tech> techs = new ArrayList<>();
}
