/*
 * Builds an MPAndroidChart line data set in which one point at a time is highlighted with its own
 * icon and value text color, while the other points keep the default styling. The nested Builder
 * collects optional styling and passes it to the constructor, and the init block applies each
 * option that is non-null. The highlight starts on the last entry, and highlightPosition moves it
 * by swapping icons and colors between the old index and the new one.
 */
package norsaria.driver.mobileapp.tsutility.chart.model

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

class ChartLineDataSet(
    private val entries: List<Entry>,
    private val defaultPointDrawable: Drawable?,
    private val defaultValueColor: Int?,
    private val highlightedPointDrawable: Drawable?,
    private val highlightedValueColor: Int?,
    private val valueTextSize: Int?,
    private val valueTypeFace: Typeface?,
    private val valueTextFormatter: ValueFormatter?,
    private val lineColor: Int?
) : LineDataSet(entries, "") {

    // 현재 꼭지점이 강조표시 되는 꼭지점 위치를 가져오려면 아래의 변수를 이용합니다.
    // 기본적으로 가장 오른쪽에 위치해있는 값이 할당됩니다.
    var highlightedPosition: Int = entries.size - 1

    /**
     * Any option left null is skipped, so the LineDataSet keeps its own default for it.
     */
    init {
        // 꼭지점 기본 아이콘 설정
        defaultPointDrawable?.let {
            for(i in 0 until entryCount) {
                getEntryForIndex(i).icon = defaultPointDrawable
            }
        }

        // Local list of per-point value text colors, holding one color per entry when
        // defaultValueColor is set; it shadows the data set's line colors, which are reached below
        // as this.colors.
        val colors = arrayListOf<Int>()
        // 꼭지점 기본 텍스트 색상 설정
        defaultValueColor?.let {
            for(i in 0 until entryCount) {
                colors.add(defaultValueColor)
            }
        }

        // 강조되는 꼭지점 스타일링 추가
        // 강조되는 지점의 아이콘 설정
        highlightedPointDrawable?.let {
            // With no entries highlightedPosition is -1, so the highlight steps are skipped.
            if(highlightedPosition >= 0) {
                getEntryForIndex(highlightedPosition).icon = highlightedPointDrawable
            }
        }

        // 강조되는 꼭지점 텍스트 색상 설정
        highlightedValueColor?.let {
            // Overwrites the highlighted slot before the list is applied below; without a default
            // color the list is empty and nothing changes.
            if(highlightedPosition >= 0 && highlightedPosition < colors.size) {
                colors[highlightedPosition] = highlightedValueColor
            }
        }

        // ===== 그래프 텍스트 스타일링 설정 =====
        // 그래프 값 텍스트 글씨체 설정
        valueTypeFace?.let {
            valueTypeface = it
        }

        // 그래프 값 텍스트 사이즈 설정
        valueTextSize?.let {
            setValueTextSize(it.toFloat())
        }

        // 그래프 텍스트 표현 포맷 설정
        valueTextFormatter?.let {
            this.valueFormatter = it
        }

        // 선의 색상 설정
        lineColor?.let {
            // Clears the library's default line colors so the line is drawn only in lineColor.
            resetColors()
            this.colors.add(it)
        }
        this.setAxisDependency(YAxis.AxisDependency.LEFT)
        // Turns off the library's highlight lines, so a highlight shows only through the icon and
        // value color set here.
        setDrawHighlightIndicators(false)

        // The list is applied only when it holds one color per entry, which is the case when
        // defaultValueColor was set; otherwise the library's value colors stay.
        if(colors.size == entries.size) setValueTextColors(colors)
    }

    /**
     * 강조되는 꼭지점 위치를 업데이트 할때 사용하는 함수
     * */
    fun highlightPosition(position: Int) {
        // position must be a valid entry index. Icons are swapped only if both drawables were
        // given, and colors only if both colors were; the new index is set first and the old one
        // is reset second. Nothing here redraws the chart.
        highlightedPointDrawable?.let {_ ->
            defaultPointDrawable?.let {
                entries[position].icon = highlightedPointDrawable
                entries[highlightedPosition].icon = defaultPointDrawable
            }
        }

        highlightedValueColor?.let {_ ->
            defaultValueColor?.let {
                valueColors[position] = highlightedValueColor
                valueColors[highlightedPosition] = defaultValueColor
            }
        }
        // This is stored last so the swaps above can still read the previous index.
        highlightedPosition = position
    }

    /**
     * Collects optional styling through chained setters that return the builder; any option never
     * set reaches the constructor as null.
     */
    class Builder(private val dataList: List<Entry>) {
        private var defaultPointDrawable: Drawable? = null
        private var defaultValueColor: Int? = null
        private var highlightedPointDrawable: Drawable? = null
        private var highlightedValueColor: Int? = null
        private var valueTextSize: Int? = null
        private var valueTypeFace: Typeface? = null
        private var valueTextFormatter: ValueFormatter? = null
        private var lineColor: Int? = null

        fun build(): ChartLineDataSet {
            return ChartLineDataSet(
                entries = dataList,
                valueTextFormatter = valueTextFormatter,
                defaultPointDrawable = defaultPointDrawable,
                defaultValueColor = defaultValueColor,
                highlightedPointDrawable = highlightedPointDrawable,
                highlightedValueColor = highlightedValueColor,
                valueTextSize = valueTextSize,
                valueTypeFace = valueTypeFace,
                lineColor = lineColor
            )
        }

        fun defaultPointDrawable(drawable: Drawable?) = apply {
            this.defaultPointDrawable = drawable
        }

        fun defaultValueColor(color: Int) = apply {
            this.defaultValueColor = color
        }

        fun highlightedPointDrawable(drawable: Drawable?) = apply {
            this.highlightedPointDrawable = drawable
        }

        fun highlightedValueColor(color: Int) = apply {
            this.highlightedValueColor = color
        }

        fun valueTextSize(dp: Int) = apply {
            this.valueTextSize = dp
        }

        fun valueTypeFace(typeface: Typeface) = apply {
            this.valueTypeFace = typeface
        }

        fun valueTextFormatter(formatter: ValueFormatter) = apply {
            this.valueTextFormatter = formatter
        }

        fun lineColor(color: Int) = apply {
            this.lineColor = color
        }
    }
}
