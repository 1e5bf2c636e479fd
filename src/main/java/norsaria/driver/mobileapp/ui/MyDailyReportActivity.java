/*
 * Reuses the date-range list screen with a different title, procedure, adapter and document field.
 * The base class drives requests and display, calling these overrides.
 */
package norsaria.driver.mobileapp.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.object.ObjDriverDailyReportList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverDailyReportAdapter;

// 개인별 일매출 보고서: 통장내역과 같은 기간 조회 목록 화면입니다.
public class MyDailyReportActivity extends DriverCashPointListActivity {

    /**
     * Created by createAdapter during the base onCreate, before fillAdapter is first called.
     */
    private RecycleViewDriverDailyReportAdapter m_daily_report_adapter = null;

    @Override
    protected String getScreenTitle() {
        return "일매출 보고서";
    }

    @Override
    protected ProtocolHttpRest.HTTP getListProcedure() {
        return ProtocolHttpRest.HTTP.DRIVER_DAILY_REPORT;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return m_daily_report_adapter = new RecycleViewDriverDailyReportAdapter(this, null);
    }

    @Override
    protected void clearListData() {
        // Runs before each request so that rows from the previous range cannot be shown.
        getAppCore().getAppDoc().mMyDailyReport = null;
    }

    // 일매출 결과를 어댑터에 채웁니다.
    @Override
    protected void fillAdapter() {
        // This override is required, because the base version uses an adapter this subclass never
        // creates.
        m_daily_report_adapter.clearItem();
        if(null != getAppCore().getAppDoc().mMyDailyReport) {
            ArrayList<ObjDriverDailyReportList.Item> rows = getAppCore().getAppDoc().mMyDailyReport.getList();
            if(null != rows) {
                for(ObjDriverDailyReportList.Item item : rows) {
                    if(null != item)
                        m_daily_report_adapter.addItem(item);
                }
            }
        }
    }
}
