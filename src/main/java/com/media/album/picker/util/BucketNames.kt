package com.media.album.picker.util

/** Chinese names of the usual gallery folders; null for a folder it doesn't know. */
object BucketNames {
    private val names = mapOf(
        "camera" to "相机",
        "screenshots" to "截屏",
        "download" to "下载",
        "pictures" to "图片",
        "weixin" to "微信",
        "wechat" to "微信",
        "qq" to "QQ",
        "recent" to "最近项目"
    )

    fun getDisplayName(bucketName: String?): String? = bucketName?.let { names[it.lowercase()] }
}
