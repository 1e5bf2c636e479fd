/*
 * Keeps the driver's current orders in a concurrent map keyed by order id, alongside an array that
 * tallies counted orders per state_cd. add, the state-change methods, remove and reorder adjust
 * that tally step by step, while addAll and clear rebuild it from scratch through calculateCount.
 * Every path applies the same counting rules: bound secondary orders in STATE_2 are skipped,
 * STATE_3 orders count only when mask 2 is set in driver_order_flag, and orders with the standby
 * extra flag count only once above STATE_2. The step-by-step updates assume each stored state_cd
 * still matches the state it was tallied under.
 */
package norsaria.driver.mobileapp.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.tsutility.OrderSortUtil;

public class ContainerOrderPool {

    /**
     * Sized to the number of ORDER_STATE values, so any ordinal is a valid index; read through
     * getCount(int).
     */
    private int[] m_order_state_count_array;
    /**
     * Orders keyed by order_id, created with an initial capacity of 500.
     */
    private ConcurrentHashMap<Long,ObjOrder> m_map;


    public ContainerOrderPool() {
        m_order_state_count_array = new int[ObjOrder.ORDER_STATE.values().length];
        m_map = new ConcurrentHashMap<Long,ObjOrder>(500);
    }

    // Bound sub-orders in STATE_2 are not counted separately
    private boolean shouldCountOrder(int state_cd, long order_id, long bind_order_id) {
        // For example, order 10 bound to 7 in STATE_2 gives false, order 7 bound to itself gives
        // true, and a bind_order_id of zero or below gives true in any state.
        return ObjOrder.ORDER_STATE.STATE_2.ordinal() != state_cd || 0 >= bind_order_id || order_id == bind_order_id;
    }

    private void decrementStateCount(int state_cd) {
        // The tally never drops below zero, and a state code past the end of the array is ignored.
        if (m_order_state_count_array != null &&
            state_cd < m_order_state_count_array.length &&
            m_order_state_count_array[state_cd] > 0)
        {
            m_order_state_count_array[state_cd]--;
        }
    }

    private void incrementStateCount(int state_cd) {
        if (m_order_state_count_array != null &&
            state_cd < m_order_state_count_array.length)
        {
            m_order_state_count_array[state_cd]++;
        }
    }

    /**
     * Returns false when the order is rejected outright, and also when a new STATE_3 order lacks
     * mask 2; that order is still stored, just not counted. A duplicate id keeps the existing
     * entry, counts nothing and returns true.
     */
    public boolean add(ObjOrder order, int my_driver_id) {
        // Running or finished orders are only kept when they belong to this driver
        if ((order.isRunningOrder() == true || order.isDoneOrder() == true) && order.driver_id != my_driver_id)
            return false;
        if (order.isRemoveOrder())
            return false;
        if (m_map.containsKey(order.order_id) == false) {
            m_map.put(order.order_id, order);
            if (0 < order.bind_order_id){
                // The link is only counted when the order it is bound to is already in the map, so
                // the order in which orders are added changes bind_order_count.
                ObjOrder mainOrder = m_map.get(order.bind_order_id);
                if (mainOrder != null) {
                    mainOrder.bind_order_count++;
                }
            }
            //오더카운트
            if (ObjOrder.ORDER_STATE.STATE_3.ordinal() == order.state_cd) {
                if ((order.driver_order_flag & 2) <= 0)
                    return false;
            }
            // A standby-flagged order at or below STATE_2 is stored but not tallied; above STATE_2
            // it counts like any other order.
            if ((order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                if (ObjOrder.ORDER_STATE.STATE_2.ordinal() < order.state_cd) {
                    if (true == shouldCountOrder(order.state_cd, order.order_id, order.bind_order_id)){
                        incrementStateCount(order.state_cd);
                    }
                }
            }else {
                if (true == shouldCountOrder(order.state_cd, order.order_id, order.bind_order_id)){
                    incrementStateCount(order.state_cd);
                }
            }
        }
        return true;
    }

    public void addAll(ArrayList<ObjOrder> _list, int my_driver_id) {
        // The counts raised by each add are discarded by the calculateCount rebuild, which applies
        // the same rules, so the final tally comes from the rebuild.
        m_map.clear();
        for (ObjOrder item : _list) {
            if (item != null) {
                this.add(item, my_driver_id);
            }
        }
        calculateCount();
    }

    public void addBlinkEffect(long order_id) {
        ObjOrder item = get(order_id);
        if (item != null) {
            item.m_is_blink = true;
        }
    }

    /**
     * Only takes the order out of its old state's tally; the new state is never added, so the
     * summed counts stay one lower until calculateCount runs.
     */
    public void baechaChangeState(long order_id, int _changeStateCd) {
        ObjOrder item = get(order_id);
        if (item != null) {
            if (item.state_cd != _changeStateCd) {

                boolean isBaechaExceptBaechaStandby = true;

                // Mirrors add: a standby order at or below STATE_2 was never tallied, so nothing
                // is subtracted for it.
                if ((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                    if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= item.state_cd) {
                        isBaechaExceptBaechaStandby = false;
                    }
                }

                if (isBaechaExceptBaechaStandby) {
                    if (true == shouldCountOrder(item.state_cd, item.order_id, item.bind_order_id))
                        decrementStateCount(item.state_cd);
                }


                item.state_cd = _changeStateCd;


            }
        }
    }

    /**
     * Recomputes every count from the map, applying the same three rules that add uses, so it
     * resets any drift from the step-by-step updates.
     */
    public void calculateCount() {
        //초기화
        for (int i = 0; i < m_order_state_count_array.length; i++) {
            m_order_state_count_array[i] = 0;
        }
        //셋팅
        for (ObjOrder obj : m_map.values()) {
            if( obj != null ){
                if (obj.state_cd < m_order_state_count_array.length) {
                    // Three conditions: the order passes shouldCountOrder, it is not STATE_3
                    // unless mask 2 is set, and it is not a standby order at or below STATE_2.
                    if (shouldCountOrder(obj.state_cd, obj.order_id, obj.bind_order_id)
                            && (ObjOrder.ORDER_STATE.STATE_3.ordinal() != obj.state_cd || (obj.driver_order_flag & 2) > 0)
                            && ((obj.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) <= 0 || ObjOrder.ORDER_STATE.STATE_2.ordinal() < obj.state_cd)) {
                        m_order_state_count_array[obj.state_cd]++;
                    }
                }
            }
        }
    }

    /**
     * Returns the stored order, or null for an unknown id. An order moved into STATE_3 is returned
     * uncounted whatever its driver_order_flag holds; other targets are counted under the bind and
     * standby rules.
     */
    public ObjOrder changeState(long order_id, int _changeStateCd) {
        ObjOrder item = get(order_id);
        if (item != null) {
            if (item.state_cd != _changeStateCd) {

                boolean isBaechaExceptBaechaStandby = true;

                if ((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                    if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= item.state_cd) {
                        isBaechaExceptBaechaStandby = false;
                    }
                }

                if (isBaechaExceptBaechaStandby) {
                    if (true == shouldCountOrder(item.state_cd, item.order_id, item.bind_order_id))
                        decrementStateCount(item.state_cd);
                }


                item.state_cd = _changeStateCd;
                //오더카운트
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal() == item.state_cd) {
                    return item;
                } else {
                    if (true == shouldCountOrder(_changeStateCd, item.order_id, item.bind_order_id)){
                        isBaechaExceptBaechaStandby = true;

                        // The standby check here reads the new state_cd. For example, a standby
                        // order going from STATE_2 to a higher state has nothing subtracted but is
                        // added to the new state.
                        if ((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                            if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= item.state_cd) {
                                isBaechaExceptBaechaStandby = false;
                            }
                        }

                        if (isBaechaExceptBaechaStandby){
                            incrementStateCount(item.state_cd);
                        }
                    }
                }
            }
        }

        return item;
    }

    public void clear() {
        m_map.clear();
        calculateCount();
    }

    public boolean containsKey(long order_id) {
        return m_map.containsKey(order_id);
    }

    public ObjOrder get(long order_id) {
        // Returns null for an unknown id.
        if (m_map.containsKey(order_id) == true) {
            return m_map.get(order_id);
        }
        return null;
    }

    public int getCount() {
        return m_map.size();
    }

    public ArrayList<ObjOrder> getList() {
        if (m_map.size() == 0) {
            return new ArrayList<ObjOrder>();
        } else {
            // A new list of the same order objects, so changing the list leaves the map alone, but
            // changing an order changes the stored one.
            return new ArrayList<ObjOrder>(m_map.values());
        }
    }

    public ArrayList<ObjOrder> getSortList() {
        if (m_map.size() == 0) {
            // Returns null here when the pool is empty, whereas getList returns an empty list.
            return null;
        } else {
            ArrayList<ObjOrder> array_data = new ArrayList<ObjOrder>(m_map.values());
            // Sorted by OrderSortUtil.SortUrgency on a copy, so the map itself has no order.
            Collections.sort(array_data, OrderSortUtil.SortUrgency);
            return array_data;
        }

    }

    public void remove(long order_id) {
        if (m_map.containsKey(order_id) == true) {
            ObjOrder mainOrder = m_map.get(order_id);

            if (mainOrder != null) {
                // Undoes the increment made by add on the order this one is bound to.
                if (0 < mainOrder.bind_order_id){
                    ObjOrder subOrder = m_map.get(mainOrder.bind_order_id);
                    if (subOrder != null)
                        subOrder.bind_order_count--;
                }
            }

            ObjOrder obj;
            boolean isStandbyOrder = true;
            // The state is read before removal so that the count is taken from the state the order
            // was tallied under.
            if( shouldCountOrder(mainOrder.state_cd, mainOrder.order_id, mainOrder.bind_order_id) ){
                int lastOrderStateCd = mainOrder.state_cd;
                obj = m_map.remove(order_id);

                if ((mainOrder.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                    if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= lastOrderStateCd) {
                        isStandbyOrder = false;
                    }
                }

                if( obj != null ){
                    if (isStandbyOrder){
                        decrementStateCount(lastOrderStateCd);
                    }
                }
            }else {
                obj = m_map.remove(order_id);
            }
        }
    }

    /**
     * Decides the count from the passed object's state and flags, not from the stored entry, and
     * only decrements when an entry with that id was actually removed; bind_order_count is not
     * touched.
     */
    public void reorder(ObjOrder reorderObj) {
        ObjOrder obj;
        boolean isStandbyOrder = true;
        if (shouldCountOrder(reorderObj.state_cd, reorderObj.order_id, reorderObj.bind_order_id)) {
            int lastOrderStateCd = reorderObj.state_cd;
            obj = m_map.remove(reorderObj.order_id);

            if ((reorderObj.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0) {
                if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= lastOrderStateCd) {
                    isStandbyOrder = false;
                }
            }
            if (obj != null) {
                if (isStandbyOrder) {
                    decrementStateCount(lastOrderStateCd);
                }
            }
        } else {
            obj = m_map.remove(reorderObj.order_id);
        }
    }

    public int getCount(int stateCd) {
        // A state code outside the array gives 0.
        if (m_order_state_count_array != null && stateCd < m_order_state_count_array.length) {
            return m_order_state_count_array[stateCd];
        }
        return 0;
    }

    /**
     * The STATE_3 check uses the driver_order_flag passed in, not the one on the order, and that
     * value is not stored on the order. Below mask 2 the order leaves its old count and joins no
     * new one.
     */
    public void changeState(long order_id, int _changeStateCd, int driver_order_flag) {
        ObjOrder item = get(order_id);
        if (item != null) {
            if (item.state_cd != _changeStateCd) {

                boolean isBaechaExceptBaechaStandby = true;

                if ((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                    if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= item.state_cd) {
                        isBaechaExceptBaechaStandby = false;
                    }
                }

                if (isBaechaExceptBaechaStandby) {
                    if (true == shouldCountOrder(item.state_cd, item.order_id, item.bind_order_id))
                        decrementStateCount(item.state_cd);
                }


                item.state_cd = _changeStateCd;
                //오더카운트
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal() == item.state_cd) {
                    if ((driver_order_flag & 2) <= 0)
                        return;
                }
                if (true == shouldCountOrder(_changeStateCd, item.order_id, item.bind_order_id)){
                    isBaechaExceptBaechaStandby = true;

                    if ((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0){
                        if (ObjOrder.ORDER_STATE.STATE_2.ordinal() >= item.state_cd) {
                            isBaechaExceptBaechaStandby = false;
                        }
                    }

                    if (isBaechaExceptBaechaStandby){
                        incrementStateCount(item.state_cd);
                    }

                }

            }
        }
    }
}
