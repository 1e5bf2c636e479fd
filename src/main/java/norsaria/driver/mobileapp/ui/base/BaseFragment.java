/*
 * Base Fragment that gives subclasses the AppCore singleton, three flags that callers set and
 * read, and empty hooks to override. The hooks cover order touch lock, the watchdog timer,
 * controller events and clicks. checkAppLife lets a subclass test whether the app-wide objects it
 * relies on still exist before touching them. saveErrorMessage writes a class name and message as
 * one row of the error-log table.
 */
package norsaria.driver.mobileapp.ui.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.database.DatabaseHelper;
import norsaria.driver.mobileapp.database.DatabaseTableSchema;
import norsaria.driver.mobileapp.event.IAppNotify;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * These flags are only stored and returned here and nothing in this class reads them, so their
     * meaning comes from the code that sets them.
     */
    private boolean m_is_wait_fragment_job_finish 	= false;
    private boolean m_is_change_fragment_data		= false;
    private boolean m_is_sort_fragment_data			= false;
	
    public BaseFragment() {
        super();
    }

    /**
     * Returns null when no AppCore instance exists, so every caller has to handle null.
     * checkAppLife does this before any other call.
     */
    protected AppCore getAppCore() {
        if (AppCore.getInstance() == null) return null;
        return AppCore.getInstance();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setWaitFragmentJobFinish(boolean m_is_wait_fragment_job_finish) {
        this.m_is_wait_fragment_job_finish = m_is_wait_fragment_job_finish;
    }

    public boolean isWaitFragmentJobFinish() {
        return m_is_wait_fragment_job_finish;
    }

	public void setChangeFragmentData(boolean is) {
		m_is_change_fragment_data = is;
	}
	
	public boolean isChangeFragmentData() {
        return m_is_change_fragment_data;
	}

    public void setSortFragmentData(boolean m_is_sort_fragment_data) {
        this.m_is_sort_fragment_data = m_is_sort_fragment_data;
    }

    public boolean isSortFragmentData() {
        return m_is_sort_fragment_data;
    }

	/**
	 * Returns false as soon as AppCore, the sync server, the retro server, the app doc or its
	 * mLoginInfoHttp is missing. If the app is exiting it returns true before the later checks
	 * run. So with isAppExit true and a null sync server, the result is still true.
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

    /**
     * Defaults to false, so the lock is off unless a subclass overrides this.
     */
    public boolean onClickOrderTouchLock() {
        return false;
    }

	/**
	 * Empty hooks for the watchdog timer and controller events; subclasses override the ones they
	 * react to.
	 */
	public void onNotifyWatchDogTimer() {
	}

    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotify, Object objNotifyUser) {
	}

    public void printLog(String tag, String message) {
        // A null message is logged as a fixed placeholder text instead of being passed to Log.i.
        Log.i(tag, (message != null) ? message :" unknown error message");
    }

    public void saveErrorMessage(String class_name, String message) {
        try {
            // A new helper and writable database are opened on every call. Any exception,
            // including one from a missing AppCore or activity, ends in the catch below and is
            // only logged.
            DatabaseHelper databaseHelper = new DatabaseHelper(getAppCore().getAppCurrentActivity());
            final SQLiteDatabase sdb = databaseHelper.getWritableDatabase();

            if (null != sdb) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("error_class_name", class_name);
                contentValues.put("error_log_message", message);

                // The table name is resolved from the ERROR_LOG schema entry, and one row holding
                // the two columns above is inserted.
                final String tableName = databaseHelper.getTableName(DatabaseTableSchema.DB_TABLE.ERROR_LOG);
                sdb.insert(tableName, null, contentValues);
                sdb.close();
            }
        } catch(Exception e) {
            Log.e("", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

    }

}
