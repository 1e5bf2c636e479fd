/*
 * Holds typed references to the views of the activity_order_image layout and offers static
 * factories that either inflate that layout or attach to a view tree already built from it. The
 * factories without a component argument forward to the deprecated overloads, passing
 * DataBindingUtil's default component, and those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_order_image. Each view field is final and is set
 * once in the protected constructor, which a concrete subclass calls after locating the views.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

/**
 * Abstract so that callers depend only on the view fields and factories; the cast in each factory
 * relies on the binding library returning the concrete subclass registered for this layout.
 */
public abstract class ActivityOrderImageBinding extends ViewDataBinding {

    @NonNull
    public final View border;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnPhotoGraphing;
    @NonNull
    public final Button btnPhotoSave;
    @NonNull
    public final Button btnPhotoSelect;
    @NonNull
    public final Button btnPhotoSend;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final Group groupPhotoBitmap;
    @NonNull
    public final ImageView ivwPhoto;
    @NonNull
    public final RadioButton rbEtc;
    @NonNull
    public final RadioButton rbOrderDone;
    @NonNull
    public final RadioButton rbOverload;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout toolbarBtnBack;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final AppCompatImageView viewBtnBack;

    /**
     * The view arguments arrive in the declared field order and are stored as given, and
     * _localFieldCount goes straight to ViewDataBinding to size its observed-field tracking.
     */
    protected ActivityOrderImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View border, Button btnCancel, Button btnPhotoGraphing, Button btnPhotoSave,
        Button btnPhotoSelect, Button btnPhotoSend, Button btnSave, Group groupPhotoBitmap,
        ImageView ivwPhoto, RadioButton rbEtc, RadioButton rbOrderDone, RadioButton rbOverload,
        Toolbar toolbar, LinearLayout toolbarBtnBack, TextView toolbarTitle,
        AppCompatImageView viewBtnBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.btnCancel = btnCancel;
        this.btnPhotoGraphing = btnPhotoGraphing;
        this.btnPhotoSave = btnPhotoSave;
        this.btnPhotoSelect = btnPhotoSelect;
        this.btnPhotoSend = btnPhotoSend;
        this.btnSave = btnSave;
        this.groupPhotoBitmap = groupPhotoBitmap;
        this.ivwPhoto = ivwPhoto;
        this.rbEtc = rbEtc;
        this.rbOrderDone = rbOrderDone;
        this.rbOverload = rbOverload;
        this.toolbar = toolbar;
        this.toolbarBtnBack = toolbarBtnBack;
        this.toolbarTitle = toolbarTitle;
        this.viewBtnBack = viewBtnBack;
    }

    @NonNull
    public static ActivityOrderImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same inflation as the four-argument overload, with the default component filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component, so the layout is inflated with no parent and is not
        // attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects a view whose tree was inflated from activity_order_image, so the ids needed to fill
     * the fields can be found.
     */
    public static ActivityOrderImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOrderImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout resource is fixed here, so every inflate path produces the same view tree;
        // root and attachToRoot keep their usual LayoutInflater meaning.
        return (ActivityOrderImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_image, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityOrderImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false gives a detached tree whose layout parameters come
        // from no parent.
        return (ActivityOrderImageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_image, null, false, component);
    }

    @Deprecated
    public static ActivityOrderImageBinding bind(@NonNull View view, @Nullable Object component) {
        // Unlike inflate, this builds no views and only maps the existing tree under view onto the
        // binding's fields.
        return (ActivityOrderImageBinding) ViewDataBinding.bind(component, view, R.layout.activity_order_image);
    }
}
