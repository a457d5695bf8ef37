package org.hulk.mediation.baidu;

/** Stand-in for the mediation SDK's Baidu network settings: the app supplies its account id. */
public abstract class BaiduConfiguration {
    public abstract String getAppKey();
}
