/*
 * Defines the closed set of messages passed through the app's event flows. General events carry a
 * numeric kind, result fields and an untyped payload. The list and queue variants carry
 * collections, and Toast carries text to show.
 */
package norsaria.driver.mobileapp.event

import java.util.Queue

sealed class AppEvent {
    companion object {
        /**
         * Default kind for any event built without a number.
         */
        const val EMPTY = -99
        const val GPS_UPDATE = 1001
        const val ASSIGN_EXIT = 1002
    }

    data class Event(
        val num: Int = EMPTY,
        val retCd: Int = 0,
        val retVal: Long = 0L,
        val retMsg: String = "",
        val message: String = "",
        val data: Any? = null
    ): AppEvent()

    data class EventList(
        val num: Int = EMPTY,
        val list: List<*> = emptyList<Any>(),
        val key: Long = 0L,
        val value: Int = 0,
        val data: Any? = null
    ): AppEvent()

    data class EventQueue(
        val num: Int = EMPTY,
        val list: Queue<*>? = null,
        val key: Long = 0L,
        val value: Int = 0,
        val data: Any? = null
    ): AppEvent()

    data class Toast(
        val message: String = "",
        val duration: Int = 0
    ): AppEvent()
}
