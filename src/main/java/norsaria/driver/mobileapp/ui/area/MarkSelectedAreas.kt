package norsaria.driver.mobileapp.ui.area

import norsaria.driver.mobileapp.ui.area.model.Area

/**
 * 선택된 구역 기준으로 구역 목록의 선택/활성 상태를 갱신한 새 목록을 만듭니다.
 * 선택된 구역이 있으면 해당 구역만 선택·활성 상태로, 나머지는 비활성 상태로 바꾸고,
 * 선택된 구역이 없으면 전체를 선택 해제·활성 상태로 바꿉니다.
 */
internal class MarkSelectedAreas :
    suspend (List<Area.AreaItem>, Area.AreaItem) -> ArrayList<Area.AreaItem> {

    /**
     * An nid of 0 or below means no selection. Items other than the selected one keep their
     * isSelected value and are only hidden. For example, with nids 1, 2 and 3 and 2 selected, 1
     * and 3 are hidden and 2 is selected and visible.
     */
    override suspend fun invoke(
        items: List<Area.AreaItem>,
        selected: Area.AreaItem
    ): ArrayList<Area.AreaItem> = arrayListOf<Area.AreaItem>().also { state ->
        if (0L < selected.nid) {
            items.forEach {
                state.add(
                    if (it.nid == selected.nid) {
                        it.copy(
                            isSelected = true,
                            isVisible = true
                        )
                    } else {
                        it.copy(
                            isVisible = false
                        )
                    }
                )
            }
        } else {
            items.forEach {
                state.add(
                    it.copy(
                        isSelected = false,
                        isVisible = true
                    )
                )
            }
        }
    }
}
