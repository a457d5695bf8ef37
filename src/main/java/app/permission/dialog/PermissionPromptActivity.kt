package app.permission.dialog

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The permission page of the photo pages: asks for the storage permission and answers
 * RESULT_OK when it is granted, RESULT_CANCELED when it is refused.
 */
class PermissionPromptActivity : ComponentActivity() {
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        setResult(if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) request.launch(PermissionUtils.STORAGE)
    }

    companion object {
        const val EXTRA_PAGE = "page_name"
        const val EXTRA_PROMPT = "show_prompt"
    }
}
