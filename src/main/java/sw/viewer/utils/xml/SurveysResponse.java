/*
 * Holds a surveys response: its survey list, custom error and return code, starting with an empty
 * list and a fresh CustomError. It returns the survey names as an array.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class SurveysResponse {

	public List<Survey> surveys;
    
	public CustomError customError;
    
    public long retcode;
    
    public SurveysResponse () {
    	surveys = new ArrayList<Survey>();
    	customError = new CustomError();
    }
    
    public CharSequence [] getSurveysArrayList() {
    	ArrayList<CharSequence> array = new ArrayList<CharSequence>();
    	for ( Survey survey : surveys ) array.add(survey.name);
    	return array.toArray(new CharSequence[array.size()]);
    }
}
