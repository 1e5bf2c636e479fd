/*
 * Enables one named component of a package and disables a list of others through the activity's
 * package manager. The nested Builder collects the package name, the component to enable and the
 * names to disable, and build() copies them into a new changer. Nothing is applied until setNow()
 * is called.
 */
package norsaria.driver.mobileapp.custom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.List;

public class AppIconNameChanger {

    private Activity activity;
    List disableNames;
    String activeName;
    String packageName;

    public AppIconNameChanger(Builder builder) {
        this.disableNames = builder.disableNames;
        this.activity = builder.getActivity();
        this.activeName = builder.activeName;
        this.packageName = builder.packageName;
    }

    /**
     * The enable call sits outside any try, so if it throws, nothing gets disabled. Each disable
     * has its own try, so a bad name is printed and skipped while the rest still apply.
     * DONT_KILL_APP keeps the running process alive across each change.
     */
    public void setNow() {
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, activeName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // disableNames must have been set on the Builder, since size() is called on it directly.
        for(int i=0;i<disableNames.size();i++){
            try {
                activity.getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, (String) disableNames.get(i)), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * build() does no checks: any setter left uncalled leaves its field null in the changer.
     */
    public static class Builder {
        String activeName;
        String packageName;
        List disableNames;
        private Activity activity;
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder disableNames(List<String> disableNames) {
            this.disableNames = disableNames;
            return this;
        }

        public Builder activeName(String activeName){
            this.activeName = activeName;
            return this;
        }
        public Builder packageName(String packageName){
            this.packageName = packageName;
            return this;
        }

        public AppIconNameChanger build() {
            return new AppIconNameChanger(this);
        }

        private Activity getActivity() {
            return activity;
        }
    }

}
