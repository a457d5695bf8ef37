/*
 * Base activity for screens built from a view binding. onCreate asks the subclass's createBinding
 * for the binding, stores it, sets its root as the content view and then passes it to
 * onContentViewCreated. Subclasses therefore fill in views only after those views are attached to
 * the window.
 */
package app.ResourceListener

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** Activity whose content is a view binding: subclasses inflate it and fill it in. */
abstract class AbstractRequest<VB : ViewBinding> : AppCompatActivity() {

    private var binding: VB? = null

    abstract fun createBinding(inflater: LayoutInflater): VB

    abstract fun onContentViewCreated(binding: VB, savedInstanceState: Bundle?)

    /**
     * Throws IllegalStateException with this message if it is called before onCreate has stored
     * the binding.
     */
    fun requireBinding(): VB = checkNotNull(binding) { "binding is used before onCreate" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val created = createBinding(layoutInflater)
        binding = created
        setContentView(created.root)
        // This call comes after setContentView, so the subclass sees the views already in the
        // window.
        onContentViewCreated(created, savedInstanceState)
    }
}
