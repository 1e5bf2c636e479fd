/*
 * Tracks open activities and the dialogs each has shown, so they can be dismissed and finished
 * together. addActivity records each activity once and makes it current. addDialog shows a dialog
 * on the current activity and files it under that activity in m_dialog_map, and clearDialog,
 * removeDialog and delActivity undo those entries. clearActivity dismisses every tracked dialog
 * and finishes every tracked activity. Toasts always go to the most recently added activity.
 */
package norsaria.driver.mobileapp.tsutility

import android.os.Looper
import android.view.View

import java.util.concurrent.ConcurrentHashMap

import norsaria.driver.mobileapp.custom.CustomDialog
import norsaria.driver.mobileapp.custom.CustomDialogListener
import norsaria.driver.mobileapp.custom.CustomToastView
import norsaria.driver.mobileapp.ui.MainActivity
import norsaria.driver.mobileapp.ui.base.BaseActivity

class ActivityUtil {

    private var m_activitys: ArrayList<BaseActivity>? = ArrayList()
    private var m_dialog_map: ConcurrentHashMap<BaseActivity, ArrayList<CustomDialog>>? = ConcurrentHashMap()

    private var m_cur_activity: BaseActivity? = null
    private var m_main_activity: BaseActivity? = null

    fun addActivity(_activity: BaseActivity) {
        if (_activity is MainActivity)
            m_main_activity = _activity

        m_cur_activity = _activity

        // Compared by identity, so adding the same activity twice only makes it current again and
        // does not duplicate it in the list.
        if (m_activitys!!.none { it === _activity }) {
            m_activitys!!.add(_activity)
        }
    }

    fun addDialog(_title: String?, _body: String?, _btnCancel: String?, _btnCenter: String?, _btnOk: String?, _listener: CustomDialogListener?, _view: View?, _is_copy: Boolean): CustomDialog? {
        // Off the main thread nothing is shown and null is returned, because dialogs have to be
        // created on the UI thread. On the main thread a current activity is required, since
        // curActivity!! throws if addActivity was never called.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val dialog = CustomDialog(curActivity, _title, _body, _btnCancel, _btnCenter, _btnOk, _listener, _view, _is_copy, curActivity)
            dialog.setCancelable(false)
            dialog.show()

            if (m_dialog_map!!.containsKey(curActivity!!)) {
                m_dialog_map!![curActivity!!]!!.add(dialog)
            } else {
                val list = ArrayList<CustomDialog>()
                if (list.add(dialog))
                    m_dialog_map!![curActivity!!] = list
            }

            return dialog
        }

        return null
    }

    fun clearActivity() {
        if (m_activitys != null) {
            for (activity in m_activitys!!) {
                clearDialog(activity)
                activity.finish()
            }
            m_activitys!!.clear()
        }
    }

    fun clearDialog(_activity: BaseActivity?) {
        // _activity!! throws on null, so callers must pass a real activity.
        if (m_dialog_map!!.containsKey(_activity!!)) {
            for (dialog in m_dialog_map!![_activity]!!) {
                if (dialog != null && dialog.isShowing)
                    dialog.dismiss()
            }
            m_dialog_map!![_activity]!!.clear()
            m_dialog_map!!.remove(_activity)
        }
    }

    fun delActivity(_activity: BaseActivity) {
        clearDialog(_activity)
        // Clearing the dialogs first means none stays on screen for an activity that is no longer
        // tracked.
        m_activitys!!.remove(_activity)
    }

    fun findDialog(_activity: BaseActivity?, _dialog: CustomDialog?): CustomDialog? {
        if (m_dialog_map!!.containsKey(_activity!!) && _dialog != null) {
            for (dialog in m_dialog_map!![_activity]!!) {
                if (dialog === _dialog) {
                    return dialog
                }
            }
        }

        return null
    }

    val curActivity: BaseActivity?
        get() = m_cur_activity

    fun getMainActivity(): BaseActivity? {
        return m_main_activity
    }

    fun getSize(): Int {
        return m_activitys!!.size
    }

    fun removeDialog(_activity: BaseActivity?, _dialog: CustomDialog?) {
        if (_dialog != null) {
            if (_dialog.isShowing)
                _dialog.dismiss()

            // The dialog is dismissed even when it is not filed under _activity; only the map
            // removal depends on that, and an emptied list stays in the map.
            if (m_dialog_map!!.containsKey(_activity!!))
                m_dialog_map!![_activity]!!.remove(_dialog)
        }
    }

    /* Toast Message */
    fun showToast(_msg: String?) {
        if (curActivity != null) {
            curActivity!!.runOnUiThread {
                showToastIfAlive(_msg)
            }
        }
    }

    /**
     * Checked again on the UI thread because the activity may have started finishing between
     * posting and running.
     */
    private fun showToastIfAlive(_msg: String?) {
        if (curActivity == null) {
            return
        }

        if (curActivity!!.isFinishing) {
            return
        }

        CustomToastView.show(curActivity, _msg)
    }

}
