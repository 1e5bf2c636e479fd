/*
 * Binding for the item_area_locate layout with two views, layItem and tvwHead, and no bindable
 * variables, so nothing is set on it after inflation and callers fill the two views directly. The
 * static inflate and bind overloads all target R.layout.item_area_locate.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

public abstract class ItemAreaLocateBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layItem;
    @NonNull
    public final TextView tvwHead;
    /**
     * Both views are stored as given and never reassigned.
     */
    protected ItemAreaLocateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layItem, TextView tvwHead) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layItem = layItem;
        this.tvwHead = tvwHead;
    }

    @NonNull
    public static ItemAreaLocateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a parent with attachToRoot false gives the row the parent's layout parameters but
     * leaves it unattached for the caller to add.
     */
    @NonNull
    public static ItemAreaLocateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAreaLocateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemAreaLocateBinding>inflateInternal(inflater, R.layout.item_area_locate, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemAreaLocateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemAreaLocateBinding>inflateInternal(inflater, R.layout.item_area_locate, null, false, bindingComponent);
    }

    /**
     * Uses the default binding component; the view must come from item_area_locate.
     */
    public static ItemAreaLocateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAreaLocateBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemAreaLocateBinding)bind(bindingComponent, view, R.layout.item_area_locate);
    }
}
