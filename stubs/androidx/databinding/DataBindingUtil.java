// Stands in for androidx.databinding:databinding-runtime (DataBindingUtil), which the registry does not serve.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    public static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();

    /** The binding of a view inflated from layoutId, made by the app's mapper. */
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return (T) sMapper.getDataBinder(root, layoutId);
    }
}
