package resources;

import sw.androidviewer.R;

// String resource ids.
public final class StringIds {
    public static final int description = R.string.description;
    public static final int path = R.string.path;
    public static final int producer = R.string.producer;
    public static final int usage = R.string.usage;
    public static final int version = R.string.version;

    public static final int log_title = R.string.log_title;

    public static final int positionSaved = R.string.positionSaved;
    public static final int positionSaveFailed = R.string.positionSaveFailed;
    public static final int tutorialStep0Title = R.string.tutorialStep0Title;
    public static final int tutorialStep0Text = R.string.tutorialStep0Text;
    public static final int tutorialStep1Title = R.string.tutorialStep1Title;
    public static final int tutorialStep1Text = R.string.tutorialStep1Text;
    public static final int tutorialStep2Title = R.string.tutorialStep2Title;
    public static final int tutorialStep2Text = R.string.tutorialStep2Text;
    public static final int tutorialStep3Title = R.string.tutorialStep3Title;
    public static final int tutorialStep3Text = R.string.tutorialStep3Text;
    public static final int tutorialStep4Title = R.string.tutorialStep4Title;
    public static final int tutorialStep4Text = R.string.tutorialStep4Text;
    public static final int tutorialStep5Title = R.string.tutorialStep5Title;
    public static final int tutorialStep5Text = R.string.tutorialStep5Text;
    public static final int tutorialStep6Title = R.string.tutorialStep6Title;
    public static final int tutorialStep6Text = R.string.tutorialStep6Text;
    public static final int tutorialStep7Text = R.string.tutorialStep7Text;
    public static final int tutorialStep8Title = R.string.tutorialStep8Title;
    public static final int tutorialStep8Text = R.string.tutorialStep8Text;
    public static final int tutorialStep9Title = R.string.tutorialStep9Title;
    public static final int tutorialStep9Text = R.string.tutorialStep9Text;
}
