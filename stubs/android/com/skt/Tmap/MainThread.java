// Stand-in for the SK TMap SDK (vendor jar): the SDK's GL main thread type; TMapView only declares a field of it.
package com.skt.Tmap;

public class MainThread {
}
