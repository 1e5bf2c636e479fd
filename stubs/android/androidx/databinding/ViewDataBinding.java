// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding): maps a layout's tagged views and
// views with ids into a binding, and runs the binding's executeBindings on the main thread when it is dirty.
package androidx.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.flow.Flow;

/**
 * Unlike the library class, this one neither extends BaseObservable nor implements ViewBinding, so
 * no property-change callbacks can be added to a binding.
 */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final FlowListener[] mLocalFieldObservers;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInStateFlowRegisterObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
        mLocalFieldObservers = new FlowListener[localFieldCount];
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent != null && !(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of DataBindingComponent");
        }
        return (DataBindingComponent) bindingComponent;
    }

    public static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The binding is kept in a weak map keyed by the root view, whereas the library stores it as
     * the root's R.id.dataBinding tag, so getTag on the root does not return it here.
     */
    protected void setRootTag(View view) {
        sRootBindings.put(view, this);
    }

    // the name the in-tree ActivitySafetyAndHealth/DrawerMenuHeader bindings call
    protected void setRootView(View view) {
        setRootTag(view);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : sRootBindings.get(view);
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Only the flow listeners are restarted here, whereas the library also observes the owner and
     * runs executePendingBindings when the owner reaches ON_START; this stub does neither.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        mLifecycleOwner = lifecycleOwner;
        for (FlowListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.stop();
                listener.start();
            }
        }
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    // nothing in the app registers property-change callbacks on a binding
    public void notifyPropertyChanged(int fieldId) {
    }

    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    // runs the bindings on the main thread, once the root is attached to a window
    protected void requestRebind() {
        // The library returns without scheduling while the lifecycle owner is below STARTED and
        // schedules through the Choreographer on newer platforms; this stub ignores the owner's
        // state and posts to the root view whenever no rebind is already pending.
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mRoot.post(mRebindRunnable);
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInStateFlowRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    boolean updateStateFlowRegistration(int localFieldId, Flow<?> flow) {
        FlowListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.flow == flow) {
            return false;
        }
        if (listener != null) {
            listener.stop();
            mLocalFieldObservers[localFieldId] = null;
        }
        if (flow == null) {
            return listener != null;
        }
        listener = new FlowListener(localFieldId, flow);
        mLocalFieldObservers[localFieldId] = listener;
        listener.start();
        return true;
    }

    // collects a StateFlow of the view model while the lifecycle owner is started
    private class FlowListener implements Observer<Object> {
        final int localFieldId;
        final Flow<?> flow;
        final LiveData<Object> liveData;

        @SuppressWarnings("unchecked")
        FlowListener(int localFieldId, Flow<?> flow) {
            this.localFieldId = localFieldId;
            this.flow = flow;
            this.liveData = FlowLiveDataConversions.asLiveData((Flow<Object>) flow);
        }

        void start() {
            if (mLifecycleOwner == null) {
                return;
            }
            mInStateFlowRegisterObserver = true;
            try {
                liveData.observe(mLifecycleOwner, this);
            } finally {
                mInStateFlowRegisterObserver = false;
            }
        }

        void stop() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            handleFieldChange(localFieldId, flow, 0);
        }
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    // bindings[i]: the root (tag "layout/<name>_0"), views tagged "binding_<i>", views whose id viewsWithIds maps to i
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes and bindingComponent are ignored here, so views of included layouts get no
        // child bindings, unlike in the library.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = parseTagInt(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseTagInt(tag, BINDING_TAG_PREFIX.length());
        } else if (view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseTagInt(String str, int startIndex) {
        try {
            return Integer.parseInt(str.substring(startIndex));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected static class IncludedLayouts {
    }
}
