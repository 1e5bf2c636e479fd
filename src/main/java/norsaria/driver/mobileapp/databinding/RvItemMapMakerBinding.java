package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

public abstract class RvItemMapMakerBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvwMakerName;
    @NonNull
    public final TextView tvwMakerState4Count;
    @NonNull
    public final TextView tvwMakerState5Count;
    protected RvItemMapMakerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView tvwMakerName, TextView tvwMakerState4Count, TextView tvwMakerState5Count) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvwMakerName = tvwMakerName;
        this.tvwMakerState4Count = tvwMakerState4Count;
        this.tvwMakerState5Count = tvwMakerState5Count;
    }

    @NonNull
    public static RvItemMapMakerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RvItemMapMakerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RvItemMapMakerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<RvItemMapMakerBinding>inflateInternal(inflater, R.layout.rv_item_map_maker, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static RvItemMapMakerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<RvItemMapMakerBinding>inflateInternal(inflater, R.layout.rv_item_map_maker, null, false, bindingComponent);
    }

    public static RvItemMapMakerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RvItemMapMakerBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (RvItemMapMakerBinding)bind(bindingComponent, view, R.layout.rv_item_map_maker);
    }
}
