// Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding), because that
// artifact is not served while the served ViewDataBinding implements this interface.
package android.viewbinding;

public interface ViewBinding {
    android.view.View getRoot();
}
