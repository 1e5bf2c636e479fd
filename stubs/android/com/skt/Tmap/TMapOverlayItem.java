// Stand-in for the SK TMap SDK (vendor jar): an overlay kept in TMapView's indexed overlay list.
package com.skt.Tmap;

public abstract class TMapOverlayItem extends TMapOverlay {
}
