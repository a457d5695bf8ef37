package app.iap.web.guide.state;

/**
 * The newcomer guide's progress: three steps, each a rewarded ad. A step counts as passed when the
 * guide has reached it and its ad did not fail.
 */
public final class GuideManager {
    public static final GuideManager INSTANCE = new GuideManager();

    private GuideLevel level = GuideLevel.FIRST_LEAVER;
    private boolean stepOneAdFailed;
    private boolean stepTwoAdFailed;
    private boolean stepThreeAdFailed;
    private boolean guideInProgress;

    private GuideManager() {
    }

    public GuideLevel getLevel() {
        return level;
    }

    public void setLevel(GuideLevel level) {
        this.level = level;
    }

    public boolean isStepOnePassed() {
        return !stepOneAdFailed;
    }

    public boolean isStepTwoPassed() {
        return level.compareTo(GuideLevel.SECOND_LEAVER) >= 0 && !stepTwoAdFailed;
    }

    public boolean isStepThreePassed() {
        return level == GuideLevel.THIRED_LEAVER && !stepThreeAdFailed;
    }

    public void setStepOneAdFailed(boolean failed) {
        stepOneAdFailed = failed;
    }

    public void setStepTwoAdFailed(boolean failed) {
        stepTwoAdFailed = failed;
    }

    public void setStepThreeAdFailed(boolean failed) {
        stepThreeAdFailed = failed;
    }

    public boolean isGuideInProgress() {
        return guideInProgress;
    }

    public void setGuideInProgress(boolean inProgress) {
        guideInProgress = inProgress;
    }
}
