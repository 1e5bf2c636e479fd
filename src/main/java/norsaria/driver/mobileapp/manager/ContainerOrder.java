/*
 * Orders in a map keyed by order_id. Re-adding a known id merges the new data into the stored
 * ObjOrder via setData, keeping the same object for anyone holding it.
 */
package norsaria.driver.mobileapp.manager;

import java.util.ArrayList;
import java.util.HashMap;

import norsaria.driver.mobileapp.object.ObjOrder;

public class ContainerOrder {

    private HashMap<Long,ObjOrder> m_map;

    public ContainerOrder() {
        m_map = new HashMap<Long,ObjOrder>(500);
    }

    public void add(ObjOrder order) {
        if (m_map.containsKey(order.order_id) == false) {
            m_map.put(order.order_id, order);
        } else {
            ObjOrder set = m_map.get(order.order_id);
            if (set != null) {
                set.setData(order);
            }
        }
    }

    /**
     * Clears first, skips nulls, and merges later duplicates into the first order with that id.
     */
    public void addAll(ArrayList<ObjOrder> _list) {
        m_map.clear();
        for (ObjOrder item : _list) {
            if (item != null) {
                this.add(item);
            }
        }
    }

    public void clear() {
        m_map.clear();
    }

    public ObjOrder get(long order_id) {
        if (m_map.containsKey(order_id) == true) {
            return m_map.get(order_id);
        }
        return null;
    }

    /**
     * Returns null for an empty container, else a new unordered list.
     */
    public ArrayList<ObjOrder> getList() {
        if (m_map.size() == 0) {
            return null;
        }
        return new ArrayList<ObjOrder>(m_map.values());
    }

    public void remove(long order_id) {
        if (m_map.containsKey(order_id) == true) {
            m_map.remove(order_id);
        }
    }
}
