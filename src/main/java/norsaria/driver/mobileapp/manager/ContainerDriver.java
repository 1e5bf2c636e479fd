/*
 * Holds driver records in a map keyed by driver_id. Adding a known id merges the new record into
 * the stored object with setData rather than swapping objects, so references already handed out
 * keep seeing updates.
 */
package norsaria.driver.mobileapp.manager;

import java.util.ArrayList;
import java.util.HashMap;

import norsaria.driver.mobileapp.object.ObjDriverControl;

public class ContainerDriver {

    private HashMap<Integer,ObjDriverControl> m_map;

    public ContainerDriver() {
        m_map = new HashMap<Integer,ObjDriverControl>(500);
    }

    public void add(ObjDriverControl driver) {
        if (m_map.containsKey(driver.driver_id) == false) {
            m_map.put(driver.driver_id, driver);
        } else {
            ObjDriverControl set = m_map.get(driver.driver_id);
            if (set != null) {
                set.setData(driver);
            }
        }
    }

    /**
     * Clears everything before loading, skips nulls, and merges repeated ids into the first record
     * seen.
     */
    public void addAll(ArrayList<ObjDriverControl> _list) {
        m_map.clear();
        for (ObjDriverControl item : _list) {
            if (item != null) {
                this.add(item);
            }
        }
    }

    public void clear() {
        m_map.clear();
    }

    public ObjDriverControl get(int driver_id) {
        if (m_map.containsKey(driver_id) == true) {
            return m_map.get(driver_id);
        }
        return null;
    }

    /**
     * Null when empty, otherwise a fresh list whose order follows the hash map.
     */
    public ArrayList<ObjDriverControl> getList() {
        if (m_map.size() == 0) {
            return null;
        }
        return new ArrayList<ObjDriverControl>(m_map.values());
    }

    public void remove(int driver_id) {
        if (m_map.containsKey(driver_id) == true) {
            m_map.remove(driver_id);
        }
    }
}
