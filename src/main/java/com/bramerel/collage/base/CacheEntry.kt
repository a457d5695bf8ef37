package com.bramerel.collage.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the collage screens: shows the layout that the screen names. */
abstract class CacheEntry : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }
}
