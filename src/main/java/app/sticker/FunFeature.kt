package app.sticker

/** The fun features (face tricks) by key, and the names the statistics give them. */
class FunFeature {
    companion object {
        private val NAMES = mapOf(
            "baby_prediction" to "宝宝预测", "grow_old" to "变老", "younger" to "变年轻",
            "change_gender" to "性别转换", "photo_age" to "测年龄", "face_fusion" to "人脸融合",
            "cartoon_face" to "卡通脸"
        )

        fun getFeatureName(key: String): String = NAMES[key] ?: key
    }
}
