package app.ads.nativead

/** The result page's native banner units: the first choice and the one tried when it gives none. */
object AdConfig {
    const val PRIMARY_ID = "PICKU2_Result_NativeBanner_50_VC92"
    const val BACKUP_ID = "PICKU2_ResultRemoveDialog_NativeBanner_50_VC88"
}
