/*
 * Lets Kotlin code set a view's click listener with a plain lambda.
 */
package app.ResourceListener.ext

import android.view.View

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }
