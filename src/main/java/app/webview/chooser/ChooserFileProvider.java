/*
 * An empty FileProvider subclass; content-uri serving comes entirely from the androidx base class.
 */
package app.webview.chooser;

import androidx.core.content.FileProvider;

public class ChooserFileProvider extends FileProvider {
}
