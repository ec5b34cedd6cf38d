// Stand-in for androidx.databinding:viewbinding (not served from Maven Central): the one interface
// the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost view in the associated layout file. */
    @NonNull
    View getRoot();
}
