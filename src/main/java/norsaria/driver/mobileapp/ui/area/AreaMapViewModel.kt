/*
 * Holds the state of an area map screen, where polygon areas are loaded, selected, drawn, saved,
 * deleted and copied through AreaMapRepository. Init sets the repository's Retrofit base address
 * and then loads all areas, decoding each polygon string into a list of points in _polyGonList.
 * polyGonList combines that list with selAreaItem through MarkSelectedAreas and keeps sharing for
 * 1000 ms after the last subscriber leaves. New areas are drawn into tempPolyGonList and sent as a
 * WKT POLYGON string. Save, delete and copy each set _resultSaveData to Loading and pass the
 * repository flow to a handler object.
 */
package norsaria.driver.mobileapp.ui.area

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.naver.maps.geometry.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.di.DefaultDispatcher
import norsaria.driver.mobileapp.di.IoDispatcher
import norsaria.driver.mobileapp.di.MainDispatcher
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.resources.ResourceContextService
import norsaria.driver.mobileapp.retrofit.ResultApi
import norsaria.driver.mobileapp.tsutility.Utility
import norsaria.driver.mobileapp.tsutility.UtilityConvertToDataClassClosure
import norsaria.driver.mobileapp.ui.area.model.Area
import norsaria.driver.mobileapp.ui.area.model.AreaMapRepository

/**
 * Hilt injects the repository, a resource service and three coroutine contexts tagged main, IO and
 * default.
 */
@HiltViewModel
class AreaMapViewModel @Inject constructor(
    private val repository: AreaMapRepository,
    private val resourceContextService: ResourceContextService,
    @MainDispatcher private val mainContext: CoroutineContext,
    @IoDispatcher private val ioContext: CoroutineContext,
    @DefaultDispatcher private val defaultDispatcher: CoroutineContext,
) : ViewModel() {

    internal val _polyGonList = MutableStateFlow<List<Area.AreaItem>>(emptyList()) // 전체 구역리스트(DB)
    /**
     * This is shared by save, delete and copy, so only one outcome is visible at a time;
     * setResultNull resets it.
     */
    internal val _resultSaveData = MutableStateFlow<ResultApi<ProcedureResult>>(ResultApi.NullResult())
    /**
     * Points are kept in click order as (lng, lat) and are only read when setLocateAreaAdd builds
     * the WKT.
     */
    val tempPolyGonList = ArrayList<Area.AreaPolyGonItem>() // 신규구역 만드는 버퍼
    val resultSaveData : StateFlow<ResultApi<ProcedureResult>> = _resultSaveData.asStateFlow()
    val isNewDrawCheck = MutableStateFlow<Boolean>(false)
    /**
     * An AreaItem with nid 0 means nothing is selected, which setLocateAreaDel checks.
     */
    var selAreaItem = MutableStateFlow(Area.AreaItem(0L))

    // 전체 polygon 목록 + 선택된 polygon 하이라이트 처리
    val polyGonList: StateFlow<List<Area.AreaItem>> =
        combine(_polyGonList, selAreaItem, MarkSelectedAreas())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(1000),
            initialValue = emptyList()
        )
    init {
        viewModelScope.launch {
            // Without a REST address the repository is never configured and no list is loaded.
            val b_rest = appCore?.appDoc?.mAppWebAddress?.b_rest ?: return@launch
            repository.setRetrofit(b_rest)
            loadPolyGonList() // retrofit 셋팅된뒤에 리스트 불러오기
        }
    }

    internal suspend fun loadPolyGonList() {
        // collectLatest cancels the decoding of an older emission when a newer one arrives.
        repository.getPolyGonList(loginKey).collectLatest { result ->
            if (result is ResultApi.Success) {
                val list = ArrayList<Area.AreaItem>()
                for (item in result.data.list) {
                    val jsonString = Utility.getJsonStringFromGeographyPolygonString(item.areaPolygonString)
                    val module = Json(builderAction = UtilityConvertToDataClassClosure)
                    val data = module.decodeFromString<List<Area.AreaPolyGonItem>>(jsonString)
                    list.add(item.copy(areaList = data))
                }
                // Only Success replaces the list, and any other result keeps the previous areas.
                _polyGonList.emit(list)
            }
        }
    }

    // 전체 구역설정값을 메인 mPolyGonList 배열로 변경해주기
    internal suspend fun buildPolyGonList() {
        val allPolygons = ArrayList<ArrayList<LatLng>>()
        for (item in _polyGonList.value) {
            val points = ArrayList<LatLng>()
            if (item.areaList.isNotEmpty()) {
                for (point in item.areaList) {
                    points.add(LatLng(point.lat, point.lng))
                }
                // 마지막 시작점으로 끝 닫기 ..
                val firstPoint = item.areaList.firstOrNull()
                // Repeating the first point closes the ring, so 3 stored points become 4 LatLngs.
                if(firstPoint != null) points.add(LatLng(firstPoint.lat, firstPoint.lng))
            }
            // Empty areas still add an empty list, so indices stay aligned with _polyGonList.
            allPolygons.add(points)
        }
        // If AppCore or its appDoc is null, the built polygons are discarded.
        appCore?.appDoc?.mPolyGonList = allPolygons
    }

    fun addPolyGonList(lng: Double, lat: Double) {
        tempPolyGonList.add(Area.AreaPolyGonItem(lng, lat))
    }

    fun clearPolyGonList() {
        tempPolyGonList.clear()
    }

    val appCore: AppCore?
        get() {
            // The singleton is looked up again on every access rather than cached.
            return AppCore.getInstance()
        }

    val loginKey: String
        get() {
            return appCore?.appDoc?.loginKey ?: ""
        }

    val tempPolyGonSize: Int
        get() {
            return tempPolyGonList.size
        }

    fun ioContext(): CoroutineContext {
        return ioContext
    }

    fun mainContext(): CoroutineContext {
        return mainContext
    }

    fun onClickLocateAreaClick(areaItem: Area.AreaItem) {
        viewModelScope.launch(ioContext) {
            // Tapping the area that is already selected clears the selection, and tapping any
            // other area selects it.
            if(selAreaItem.value.nid == areaItem.nid) {
                selAreaItem.emit(Area.AreaItem())
            } else {
                selAreaItem.emit(areaItem)
            }
        }
    }

    fun onClickNewDraw() {
        isNewDrawCheck.value = !isNewDrawCheck.value
    }

    fun setLocateAreaAdd(name: String) {
        viewModelScope.launch(ioContext) {
            _resultSaveData.value = ResultApi.Loading()
            var newWkt = ""
            for (item in tempPolyGonList) {
                // Each point after the first is preceded by ", ", giving "lng lat, lng lat" in WKT
                // x-y order.
                newWkt = if(newWkt.isNotEmpty()) "$newWkt, " else ""
                newWkt += "${item.lng} ${item.lat}"
            }
            val item = tempPolyGonList.first()
            // The first point is appended again to close the ring. For example, (127.0,37.5),
            // (127.1,37.5), (127.1,37.6) become POLYGON((127.0 37.5, 127.1 37.5, 127.1 37.6, 127.0
            // 37.5)).
            newWkt += ", ${item.lng} ${item.lat}"
            newWkt = "POLYGON((" + newWkt + "))"
            repository.setPolyGonSave(loginKey, name, newWkt).collectLatest(SaveResultHandler(this@AreaMapViewModel))
        }
    }

    fun setLocateAreaDel() {
        // Returns before any request when no area is selected, leaving _resultSaveData unchanged.
        if (selAreaItem.value.nid <= 0) return
        viewModelScope.launch(ioContext) {
            _resultSaveData.value = ResultApi.Loading()
            repository.setPolyGonDel(loginKey, selAreaItem.value.nid)
                .collectLatest(DeleteResultHandler(this@AreaMapViewModel, this))
        }
    }

    fun setLocateAreaObjCopy() {
        viewModelScope.launch(ioContext) {
            _resultSaveData.value = ResultApi.Loading()
            val doc = appCore?.appDoc ?: return@launch
            // The copy request needs the company_id from the HTTP login info, so it stops without
            // it.
            val loginInfo = doc.mLoginInfoHttp ?: return@launch
            repository.setPolyGonCopy(loginKey, companyId = loginInfo.company_id).collectLatest(FetchResultHandler(this@AreaMapViewModel))
        }
    }

    fun setResultNull() {
        _resultSaveData.value = ResultApi.NullResult()
    }
}
