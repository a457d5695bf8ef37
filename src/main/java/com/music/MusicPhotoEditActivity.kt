package com.music

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.feature.core.picker.entry.PermissionHelper
import com.bumptech.glide.Glide
import com.solnotra.cameraaccts.R
import java.io.File

/**
 * The music photo page: shows the photo that the styled picker handed over. Opened by its deep
 * link without a photo, it opens that picker first, whose choice comes back here.
 */
class MusicPhotoEditActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.hasExtra(EXTRA_PATH)) {
            PermissionHelper.instance.openPhotoPicker(this, PAGE_NAME)
            finish()
            return
        }
        setContentView(R.layout.activity_music_photo_edit)
        findViewById<ImageView>(R.id.music_photo_back).setOnClickListener { finish() }
        Glide.with(this).load(File(intent.getStringExtra(EXTRA_PATH).orEmpty())).into(findViewById(R.id.music_photo_image))
    }

    companion object {
        const val EXTRA_PATH = "path"
        const val PAGE_NAME = "music_photo"

        fun start(context: Context, path: String) {
            context.startActivity(Intent(context, MusicPhotoEditActivity::class.java).putExtra(EXTRA_PATH, path))
        }
    }
}
