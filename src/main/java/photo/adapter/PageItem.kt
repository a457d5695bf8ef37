package photo.adapter

/** One album tab: its title and the folder whose images it shows. */
class PageItem(val title: String, val path: String)
