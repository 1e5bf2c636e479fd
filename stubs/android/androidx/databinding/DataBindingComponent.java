// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent, generated per app): the app's
// bindings use no adapter instances, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
