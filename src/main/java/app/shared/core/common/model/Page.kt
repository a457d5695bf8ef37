package app.shared.core.common.model

/**
 * Where a result page was opened from, for its events: the feature (source, sourceId), the place
 * (locationId), the kind and name of the page, the ad's load position and the bar style.
 */
class Page(
    var source: String? = null,
    var sourceId: String? = null,
    var locationId: String? = null,
    var pageType: String? = null,
    var pageName: String? = null,
    var adLoadX: String? = null,
    var adLoadY: String? = null,
    var statusBarStyle: String? = null
)
