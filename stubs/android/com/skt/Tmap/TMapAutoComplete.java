// Stand-in for the SK TMap SDK (vendor jar): the keywords of an auto-complete answer.
package com.skt.Tmap;

import java.util.ArrayList;

public class TMapAutoComplete {
    private final ArrayList<String> names = new ArrayList<>();

    public void addName(String name) { names.add(name); }
    public ArrayList<String> getNameArry() { return names; }
}
