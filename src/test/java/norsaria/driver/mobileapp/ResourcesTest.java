/*
 * Checks under Robolectric that the app's resources load. The intro and main-slide layouts must
 * inflate with the views their screens look up, and each notification sound must sit at a fixed
 * resource id with readable data. Both tests share one themed context.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import norsaria.driver.mobileapp.databinding.DrawerMenuHeaderBinding;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Inflating through the app theme resolves the layouts' theme attributes as an activity would.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void firstScreensInflateWithTheViewsTheirCodeLooksUp() {
        View intro = LayoutInflater.from(context).inflate(R.layout.activity_intro, null);
        assertTrue(intro.findViewById(R.id.ivw_main_logo) instanceof ImageView);
        assertTrue(intro.findViewById(R.id.tvw_app_version) instanceof TextView);

        View main = LayoutInflater.from(context).inflate(R.layout.activity_main_slide, null);
        NavigationView drawer = main.findViewById(R.id.main_navigationView);
        assertNotNull(drawer.getMenu().findItem(R.id.drawer_menu_setting));
        // Index 0 is the drawer's first header, and binding it fails if the header lacks the
        // binding's views.
        DrawerMenuHeaderBinding header = DrawerMenuHeaderBinding.bind(drawer.getHeaderView(0));
        assertNotNull(header.tvDrawerMenuPointAmount);
        assertNotNull(header.btnStartWork);
    }

    @Test
    public void notificationSoundsKeepTheirFixedIds() throws Exception {
        String[] names = {"sound_msg", "sound_order1", "sound_order2", "sound_order3", "sound_order5"};
        // The ids are literal and pair by index with names, so any renumbering of these raw
        // entries fails the test.
        int[] ids = {2131755017, 2131755018, 2131755019, 2131755020, 2131755022};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], context.getResources().getResourceEntryName(ids[i]));
            try (InputStream sound = context.getResources().openRawResource(ids[i])) {
                // read() returns -1 on an empty stream, so this proves each sound has at least one
                // byte. The try closes every stream.
                assertTrue(sound.read() >= 0);
            }
        }
    }
}
