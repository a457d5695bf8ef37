package app.iap.web.guide.state;

/** The steps of the newcomer guide on the VIP page. */
public enum GuideLevel {
    FIRST_LEAVER,
    SECOND_LEAVER,
    THIRED_LEAVER
}
