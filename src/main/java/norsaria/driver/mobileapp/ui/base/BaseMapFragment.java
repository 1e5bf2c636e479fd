/*
 * Base map Fragment with empty hooks that subclasses override. The hooks cover markers, order-list
 * clicks, driver search, the driver control list, map moves, clicks and check changes. It keeps
 * four flags that callers set and read, and it gives access to the AppCore singleton. checkAppLife
 * tests that the app-wide objects, including the current activity, exist before a subclass uses
 * them.
 */
package norsaria.driver.mobileapp.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjOrder;

public class BaseMapFragment extends Fragment  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The four flags are only stored and returned here and nothing in this class reads them, so
     * callers give them their meaning.
     */
    private boolean m_is_wait_fragment_job_finish 	= false;
    private boolean m_is_change_fragment_data		= false;
    private boolean m_is_need_fragment_redraw 		= false;
    /**
     * Written through setAddCheckRestDriverView and read through isRestDriverView, despite the
     * differing names.
     */
    private boolean m_is_show_rest_driver_view 		= false;

    public BaseMapFragment() {
        super();
    }

    /**
     * Returns null when no AppCore instance exists, so callers must check before use.
     */
    protected AppCore getAppCore() {
        if (AppCore.getInstance() == null) return null;
        return AppCore.getInstance();
    }

    public void onRestartActivity() {

    }

    /**
     * The marker, list-click and search hooks below have empty bodies and do nothing unless a
     * subclass overrides them.
     */
    public void addMarker(ObjOrder orderItem) {
    }

    public void removeMarker(Long order_id) {
    }

    public void selMarkerItem(ObjDriverControl driverControlItem) {
    }

    public void updateCountMarkerItem(ObjDriverControl driverControlItem) {
    }

    public void clickOrderListView(ObjOrder orderItem) {
    }

    public void setDriverSearch(final String keyword){

    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty callback for a received driver control list; subclasses override it to act on it.
     */
    public void receiveDriverControlList() {
    }

    /**
     * Returns false by default, so a caller sees the move as not handled unless a subclass
     * overrides this.
     */
    public boolean controlMapMove(double latitude, double longitude) {
        return false;
    }

    public void setWaitFragmentJobFinish(boolean m_is_wait_fragment_job_finish) {
        this.m_is_wait_fragment_job_finish = m_is_wait_fragment_job_finish;
    }

    public boolean isWaitFragmentJobFinish() {
        return m_is_wait_fragment_job_finish;
    }

	public void setNeedFragmentRedraw(boolean is) {
		m_is_need_fragment_redraw = is;
	}
	
	public boolean isNeedFragmentReDraw() {
        return m_is_need_fragment_redraw;
	}
	
	public void setChangeFragmentData(boolean is) {
		m_is_change_fragment_data = is;
	}
	
	public boolean isChangeFragmentData() {
        return m_is_change_fragment_data;
	}

	public void setAddCheckRestDriverView(boolean is) {
		m_is_show_rest_driver_view = is;
	}
	
	public boolean isRestDriverView() {
        return m_is_show_rest_driver_view;
	}
	
	/**
	 * Returns false at the first missing piece: AppCore, the sync server, the retro server, the
	 * current activity, the app doc or the login info. The current activity is checked here but
	 * not in BaseFragment's version. While the app is exiting it returns true before those checks,
	 * even if some of them are null.
	 */
	public boolean checkAppLife() {
        if (getAppCore() == null) {
            // 앱 죽었음
            return false;
        }

        if (getAppCore().isAppExit()) {
            return true;
        }
		
		if (getAppCore().getSyncServer() == null) {
            // 앱 죽었음
            return false;
		}

        if (getAppCore().getRetroServer() == null) {
            // 앱 죽었음
            return false;
        }
		
		if (getAppCore().getAppCurrentActivity() == null) {
            // 앱 죽었음
            return false;
		}
		
		if (getAppCore().getAppDoc() == null) {
            // 앱 죽었음
            return false;
		}
		
		if (getAppCore().getAppDoc().mLoginInfoHttp == null) {
            // 앱 죽었음
            return false;
		}


        return true;
    }

    // 타이머 이벤트 처리
	public void onNotifyWatchDogTimer() {
	
	}

    // 이벤트 수신
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object objNotifyUser) {
	}

    public void printLog(String tag, String message) {
        // A null message is replaced by a fixed placeholder so Log.i always gets text.
        Log.i(tag, (message != null) ? message :" unknown error message");
    }

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Empty default; subclasses that attach this as a check listener override it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}

}
