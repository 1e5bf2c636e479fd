/*
 * Holds chat items in a map keyed by chat_nid. Adding an item whose id is already stored merges it
 * into the stored object through setData instead of replacing it, so references to that object
 * stay current.
 */
package norsaria.driver.mobileapp.manager;

import java.util.ArrayList;
import java.util.HashMap;

import norsaria.driver.mobileapp.object.ObjChatList;

public class ContainerChat {

    private HashMap<Long,ObjChatList.Item> m_map;

    public ContainerChat() {
        m_map = new HashMap<Long,ObjChatList.Item>(500);
    }

    public void add(ObjChatList.Item item) {
        if (m_map.containsKey(item.chat_nid) == false) {
            m_map.put(item.chat_nid, item);
        } else {
            ObjChatList.Item chat = m_map.get(item.chat_nid);
            if (chat != null) {
                chat.setData(item);
            }
        }
    }

    /**
     * Replaces the whole contents: the map is cleared first, null entries are skipped, and later
     * duplicates of an id merge into the first one.
     */
    public void addAll(ArrayList<ObjChatList.Item> _list) {
        m_map.clear();
        for (ObjChatList.Item item : _list) {
            if (item != null) {
                this.add(item);
            }
        }
    }

    public void clear() {
        m_map.clear();
    }

    public ObjChatList.Item get(long chat_nid) {
        if (m_map.containsKey(chat_nid) == true) {
            return m_map.get(chat_nid);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise a new list in hash order.
     */
    public ArrayList<ObjChatList.Item> getList() {
        if (m_map.size() == 0) {
            return null;
        }
        return new ArrayList<ObjChatList.Item>(m_map.values());
    }

    public void remove(long chat_nid) {
        if (m_map.containsKey(chat_nid) == true) {
            m_map.remove(chat_nid);
        }
    }
}
