/*
 * Declares serializable shapes for named map areas: each area carries a raw polygon string and a
 * list of longitude/latitude points, plus UI selection and visibility flags.
 */
package norsaria.driver.mobileapp.ui.area.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class Area {
    /**
     * Defaults let decoding succeed when keys are missing; fields without SerialName use their
     * Kotlin names as keys.
     */
    @Serializable
    data class AreaItem(
        val nid: Long = 0,
        @SerialName("arv_area_name")
        val areaName: String = "",
        @SerialName("arv_area_polygon_string")
        val areaPolygonString: String = "",
        val areaList: List<AreaPolyGonItem> = emptyList(),
        @SerialName("arv_area_info_flag")
        val areaInfoFlag: Int = 0,
        val isSelected: Boolean = false,
        val isVisible: Boolean = true,
    )

    @Serializable
    data class AreaList(val list: List<AreaItem>)

    @Serializable
    data class AreaPolyGonItem(val lng: Double = 0.0, val lat: Double = 0.0)

    /**
     * Each inner list holds the vertices of one polygon.
     */
    @Serializable
    data class AreaPolyGonList(val areaList: List<List<AreaPolyGonItem>>)
}
