/*
 * Holds the packet header constants; the marker and key equal the values NETHEAD writes, and 8 is
 * the header length in bytes.
 */
package norsaria.driver.mobileapp.protocol_sync;

public class ProtocolBase {
    public static final int MAX_BODYSIZE = 2048;
    public static final short NETHEAD_KEY_DRIVER_APP = -19823;
    public static final int NETHEAD_SIZE = 8;
    public static final short NETHEAD_SOH = -3299;
}
