package norsaria.driver.mobileapp.tsutility.chart

import androidx.databinding.BindingAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData

// activity_my_info 의 app:initChart: 차트를 처음 그릴 때 데이터가 있으면 넣고 다시 그린다.
@BindingAdapter("initChart")
fun initChart(chart: LineChart, data: LineData?) {
    if (null != data) chart.data = data
    chart.invalidate()
}
