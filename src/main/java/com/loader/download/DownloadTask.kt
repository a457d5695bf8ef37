package com.loader.download

/** One material download: its id and the file it is written to. */
class DownloadTask(val id: Int, val url: String, val targetFilePath: String)
