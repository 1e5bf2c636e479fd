/*
 * A map widget built on GLSurfaceView that holds a center latitude/longitude, a fractional zoom
 * and a rotation angle, and maps screen pixels to tile coordinates through mapUtils. While the app
 * is in the foreground, each onDraw copies that state into a TMapRenderer.DrawParams under
 * objDrawSync, lets the renderer paint tiles, then draws the overlay list, the z-ordered layers
 * and the marker overlays on top. Touch events go to MultiTouchEvent for pinch and rotation, or to
 * GestureDetector for scroll, fling and taps; both end in moveTo, zoom or rotate. Animated pans
 * and zooms are run by DraggingAnimateThread, which calls back drag, zoom, zoomStart, zoomEnd and
 * setTMapPoint, while flings run on their own thread. Every constructor must call setInitMap
 * first, because it loads the tile URLs, creates the renderer and resource manager, makes map and
 * mapUtils non-null through setMap, and adds the seven built-in layers; downloaded tiles come back
 * through tileDownloaded_Reload.
 */
package com.skt.Tmap;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.skt.Tmap.poi_item.TMapPOIItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class TMapView extends GLSurfaceView implements DraggingAnimateThread.DraggingCallback, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, MultiTouchEvent.MultiTouchListener, SensorEventListener, SurfaceHolder.Callback {
    /**
     * Values for the touch mode field: onTouchEvent sets DRAG on the first finger down, PINCHZOOM
     * when a second pointer goes down or up, and NONE on release; onScroll pans only in DRAG mode.
     */
    private static final int ZOOM = 0x0000002;
    private static final int PINCHZOOM = 0x0000003;
    private static final int NONE = 0x0000000;
    private static final int DRAG = 0x0000001;
    /**
     * onFling ignores a fling when both velocity components are below this value; GestureDetector
     * reports velocities in pixels per second.
     */
    private static final int FLING_APPROVAL_STANDARD = 2000;
    private static final int FLING_MOVE_DELAY = 10;
    private static final int MAX_FLING_MOVE_DELAY = 20;
    /**
     * These two are static and are rewritten by setScrollAnimation, so changing the fling
     * sensitivity on one view changes it for every instance in the process.
     */
    private static int BASE_CNT_FLING_MOVE = 60;
    private static int OFFSET_FLING_DISTANCE = 5;
    public static final int LANGUAGE_KOREAN = 0;
    public static final int MAPTYPE_STANDARD = 0;
    public static final int MAPTYPE_SATELLITE = 1;
    public static final int MAPTYPE_HYBRID = 2;
    public static final int TILETYPE_NORMALTILE = 0;
    public static final int TILETYPE_HDTILE = 2;
    public static final int POSITION_DEFAULT = 0;
    public static final int POSITION_NAVI = 1;

    /**
     * Values accepted by setScrollAnimation: 0 turns fling animation off, and 1 to 3 pick
     * progressively longer and faster flings.
     */
    public static final int SCROLL_SENSITIVITY_ZORO = 0;
    public static final int SCROLL_SENSITIVITY_LOW = 1;
    public static final int SCROLL_SENSITIVITY_MIDDLE = 2;
    public static final int SCROLL_SENSITIVITY_HIGH = 3;

    /**
     * zoomType values passed to the renderer through DrawParams: MapZoomIn sets NEXT_ZOOM,
     * MapZoomOut PREV_ZOOM, setZoomLevel JUMP_ZOOM, and every ACTION_DOWN resets it to
     * DEFAULT_ZOOM.
     */
    public static final int DEFAULT_ZOOM = -1;
    public static final int JUMP_ZOOM = 0;
    public static final int NEXT_ZOOM = 1;
    public static final int PREV_ZOOM = 2;

    /**
     * Public listener slots. setInitMap fills each one from the Context when the Context
     * implements that interface, and the setter methods below replace them later; a null slot
     * means the event is not reported.
     */
    public OnApiKeyListenerCallback onApiKeyListener;
    public OnCalloutRightButtonClickCallback onCalloutRightButtonListener;
    public OnClickListenerCallback onClickListener;
    public OnClickReverseLabelListenerCallback onClickReverseLabelListener;
    public OnDisableScrollWithZoomLevelCallback onDisableScrollWithZoomLevelListener;
    public OnEnableScrollWithZoomLevelCallback onEnableScrollWithZoomLevelListener;
    public OnLongClickListenerCallback onLongClickListener;
    public OnCalloutMarker2ClickCallback onMarker2ClickListener;

    /**
     * Slide-mode tile history kept by setArTile with the oldest entry first; setSlideMode(false)
     * empties it.
     */
    private ArrayList<TMapRenderer.Tile> artile = new ArrayList<TMapRenderer.Tile>();
    private int MaxTiles = 0;
    private boolean Slide = false;
    private Context mContext = null;
    private ResourceManager mResourceManager = null;
    protected int maxZoomLimit = 8;
    private boolean isScreenOff = false;
    /**
     * Fractional zoom. getZoom rounds it to choose which tile level to fetch, getZoomLevel rounds
     * it up for callers, and getTileSize turns the fractional part into a pixel scale.
     */
    protected float currentZoom = 15;
    /**
     * Geographic center of the view. moveTo, the fling thread, setCenterPoint and the animation
     * callbacks all write it; onDraw and moveTo read and write it under objDrawSync.
     */
    private double latitude = 37.566474;
    private double longitude = 126.985022;
    /**
     * Position of the user's location marker, kept apart from the map center; only
     * setLocationPoint changes it.
     */
    private double locationlatitude = 37.566474;
    private double locationLongitude = 126.985022;
    /**
     * Map rotation in degrees. rotateSin and rotateCos cache its sine and cosine for the calcDiff*
     * conversions and must always be updated together, which rotate(float) does.
     */
    private float rotate = 0;
    private float rotateSin = 0;
    private float rotateCos = 1;
    /**
     * POSITION_NAVI moves the drawing center down to three quarters of the view height in
     * getCenterPointY.
     */
    private int mapPosition = 0;
    /**
     * Tile source and its coordinate helper, both set by setMap. Nearly every coordinate method
     * dereferences mapUtils, so they cannot be used before setInitMap has called setMap.
     */
    public ITileOrigin map = null;
    public MapUtils mapUtils = null;

    /**
     * Built-in and user layers kept sorted by ascending z-order by addLayer; drawLayers paints
     * them in list order, so a higher z value is drawn on top.
     */
    private List<TMapLayer> layers = new ArrayList<TMapLayer>();
    private Map<TMapLayer, Float> zOrders = new HashMap<TMapLayer, Float>();

    /**
     * Handler whose message 1 is polled by mapIsRefreshing and removed on detach.
     */
    protected Handler mapHandler = new Handler();
    private DraggingAnimateThread animatedDraggingThread = null;
    private TrackingThread trackingthread = null;
    /**
     * Zoom at the start of the current pinch or animated zoom; onZoom adds the pinch delta to it
     * and getTileSize scales tiles relative to it while zooming.
     */
    private float initialMultiTouchZoom = 0;
    private GestureDetector gestureDetector = null;
    private MultiTouchEvent multiTouchSupport = null;
    private PointLocationLayer locationLayer = null;
    private TMapCircleLayer circleLayer = null;
    private TMapPolygonLayer polygonLayer = null;
    private TMapPolyLineLayer polyLineLayer = null;
    private TMapMarkerItemLayer markerItemLayer = null;
    private TMapPOILayer poiLayer = null;
    private TMapPathLayer pathLayer = null;
    private DisplayMetrics dm = null;
    /**
     * Read by computeAzimuth to add 90 degrees in landscape.
     */
    private int currentScreenOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * compassMode turns sensor-driven rotation on; compassMode_2, set through setCompassModeFix,
     * keeps it on when a single finger is lifted, otherwise ACTION_UP turns compass mode off.
     */
    private boolean compassMode = false;
    private boolean compassMode_2 = false;
    private int Language = LANGUAGE_KOREAN;
    private int MapType = MAPTYPE_STANDARD;
    public int TileType = TILETYPE_HDTILE;
    private Bitmap EmptyBitmap = null;
    private Bitmap LogoBitmap = null;
    /**
     * Set by onZoom and cleared by onEndZoom; onSingleTapUp uses it to tell a tap that merely ends
     * a pinch from a real tap.
     */
    private boolean mbZooming = false;
    /**
     * Marks a tap that onSingleTapUp deferred because a pinch had just ended; onSingleTapConfirmed
     * then delivers it to the marker layer.
     */
    private boolean onSingleTapUp = false;
    private boolean mGlDrawCls = false;
    TMapRenderer tileRenderer = null;

    private MainThread mGlMainThread;
    private Handler mGlHandler;
    private TMapGLRenderer mRenderer;

    /**
     * Background state for onDraw: 1 while skipped in the background or with the screen off, 2 on
     * the first foreground frame after that, 0 otherwise.
     */
    private int mBackgroundCheck = 0;
    private int mScreenWidth = 0;
    /**
     * Largest height seen in an AT_MOST measure spec; onMeasure reports it instead of the current
     * spec size.
     */
    private int mScreenHeight = 0;
    private TMapLogoPositon mLogoPlace = TMapLogoPositon.POSITION_BOTTOMRIGHT;
    private static final String mCNUrl = "http://tile-cn.example:80";
    private static final String mENGUrl = "http://tile-en.example:80";
    private static final String mCONUrl = "http://tile-ko.example:80";
    private static final String mSDUrl = "http://tile-sd.example:80";

    /**
     * Tile base URLs read from the config asset in setInitMap; setMap hands one of them to
     * TileSourceManager depending on isHttpsMode. They are static, so all views share the last
     * values loaded.
     */
    private static String mHDUrl;
    private static String mSslHDUrl;
    /**
     * Names of tiles still awaited; tileDownloaded_Reload removes an entry when its tile arrives.
     */
    private ArrayList<String> mlist = new ArrayList<String>();
    private MapTileDownloader mMapTileDownloader = null;
    private boolean mClusterView = false;
    private Bitmap mClusteringBitmap = null;
    private Bitmap mDefaultIcon = null;

    private boolean mUserScrollZoomEnable = false;
    private SensorManager mSensorMgr = null;
    /**
     * Points at mCanvasV or mCanvasH, whichever onLayout last chose for the current orientation;
     * the capture methods draw the view into it.
     */
    private Canvas mCanvas2 = null;

    /**
     * Marker overlays keyed by id. LinkedHashMap keeps insertion order, so later markers draw
     * later in drawLayers and are hit-tested first when onSingleTapUp walks the keys backwards.
     * Every access locks on this map.
     */
    private Map<String, TMapOverlay> overlays = new LinkedHashMap<String, TMapOverlay>();
    /**
     * Index-addressed overlays drawn before the layers; CopyOnWriteArrayList lets drawLayers
     * iterate while other threads add or remove, and the code also locks on it.
     */
    private final CopyOnWriteArrayList<TMapOverlay> mOverlayList = new CopyOnWriteArrayList<TMapOverlay>();
    /**
     * Capture bitmap; it aliases mEmptyV or mEmptyH and is the bitmap that getCaptureImage
     * returns.
     */
    private Bitmap mEmpty = null;
    private Bitmap mEmptyH = null;
    private Bitmap mEmptyV = null;
    private Canvas mCanvasH = null;
    private Canvas mCanvasV = null;

    private ImageView mImageView = null;

    /**
     * Sizes of the portrait and landscape capture bitmaps, compared in onLayout to decide whether
     * a bitmap must be rebuilt.
     */
    private int mWidthV = 0;
    private int mHeightV = 0;
    private int mWidthH = 0;
    private int mHeightH = 0;

    private int zoomType = DEFAULT_ZOOM;
    /**
     * Target zoom of the current animated zoom, recorded by zoomStart and passed to the renderer.
     */
    private int moveZoomLevel = -1;

    /**
     * mDensity is half the display density but never below 1, and scales asset bitmaps and
     * margins; mFullHDSizeUP scales the 512-pixel tile size and is derived from xdpi in
     * setInitMap.
     */
    public float mDensity = 0;
    private float mFullHDSizeUP = 1.0f;

    /**
     * Scratch rectangles kept as fields so drawing code can reuse them instead of allocating per
     * frame.
     */
    protected RectF tileRectF = new RectF();
    protected RectF calcTileRectF = new RectF();
    protected Rect pixelRect = new Rect();
    protected RectF boundsRectF = new RectF();
    protected Rect boundsRect = new Rect();

    /**
     * Read through isZooming; onEndZoom and zoomEnd clear it. While true, MapZoomIn, MapZoomOut
     * and setZoomLevel do nothing, and getTileSize switches to its pinch formula.
     */
    private boolean isZoom = false;

    /**
     * Used on detach to release the bitmap shown by an ImageView; only a BitmapDrawable is
     * handled, other drawable types are left untouched.
     */
    private static void recycleImageViewBitmap(ImageView iv) {
        Drawable bitmapDrawable = iv.getDrawable();

        if (bitmapDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) bitmapDrawable).getBitmap().recycle();
            bitmapDrawable.setCallback(null);
        }
    }

    /**
     * Guards initRenderer so the GL renderer is created only on the first changed layout;
     * GLSurfaceView allows setRenderer to be called only once.
     */
    private boolean isAddView = false;
    /**
     * Lock that keeps moveTo's center update and onDraw's snapshot of the draw state from
     * interleaving, since moveTo also runs on the fling thread.
     */
    private Object objDrawSync = new Object();
    private Object objDrawBoardSync = new Object();
    /**
     * Traffic overlay state: prevZoom is the zoom of the last query, and mLeftTop/mRightBottom
     * bound the padded area already fetched, so refreshTrafficInfo skips a query while the view
     * stays inside it.
     */
    private boolean isTrafficInfoActive = false;
    private long prevTrafficActionUpTime = 0;
    private float prevZoom = 0;
    private TMapPoint mLeftTop = null;
    private TMapPoint mRightBottom = null;
    private int mTrafficListSize = 0;

    /**
     * Traffic lines are stored as "_traffic_0", "_traffic_1" and so on. Removal walks that
     * sequence and stops at the first id that is missing, so it relies on the ids being contiguous
     * from 0; for example with _traffic_0 to _traffic_4 present, five lines go and the lookup of
     * _traffic_5 ends the loop. The 20000 bound caps the walk.
     */
    private void removeTrafficPolyLines() {
        int idx = 0;

        while (idx < 20000) {
            TMapPolyLine traffic = polyLineLayer.mPolyLines.get("_traffic_" + idx);

            if (traffic != null) {
                removeTMapPolyLine("_traffic_" + idx);

                idx++;
            } else {
                break;
            }
        }
    }

    /**
     * Needs two pointers. Returns the direction of the line from pointer 1 to pointer 0 in
     * degrees, between -180 and 180: pointer 0 at (200,100) and pointer 1 at (100,100) gives 0,
     * and pointer 0 at (100,200) gives 90. onTouchEvent turns differences of these angles into map
     * rotation.
     */
    private float getPointerAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Raises the tile source's minimum zoom until 2^(zoom-2) tiles cover the view in both
     * directions. Example with mFullHDSizeUP 1 and a 1080x2000 view: tiles are 512, so 2 across
     * and 3 down; v starts at 2, which covers 2 but not 3, so zoom becomes 4, v becomes 4 and
     * setMinimumZoom(4) is called, then the loop ends. When both counts are 2 or less it never
     * calls setMinimumZoom. map must already be set.
     */
    private void updateMinimumZoom(int newWidth, int newHeight) {
        int sourceTileSizeValue = (int) (512 * mFullHDSizeUP);
        int numTilesX = newWidth / sourceTileSizeValue;
        int numTilesY = newHeight / sourceTileSizeValue;

        int v = (int) Math.pow(2, 1);
        int zoomlevel = 3;
        while(true) {
            if (v >= numTilesX && v >= numTilesY) {
                break;
            }

            zoomlevel++;
            v = (int) Math.pow(2, zoomlevel - 2);

            map.setMinimumZoom(zoomlevel);
        }
    }

    /**
     * Despite its name this sets an absolute angle, not a delta. It is called by
     * DraggingAnimateThread while animating a rotation and by two-finger rotation in onTouchEvent,
     * and it refreshes the cached sine and cosine before redrawing.
     */
    @Override
    public void rotate(float delta) {
        rotate = delta;
        double rad = (float) Math.toRadians(rotate);
        rotateCos = (float) Math.cos(rad);
        rotateSin = (float) Math.sin(rad);
        postInvalidate();
    }

    /**
     * Animates toward degree through DraggingAnimateThread only when the shorter way round differs
     * by more than 5 degrees. Example: rotate 350 and degree 10 give a difference of -340;
     * (-340+360)%360 is 20 and |(-340-360)%360| is 340, so a is 20 and the animation starts. A
     * change of 5 degrees or less, or a missing thread, leaves the angle as it is.
     */
    public void setRotate(float degree) {

        float diffdegree = degree - rotate;
        float a = Math.min(Math.abs((diffdegree + 360) % 360),Math.abs((diffdegree - 360) % 360));
        if (a > 5) {
            if (animatedDraggingThread != null) {
                animatedDraggingThread.rotateStart(degree);
            }
        }
    }

    public float getRotate() {
        return rotate;
    }

    /**
     * Builds a receiver that tracks screen on/off in isScreenOff; onDraw skips rendering while
     * that flag is set.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            public static final String ScreenOn = "android.intent.action.SCREEN_ON";
            public static final String ScreenOff = "android.intent.action.SCREEN_OFF";
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    isScreenOff = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    isScreenOff = false;
                }
            }
        };
    }

    private void setContinueCompassMode(boolean b) {
        compassMode_2 = b;
    }

    /**
     * Called by every constructor, and the order matters: the tile URLs are read before
     * setCallback runs setMap; tileRenderer exists before setMap hands it the source; map exists
     * before updateMinimumZoom; and layers are added last because addLayer calls initLayer(this).
     */
    private void setInitMap(Context context) {
        mContext = context;
        registerScreenReceiver();

        getHolder().addCallback(this);
        setFocusable(true);
        int SdkVer = android.os.Build.VERSION.SDK_INT;
        // On API 28 and later the HTTPS tile URL is the default; setHttpsMode can still change it
        // later.
        if(SdkVer >= 28) {
          isHttpsMode=true;
        }

        Properties properties =  loadConfigProperties(context);
        mHDUrl = properties.getProperty("tileUrl");
        mSslHDUrl = properties.getProperty("sslTileUrl");

        // First accepted center for clampCenterToBoundary; it is kept as a separate object so
        // rejected moves can fall back to it.
        prevCenterPoint = new TMapPoint(latitude, longitude);
        WindowManager wm = null;
        // dm is still null here in a freshly built view, so the window manager is always fetched;
        // wm is then reused to read the display size further down.
        if(dm == null) {
            dm = new DisplayMetrics();
            wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
        }

        mFullHDSizeUP = 1.0f;
        // Example: density 3.0 gives 1.5, while density 1.5 gives 0.75, which is raised to 1.
        mDensity = dm.density / 2;

        if(mDensity < 1) {
            mDensity = 1;
        }

        // Tile scale is xdpi/256 rounded down to a multiple of 0.5, never below 1. Example: xdpi
        // 420 gives 1.64, whose fraction is at least 0.5, so 1.5; xdpi 300 gives 1.17, so 1.0;
        // xdpi 200 gives 0.78, so 1.0.
        float newFullHDSizeUP = dm.xdpi / 256.0f;

        if( newFullHDSizeUP >= 1.0f ) {
            int tmpVal = (int) newFullHDSizeUP;
            if( (newFullHDSizeUP - tmpVal) >= 0.5 )
                mFullHDSizeUP = tmpVal + 0.5f;
            else
                mFullHDSizeUP = tmpVal;
        }
        else {
            mFullHDSizeUP = 1.0f;
        }

        if( mFullHDSizeUP < 1.0f )
            mFullHDSizeUP = 1.0f;

        MapUtils.setInitMap(context);

        mMapTileDownloader = new MapTileDownloader();
        mResourceManager = new ResourceManager(mContext, mContext.getPackageName(), mMapTileDownloader);
        tileRenderer = new TMapRenderer(mContext, this, mMapTileDownloader, mResourceManager);

        // initView creates the animation thread and gesture helpers, setCallback picks the tile
        // source through setMap, and setScrollAnimation(2) selects the middle fling sensitivity.
        initView();
        setCallback();
        setWillNotDraw(false);
        setScrollAnimation(2);
        setBufferStep(1);

        String model = Build.MODEL;
        Log.d("MapDebug", "Build.MODEL : " + model);
        Log.d("MapDebug", "Build.VERSION.SDK_INT : " + SdkVer);
        // Hardware layers and a 400-tile cache on API 27 and later unless the model name contains
        // the given substring; otherwise software layers and a 200-tile cache.
        if( SdkVer >= 27 && model.indexOf("LM-G7") <= -1 ) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            MapUtils.nTileCacheLimit = 400;
        }
        else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            MapUtils.nTileCacheLimit = 200;
        }

        // wm is non-null only when the metrics were fetched above; if no display is found the size
        // stays 0x0 and updateMinimumZoom leaves the minimum zoom unchanged.
        Display display = null;
        if( wm != null )
            display = wm.getDefaultDisplay();

        Point size = new Point();

        if( display != null )
            display.getSize(size);

        updateMinimumZoom(size.x, size.y);

        // z values fix the drawing order: the location layer lowest, then circles, polygons,
        // polylines, the route path and markers, with POIs on top.
        addLayer(locationLayer = new PointLocationLayer(), 5.0f);
        addLayer(circleLayer = new TMapCircleLayer(), 6.0f);
        addLayer(polygonLayer = new TMapPolygonLayer(), 7.0f);
        addLayer(polyLineLayer = new TMapPolyLineLayer(), 8.0f);
        addLayer(pathLayer = new TMapPathLayer(mContext), 9.0f);
        addLayer(markerItemLayer = new TMapMarkerItemLayer(mContext), 10.0f);
        addLayer(poiLayer = new TMapPOILayer(), 11.0f);
        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Each cast throws a ClassCastException when the Context does not implement that
        // interface; the exception is caught so that listener simply stays null.
        try {
            onLongClickListener = (OnLongClickListenerCallback) context;
        } catch (Exception e) { }

        try {
            onClickListener = (OnClickListenerCallback) context;
        } catch (Exception e) { }

        try {
            onCalloutRightButtonListener = (OnCalloutRightButtonClickCallback) context;
        } catch (Exception e) { }

        try {
            onEnableScrollWithZoomLevelListener = (OnEnableScrollWithZoomLevelCallback) context;
        } catch (Exception e) {}

        try {
            onDisableScrollWithZoomLevelListener = (OnDisableScrollWithZoomLevelCallback) context;
        } catch (Exception e) {}

        try {
            onClickReverseLabelListener = (OnClickReverseLabelListenerCallback) context;
        } catch (Exception e) {}

        try {
            onApiKeyListener = (OnApiKeyListenerCallback) context;
        } catch (Exception e) { }

        mGlDrawCls = true;

        // The pan boundary starts at the limits TMapBoundary gives for the starting zoom.
        boundaryMinLat = TMapBoundary.getMinLat(currentZoom);
        boundaryMinLon = TMapBoundary.getMinLon(currentZoom);
        boundaryMaxLat = TMapBoundary.getMaxLat(currentZoom);
        boundaryMaxLon = TMapBoundary.getMaxLon(currentZoom);
    }

    /**
     * Box the map center may pan within, recomputed by clampCenterToBoundary on each move and by
     * updateBoundary after a pinch.
     */
    private double boundaryMinLat;
    private double boundaryMinLon;
    private double boundaryMaxLat;
    private double boundaryMaxLon;

    /**
     * Last center accepted by clampCenterToBoundary; a move that would leave the boundary on an
     * axis is undone by copying this value back.
     */
    private TMapPoint prevCenterPoint;

    /**
     * moveTo has already written the new center, so the view corners read here belong to the
     * proposed position. Each boundary edge is first widened to include the view. On each axis the
     * new coordinate is kept only when the view's leading edge is still inside the zoom limit;
     * otherwise the stored value is restored. Example moving west with a zoom limit of 124 and
     * view left edge 125: the boundary is 124, which is below 125, so the move is kept; with the
     * left edge at 123.9 the boundary becomes 123.9 and the longitude reverts. A zero component
     * also reverts that axis.
     */
    private void clampCenterToBoundary(float tileDiffX, float tileDiffY) {
        double viewMinLon = getLeftTopPoint().getLongitude();
        double viewMaxLat = getLeftTopPoint().getLatitude();
        double viewMaxLon = getRightBottomPoint().getLongitude();
        double viewMinLat = getRightBottomPoint().getLatitude();

        double zoomMinLat = TMapBoundary.getMinLat(currentZoom);
        double zoomMinLon = TMapBoundary.getMinLon(currentZoom);
        double zoomMaxLat = TMapBoundary.getMaxLat(currentZoom);
        double zoomMaxLon = TMapBoundary.getMaxLon(currentZoom);

        if (zoomMinLon < viewMinLon) {
            boundaryMinLon = zoomMinLon;
        } else {
            boundaryMinLon = viewMinLon;
        }

        if (viewMaxLon < zoomMaxLon) {
            boundaryMaxLon = zoomMaxLon;
        } else {
            boundaryMaxLon = viewMaxLon;
        }

        if (zoomMinLat < viewMinLat) {
            boundaryMinLat = zoomMinLat;
        } else {
            boundaryMinLat = viewMinLat;
        }

        if (viewMaxLat < zoomMaxLat) {
            boundaryMaxLat = zoomMaxLat;
        } else {
            boundaryMaxLat = viewMaxLat;
        }

        if (tileDiffX < 0) { //left
            if (boundaryMinLon < viewMinLon) {
                prevCenterPoint.setLongitude(longitude);
            }
        } else if (tileDiffX > 0) { //right
            if (viewMaxLon < boundaryMaxLon) {
                prevCenterPoint.setLongitude(longitude);
            }
        }

        longitude = prevCenterPoint.getLongitude();

        if (tileDiffY > 0) { //top
            if (boundaryMinLat < viewMinLat) {
                prevCenterPoint.setLatitude(latitude);
            }
        } else if (tileDiffY < 0) { //bottom
            if (viewMaxLat < boundaryMaxLat) {
                prevCenterPoint.setLatitude(latitude);
            }
        }

        latitude = prevCenterPoint.getLatitude();
    }

    /**
     * Called when a pinch ends. If the view touches or crosses any zoom limit, each inner branch
     * works out to the view edge itself, so the boundary becomes exactly the current view and
     * later pans may not push further out; otherwise the boundary resets to the zoom limits.
     */
    private void updateBoundary() {
        double viewMinLon = getLeftTopPoint().getLongitude();
        double viewMaxLat = getLeftTopPoint().getLatitude();
        double viewMaxLon = getRightBottomPoint().getLongitude();
        double viewMinLat = getRightBottomPoint().getLatitude();

        double zoomMinLat = TMapBoundary.getMinLat(currentZoom);
        double zoomMinLon = TMapBoundary.getMinLon(currentZoom);
        double zoomMaxLat = TMapBoundary.getMaxLat(currentZoom);
        double zoomMaxLon = TMapBoundary.getMaxLon(currentZoom);

        if (viewMinLon <= zoomMinLon || zoomMaxLon <= viewMaxLon || viewMinLat <= zoomMinLat || zoomMaxLat <= viewMaxLat) {
            if (viewMinLon < boundaryMinLon) {
                boundaryMinLon = boundaryMinLon - (boundaryMinLon - viewMinLon);
            } else {
                boundaryMinLon = viewMinLon;
            }

            if (boundaryMaxLon < viewMaxLon) {
                boundaryMaxLon = boundaryMaxLon + (viewMaxLon - boundaryMaxLon);
            } else {
                boundaryMaxLon = viewMaxLon;
            }

            if (viewMinLat < boundaryMinLat) {
                boundaryMinLat = boundaryMinLat - (boundaryMinLat - viewMinLat);
            } else {
                boundaryMinLat = viewMinLat;
            }

            if (boundaryMaxLat < viewMaxLat) {
                boundaryMaxLat = boundaryMaxLat + (viewMaxLat - boundaryMaxLat);
            } else {
                boundaryMaxLat = viewMaxLat;
            }
        } else {
            boundaryMinLat = zoomMinLat;
            boundaryMinLon = zoomMinLon;
            boundaryMaxLat = zoomMaxLat;
            boundaryMaxLon = zoomMaxLon;
        }
    }

    /**
     * True when the zoom anchor lies inside the current view; an anchor whose longitude or
     * latitude is zero or negative always counts as outside. When the anchor is lost while fix
     * mode is on, the coordinate under the middle of the view becomes the center, so the map does
     * not jump once callers store false into isFixZoomPosition.
     */
    private boolean checkZoomPositionVisible() {
        if (zoomLongitude > 0 && zoomLatitude > 0) {
            TMapPoint leftTop = getLeftTopPoint();
            TMapPoint rightBottom = getRightBottomPoint();

            if (leftTop.getLatitude() >= zoomLatitude && rightBottom.getLatitude() <= zoomLatitude
                    && leftTop.getLongitude() <= zoomLongitude && rightBottom.getLongitude() >= zoomLongitude) {
                return true;
            }
        }

        if (isFixZoomPosition) {
            TMapPoint center = getTMapPointFromScreenPoint(getWidth() / 2, getHeight() / 2);
            longitude = center.getLongitude();
            latitude = center.getLatitude();
        }

        return false;
    }

    /**
     * Re-anchors fixed-position zooming: the anchor pixel is computed from the current projection
     * before the center moves onto the anchor coordinate, and prevLongitude/prevLatitude record
     * that center so ACTION_UP can tell whether the map was dragged afterwards.
     */
    private void applyZoomPosition() {
        zoomPointX = getMapXForPoint(zoomLongitude, zoomLatitude);
        zoomPointY = getMapYForPoint(zoomLongitude, zoomLatitude);

        longitude = zoomLongitude;
        latitude = zoomLatitude;
        prevLongitude = longitude;
        prevLatitude = latitude;
        postInvalidate();
    }

    /**
     * Returns null if the asset cannot be read; the stream is closed in every case.
     */
    private static Properties loadConfigProperties(Context context) {
        Properties properties = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("properties/config.properties");
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            properties = null;
            Log.e("IOException occur", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("IOException occur", e.toString());
                }
            }
        }

        return properties;
    }

    /**
     * Maps longitude onto 0..1 across the world: -180 gives 0, 0 gives 0.5, 180 gives 1, and
     * 126.985022 gives about 0.8527.
     */
    public static double longitudeToX(double Longitude) {
        return (Longitude + 180.0) / 360.0;
    }

    /**
     * Mercator projection of latitude onto 0..1, with 0.5 at the equator and smaller values to the
     * north. Example: latitude 37.566474 has sine about 0.6097, ln(1.6097/0.3903) is about 1.417,
     * divided by 4π that is 0.1128, so the result is about 0.387.
     */
    public static double latitudeToY(double Latitude) {
        double result2 =  Math.sin((Latitude * (Math.PI / 180)));
        return 0.5 - (Math.log((1+result2) / (1-result2)) / (4*Math.PI));
    }

    /**
     * Absolute difference of two angles, folded when it is above 180. Example: 350 and 10 differ
     * by 340, and since the second is smaller the result is (360-350)+(10+1) = 21. onSensorChanged
     * compares this with the dead band.
     */
    private float getAngleDifference(float angle1, float angle2) {
        float result = Math.abs(angle2 - angle1);

        if (result > 180) {
            if (angle2 > angle1) {
                result = (360 - angle2) + (angle1 + 1);
            } else {
                result = (360 - angle1) + (angle2 + 1);
            }
        }

        return result;
    }

    /**
     * Requests an OpenGL ES 2 context and renders only on demand, then loads the asset bitmaps
     * scaled by mDensity. onLayout calls this once.
     */
    private void initRenderer() {
        setEGLContextClientVersion(2);
        mRenderer = new TMapGLRenderer();
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        EmptyBitmap = loadBitmap("empty.png", true);
        LogoBitmap = loadBitmap("poweredby.png", true);
        mClusteringBitmap = loadBitmap("clustering.png", true);
        mDefaultIcon = loadBitmap("point.png", true);
    }

    /**
     * Reports background unless some foreground process lists this package. Any exception,
     * including a null process list, is treated as foreground and also clears isScreenOff, so
     * drawing continues.
     */
    private boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            isInBackground = false;
            isScreenOff = false;
        }
        return isInBackground;
    }

    /**
     * onSensorChanged stores the accelerometer array reference in prevAccelData, and
     * computeAzimuth replaces accelData with a fresh clone on each accelerometer event, so this
     * compares the last two accelerometer readings; after a magnetic event both fields still point
     * at the same array and the result is false.
     */
    private boolean hasAccelChanged() {
        if (accelData != null && prevAccelData != null) {
            return (Math.abs(accelData[0] - prevAccelData[0]) > 0 || Math.abs(accelData[1] - prevAccelData[1]) > 0 || Math.abs(accelData[2] - prevAccelData[2]) > 0);
        }

        return false;
    }

    /**
     * offsetAngleRange is the dead band in degrees an azimuth change must exceed before the map
     * rotates; onSensorChanged widens it while the device is still and resets it to 10 when the
     * device moves.
     */
    private float[] prevAccelData = {0, 0, 0};
    private float lastAngle = 0;
    private int offsetAngleRange = 10;
    private float[] accelData = null;
    private float[] magneticData = null;

    /**
     * Keeps the latest reading of each sensor and, once both have arrived, derives the azimuth in
     * degrees from the rotation matrix, mapped from -180..180 onto 0..360. In landscape 90 is
     * added, so results up to 450 are possible. Returns -1 until both sensors have reported.
     */
    private float computeAzimuth(int sensorType, float[] values) {
        float[] inR = new float[9];
        float[] outVal = {-1, -1, -1};

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            accelData = values.clone();
        } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticData = values.clone();
        }

        if ((accelData != null) && (magneticData != null)) {
            SensorManager.getRotationMatrix(inR, null, accelData, magneticData);
            SensorManager.getOrientation(inR, outVal);
            outVal[0] = (float) Math.toDegrees(outVal[0]);

            if (outVal[0] < 0) {
                outVal[0] = outVal[0] + 360;
            }

            currentScreenOrientation = getResources().getConfiguration().orientation;
            if (currentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                outVal[0] = outVal[0] + 90;
            }
        }

        return outVal[0];
    }

    /**
     * Ignores events unless compass mode is on. The map turns to the negative azimuth when the
     * change exceeds the dead band. When the accelerometer has not moved, a change between the
     * band and 20 widens the band to that change plus 1, damping jitter: with a band of 10, a
     * change of 15 rotates the map and sets the band to 16, so a following change of 14 is
     * ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (compassMode) {
            float angle = computeAzimuth(event.sensor.getType(), event.values);
            if (angle != -1) {
                if (this.getAngleDifference(this.lastAngle, angle) > this.offsetAngleRange) {
                    this.setRotate(-angle);
                    if (this.hasAccelChanged()) {
                        this.offsetAngleRange = 10;
                    } else {
                        float diff = getAngleDifference(lastAngle, angle);
                        if (diff < 20 && diff > this.offsetAngleRange) {
                            this.offsetAngleRange = (int) diff + 1;
                        }
                    }

                    this.lastAngle = angle;
                }
                // Stores the reference, not a copy, which is what lets hasAccelChanged see the
                // next accelerometer clone as different.
                this.prevAccelData = accelData;
            }
        }
    }

    private boolean isZooming() {
        return isZoom;
    }

    public void ClearTile() {
        if(mResourceManager != null) {
            mResourceManager.removeTileImageFromCache();
        }
    }
    /**
     * Ignored while a zoom is running. The target is the next whole level above the rounded-up
     * zoom: 14.3 rounds up to 15 and goes to 16, and 15 goes to 16. When the rounded-up zoom
     * already equals the maximum, for example 18.4 with maximum 19, the target is floor+1, which
     * is 19. With no animation thread the zoom is set directly without a redraw.
     */
    public void MapZoomIn() {
        if (isZooming() == true)
            return;

        if (isFixZoomPosition == true)
            isFixZoomPosition = checkZoomPositionVisible();

        if (currentZoom < getMaximumShownMapZoom()) {
            zoomType = NEXT_ZOOM;
            int dstZoom;

            if (getZoomLevel() == getMaximumShownMapZoom()) {
                dstZoom = (int) (Math.floor(currentZoom) + 1);
            } else {
                dstZoom = getZoomLevel() + 1;
            }

            if (animatedDraggingThread != null)
                getAnimatedDraggingThread().startDraggingZooming(currentZoom, dstZoom);
            else
                currentZoom = dstZoom;
        }
    }

    /**
     * Target is the rounded-up zoom minus one: 14.3 goes to 14 and 15 goes to 14. Ignored while
     * zooming or already at the minimum.
     */
    public void MapZoomOut() {
        if (isZooming() == true)
            return;

        if (isFixZoomPosition == true)
            isFixZoomPosition = checkZoomPositionVisible();

        if (currentZoom > getMinimumShownMapZoom()) {
            zoomType = PREV_ZOOM;
            int dstZoom = (getZoomLevel() - 1);

            if (animatedDraggingThread != null)
                getAnimatedDraggingThread().startDraggingZooming(currentZoom, dstZoom);
            else
                currentZoom = dstZoom;
        }
    }

    /**
     * True only strictly between the minimum and maximum levels, so it is false at either end.
     */
    public boolean ZoomEnable() {
        return getZoomLevel() < getMaximumShownMapZoom() && getZoomLevel() > getMinimumShownMapZoom();
    }


    /**
     * Inserts after every layer whose z is less than or equal to the new z, so layers with equal z
     * keep the order they were added in. Example: with z values 5, 6, 7 a layer at 6.5 goes to
     * index 2. initLayer runs before the layer becomes visible to drawLayers.
     */
    public void addLayer(TMapLayer layer, float z) {
        int i = 0;

        while (i < layers.size() && !(zOrders.get(layers.get(i)) > z)) {
            i++;
        }

        layer.initLayer(this);
        layers.add(i, layer);
        zOrders.put(layer, z);
    }

    /**
     * A null id is logged and the marker is not added. The id is written onto the item, and an
     * existing marker with the same id is replaced.
     */
    public void addMarkerItem(String id, TMapMarkerItem markerItem) {
        Map<String, TMapMarkerItem> mMarkerItems = null;

        try {
            mMarkerItems = this.markerItemLayer.mMarkerItems;
            synchronized (mMarkerItems) {
                if (id != null) {
                    markerItem.setID(id);
                    this.markerItemLayer.mMarkerItems.put(id, markerItem);
                    postInvalidate();
                } else {
                    throw new Exception("TMapView - addMarkerItem 함수의 id 파라미터에 null 값을 넣을 수 없습니다");
                }
            }
        } catch (Exception e) {
            Log.e("TMapView", e.toString());
        }
    }

    /**
     * Adding an id that already exists replaces the item but keeps its old slot in the insertion
     * order, so it does not move to the front; showCallOutViewWithMarkerItemID removes first for
     * that reason. Exceptions are swallowed.
     */
    public void addMarkerItem2(String id, TMapMarkerItem2 item) {
        try {
            synchronized (overlays) {
                overlays.put(id, item);
                postInvalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The id is written onto the circle, and an existing circle with the same id is replaced.
     */
    public void addTMapCircle(String id, TMapCircle circle) {
        synchronized (this.circleLayer.mCircles) {
            circle.setID(id);
            this.circleLayer.mCircles.put(id, circle);
            postInvalidate();
        }
    }

    /**
     * index must lie between 0 and the list size; an index out of range is caught and printed, and
     * the list is left unchanged.
     */
    public void addTMapOverlayID(int index, TMapOverlayItem item) {
        synchronized (this.mOverlayList) {
            try {
                this.mOverlayList.add(index, item);
                postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends every item; duplicates are not checked, so adding the same list twice shows each POI
     * twice.
     */
    public void addTMapPOIItem(ArrayList<TMapPOIItem> POIItem) {
        synchronized (this.poiLayer.POIITem) {
            for (int i = 0; i < POIItem.size(); i++) {
                this.poiLayer.POIITem.add(POIItem.get(i));
            }

            postInvalidate();
        }
    }

    /**
     * The path layer holds a single route, so this replaces any previous route rather than adding
     * one.
     */
    public void addTMapPath(TMapPolyLine mNewpolyline) {
        synchronized (this.pathLayer.polyline) {
            pathLayer.polyline = mNewpolyline;
            postInvalidate();
        }
    }

    public void addTMapPolyLine(String id, TMapPolyLine polyline) {
        synchronized (this.polyLineLayer.mPolyLines) {
            polyline.setID(id);
            this.polyLineLayer.mPolyLines.put(id, polyline);
            postInvalidate();
        }
    }

    public void addTMapPolygon(String id, TMapPolygon polygon) {
        synchronized (this.polygonLayer.mPolygons) {
            polygon.setID(id);
            this.polygonLayer.mPolygons.put(id, polygon);
            postInvalidate();
        }
    }

    /**
     * Removes the marker and puts it again under its id, so it is added anew rather than replaced
     * in place; exceptions are swallowed.
     */
    public void bringMarkerToFront(TMapMarkerItem markerItem) {
        if (markerItem != null) {
            try {
                synchronized (this.markerItemLayer.mMarkerItems) {
                    this.markerItemLayer.mMarkerItems.remove(markerItem.getID());
                    this.markerItemLayer.mMarkerItems.put(markerItem.getID(), markerItem);
                    postInvalidate();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rotates a tile-space offset by the map angle and scales it to pixels; calcDiffTileX/Y apply
     * the inverse. Example at 90 degrees (cos 0, sin 1): the tile offset (1,0) becomes the pixel
     * offset (0, tileSize), and calcDiffTileX/Y of (0, tileSize) return (1,0) again.
     */
    public float calcDiffPixelX(float tileDiffX, float tileDiffY) {
        return (rotateCos * tileDiffX - rotateSin * tileDiffY) * getTileSize();
    }

    public float calcDiffPixelY(float tileDiffX, float tileDiffY) {
        return (rotateSin * tileDiffX + rotateCos * tileDiffY) * getTileSize();
    }

    /**
     * Inverse of calcDiffPixelX/Y: applies the transposed rotation and divides by the tile size,
     * turning a screen pixel offset back into a tile offset.
     */
    public float calcDiffTileX(float pixelDiffX, float pixelDiffY) {
        return (rotateCos * pixelDiffX + rotateSin * pixelDiffY) / getTileSize();
    }

    public float calcDiffTileY(float pixelDiffX, float pixelDiffY) {
        return (-rotateSin * pixelDiffX + rotateCos * pixelDiffY) / getTileSize();
    }

    /**
     * Projects all four corners of a tile rectangle and takes their bounding box, so a rotated
     * tile yields an axis-aligned pixel rectangle that contains it. When the source's VIndexOrder
     * is 0 or less, tile rows grow upward, so the y values are negated and top and bottom swap.
     */
    public void calculatePixelRectangle(Rect r, float centerX, float centerY, float offsetTileX, float offsetTileY, RectF tileRectangle) {
        float x1 = calcDiffPixelX(tileRectangle.left - offsetTileX, tileRectangle.top - offsetTileY);
        float x2 = calcDiffPixelX(tileRectangle.left - offsetTileX, tileRectangle.bottom - offsetTileY);
        float x3 = calcDiffPixelX(tileRectangle.right - offsetTileX, tileRectangle.top - offsetTileY);
        float x4 = calcDiffPixelX(tileRectangle.right - offsetTileX, tileRectangle.bottom - offsetTileY);
        float y1 = calcDiffPixelY(tileRectangle.left - offsetTileX, tileRectangle.top - offsetTileY);
        float y2 = calcDiffPixelY(tileRectangle.left - offsetTileX, tileRectangle.bottom - offsetTileY);
        float y3 = calcDiffPixelY(tileRectangle.right - offsetTileX, tileRectangle.top - offsetTileY);
        float y4 = calcDiffPixelY(tileRectangle.right - offsetTileX, tileRectangle.bottom - offsetTileY);
        int l = Math.round(Math.min(Math.min(x1, x2), Math.min(x3, x4)) + centerX);
        int r2 = Math.round(Math.max(Math.max(x1, x2), Math.max(x3, x4)) + centerX);
        int t;
        int b;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            b = Math.round(-Math.min(Math.min(y1, y2), Math.min(y3, y4)) + centerY);
            t = Math.round(-Math.max(Math.max(y1, y2), Math.max(y3, y4)) + centerY);
        }
        else {
            t = Math.round(Math.min(Math.min(y1, y2), Math.min(y3, y4)) + centerY);
            b = Math.round(Math.max(Math.max(y1, y2), Math.max(y3, y4)) + centerY);
        }

        r.set(l, t, r2, b);
    }

    /**
     * Inverse of calculatePixelRectangle: the four corners of a screen rectangle become tile
     * coordinates, and their bounding box is the range of tiles needed to cover a rotated view,
     * with the same y flip for sources whose rows grow upward.
     */
    public void calculateTileRectangle(Rect drawRectangle, float centerX, float centerY, float centerTileX, float centerTileY, RectF tileRectangle) {
        float tileLeftTop_x = calcDiffTileX(drawRectangle.left - centerX, drawRectangle.top - centerY);
        float tileLeftBottom_x = calcDiffTileX(drawRectangle.left - centerX, drawRectangle.bottom - centerY);
        float tileRightTop_x = calcDiffTileX(drawRectangle.right - centerX, drawRectangle.top - centerY);
        float tileRightBottom_x = calcDiffTileX(drawRectangle.right - centerX, drawRectangle.bottom - centerY);
        float tileLeftTop_y = calcDiffTileY(drawRectangle.left - centerX, drawRectangle.top - centerY);
        float tileLeftBottom_y = calcDiffTileY(drawRectangle.left - centerX, drawRectangle.bottom - centerY);
        float tileRightTop_y = calcDiffTileY(drawRectangle.right - centerX, drawRectangle.top - centerY);
        float tileRightBottom_y = calcDiffTileY(drawRectangle.right - centerX, drawRectangle.bottom - centerY);
        float left = Math.min(Math.min(tileLeftTop_x, tileLeftBottom_x), Math.min(tileRightTop_x, tileRightBottom_x)) + centerTileX;
        float right = Math.max(Math.max(tileLeftTop_x, tileLeftBottom_x), Math.max(tileRightTop_x, tileRightBottom_x)) + centerTileX;
        float top;
        float bottom;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            bottom = -Math.min(Math.min(tileLeftTop_y, tileLeftBottom_y), Math.min(tileRightTop_y, tileRightBottom_y)) + centerTileY;
            top = -Math.max(Math.max(tileLeftTop_y, tileLeftBottom_y), Math.max(tileRightTop_y, tileRightBottom_y)) + centerTileY;
        }
        else {
            top = Math.min(Math.min(tileLeftTop_y, tileLeftBottom_y), Math.min(tileRightTop_y, tileRightBottom_y)) + centerTileY;
            bottom = Math.max(Math.max(tileLeftTop_y, tileLeftBottom_y), Math.max(tileRightTop_y, tileRightBottom_y)) + centerTileY;
        }

        tileRectangle.set(left, top, right, bottom);
    }

    public TMapPoint convertPointToGps(float X, float Y) {
        return getTMapPointFromScreenPoint(X, Y);
    }

    /**
     * Callback from DraggingAnimateThread, also used by onScroll. It pans by the difference of the
     * two points and stops location tracking, so a manual or animated drag is not overridden by
     * the tracker.
     */
    @Override
    public void drag(float newX, float newY, float oldX, float oldY, boolean direction) {
        this.moveTo(newX - oldX, newY - oldY);
        if(this.trackingthread != null && this.trackingthread.isTracking()) {
            this.trackingthread.stopTracking();
        }
    }

    @Override
    protected void drawableStateChanged() {
        setBackgroundColor(Color.LTGRAY);
        super.drawableStateChanged();
    }

    /**
     * Returns a new list in insertion order; every stored overlay is cast to TMapMarkerItem2.
     */
    public ArrayList<TMapMarkerItem2> getAllMarkerItem2() {
        synchronized (overlays) {
            Iterator<String> iterator = overlays.keySet().iterator();
            ArrayList<TMapMarkerItem2> allMarkerItem = new ArrayList<TMapMarkerItem2>();

            while (iterator.hasNext()) {
                String key = iterator.next();
                TMapMarkerItem2 item = (TMapMarkerItem2) overlays.get(key);
                allMarkerItem.add(item);
            }

            return allMarkerItem;
        }
    }

    public DraggingAnimateThread getAnimatedDraggingThread() {
        return this.animatedDraggingThread;
    }

    public int getBufferStep() {
        return tileRenderer.getBufferStep();
    }

    /**
     * Draws the whole view into the capture canvas that onLayout prepared and returns that bitmap.
     * The same bitmap is returned each time and overwritten by the next capture; before the first
     * layout with a positive size there is none and null is returned.
     */
    public Bitmap getCaptureImage() {

        if(mCanvas2 != null) {
            draw(mCanvas2);
        }

        if (mEmpty == null)
            return null;
        return mEmpty;
    }

    /**
     * Returns a new point, so callers cannot move the map by changing it.
     */
    public TMapPoint getCenterPoint() {
        return new TMapPoint(this.latitude, this.longitude);
    }

    /**
     * Pixel where the map center is drawn while fixed-position zooming is on; set by
     * setZoomPosition and applyZoomPosition.
     */
    private int zoomPointX = 0;
    private int zoomPointY = 0;

    /**
     * Pixel column where the center coordinate is drawn; every screen/geo conversion measures
     * offsets from here.
     */
    public int getCenterPointX() {
        if (isFixZoomPosition) {
            return zoomPointX;
        }

        return this.getWidth() / 2;
    }

    /**
     * Example with a 1600-pixel-high view: 1200 in navigation position, 800 otherwise; the fixed
     * zoom anchor overrides both.
     */
    public int getCenterPointY() {
        if (isFixZoomPosition) {
            return zoomPointY;
        }

        if( mapPosition == POSITION_NAVI )
            return (this.getHeight() * 3) / 4;
        else
            return this.getHeight() / 2;
    }

    public TMapCircle getCircleFromID(String id) {
        synchronized (this.circleLayer.mCircles) {
            return (TMapCircle) this.circleLayer.mCircles.get(id);
        }
    }

    public Bitmap getClusteringeIcon() {
        return mClusteringBitmap;
    }

    public Bitmap getDefaultIcon() {
        return mDefaultIcon;
    }

    /**
     * Centers on the middle of the points' bounding box and searches from the maximum zoom
     * downward. The visible width and height budgets start at 30 times the number of source tiles
     * across and down and double at each level; the first level where both spans fit wins, and
     * 5*mDensity is added to each span. Example: tile 384 (scale 1.5) and a 1080x1920 view give
     * budgets of 90 and 150; spans of 1000 east-west and 2000 north-south first fit at four steps
     * down (1440 and 2400), so maximum 19 yields 15.
     */
    public TMapInfo getDisplayTMapInfo(ArrayList<TMapPoint> pointList) {
        double fMinLat = 9.9999999E07;
        double fMaxLat = 0.0;
        double fMinLon = 9.9999999E07;
        double fMaxLon = 0.0;

        for (int i = 0; i < pointList.size(); ++i) {
            double fLatitude = pointList.get(i).getLatitude();
            double fLongitude = pointList.get(i).getLongitude();

            fMinLon = Math.min(fMinLon, fLongitude);
            fMaxLon = Math.max(fMaxLon, fLongitude);
            fMinLat = Math.min(fMinLat, fLatitude);
            fMaxLat = Math.max(fMaxLat, fLatitude);
        }

        float margin = 5 * mDensity;

        double viewCenterLatitude = (fMinLat + fMaxLat) / 2;
        double viewCenterLongitude = (fMinLon + fMaxLon) / 2;
        // Despite the names, viewLatitudeSpan is the east-west distance along the southern edge
        // and is checked against the width budget, while viewLongitudeSpan is the north-south
        // distance checked against the height budget.
        double viewLatitudeSpan = margin + MapUtils.getDistance(fMinLat, fMinLon, fMinLat, fMaxLon);
        double viewLongitudeSpan = margin + MapUtils.getDistance(fMinLat, fMinLon, fMaxLat, fMinLon);
        float sourceTileSize = 256.0f * mFullHDSizeUP;

        int startZoom = getMaximumShownMapZoom();
        int minZoom = getMinimumShownMapZoom();
        int defZoom = 12;


        double baseMapViewHorTileView = 30.0 * Math.round(getWidth() / sourceTileSize);
        double baseMapViewVerTileView = 30.0 * Math.round(getHeight() / sourceTileSize);


        // when no level fits, the last level tried is used
        int checkZoom = 0;
        for (int zoom = startZoom; zoom >= minZoom; --zoom, checkZoom++) {
            double horMeters = baseMapViewHorTileView * Math.pow(2, checkZoom);
            double verMeters = baseMapViewVerTileView * Math.pow(2, checkZoom);

            defZoom = zoom;
            if(viewLongitudeSpan < verMeters && viewLatitudeSpan < horMeters) {
                break;
            }
        }

        return new TMapInfo(new TMapPoint(viewCenterLatitude, viewCenterLongitude), defZoom);
    }

    public boolean getEnableClustering() {
        return this.mClusterView;
    }

    public boolean getIsCompass() {
        return this.compassMode;
    }

    public boolean getIsTracking() {
        return this.trackingthread != null && this.trackingthread.isTracking();
    }

    public double getLatitude() {
        return this.latitude;
    }

    public List<TMapLayer> getLayers() {
        return this.layers;
    }

    /**
     * With rotation this is the coordinate under the view's top-left pixel, which need not be the
     * north-west corner of the visible area.
     */
    public TMapPoint getLeftTopPoint() {
        return this.getTMapPointFromScreenPoint(0.0F, 0.0F);
    }

    public TMapPoint getLocationPoint() {
        return new TMapPoint(this.locationlatitude, this.locationLongitude);
    }

    public double getLongitude() {
        return this.longitude;
    }

    public ITileOrigin getMap() {
        return this.map;
    }

    public int getMapType() {
        return MapType;
    }

    /**
     * Unrotated screen x of a coordinate, truncated to int. Example: tile x 1000.25 with the
     * center on tile x 1000.0, tile size 768 and center column 540 gives 0.25*768+540 = 732.
     */
    public int getMapXForPoint(double longitude, double latitude) {
        double tileX = mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
        return (int) ((tileX - this.getXTile()) * getTileSize() + getCenterPointX());
    }

    /**
     * Same as the x version but negated when the source's tile rows grow upward, so north stays up
     * on screen.
     */
    public int getMapYForPoint(double longitude, double latitude) {
        double tileY = mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);
        double distanceY = 0;
        int centerPointY = 0;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            distanceY = -(tileY - this.getYTile()) * getTileSize();
            centerPointY = getCenterPointY();

            return (int) (distanceY + centerPointY);
        }
        else {
            distanceY = (tileY - this.getYTile()) * getTileSize();
            centerPointY = getCenterPointY();

            return (int) (distanceY + centerPointY);
        }

    }

    public TMapMarkerItem2 getMarkerItem2FromID(String id) {
        synchronized (overlays) {
            if (overlays.size() > 0) {
                return (TMapMarkerItem2) overlays.get(id);
            } else {
                return null;
            }
        }
    }

    public TMapMarkerItem getMarkerItemFromID(String id) {
        synchronized (this.markerItemLayer.mMarkerItems) {
            return (TMapMarkerItem) this.markerItemLayer.mMarkerItems.get(id);
        }
    }

    /**
     * Both zoom limits come from the tile source, so they are only available after setMap.
     */
    public int getMaximumShownMapZoom() {
        return this.map.getMaximumZoom();
    }


    /**
     * Delegates to mapUtils with the current rounded zoom, center, tile size and view width.
     */
    public int getMetersToPixel(double meters) {
        return mapUtils.getLengthXMeters(this.getZoom(), getLatitude(), getLongitude(), meters, getTileSize(), getScreenWidth());
    }


    public int getMinimumShownMapZoom() {
        return this.map.getMinimumZoom();
    }

    public TMapPolyLine getPolyLineFromID(String id) {
        synchronized (this.polyLineLayer.mPolyLines) {
            return (TMapPolyLine) this.polyLineLayer.mPolyLines.get(id);
        }
    }

    public TMapPolygon getPolygonFromID(String id) {
        synchronized (this.polygonLayer.mPolygons) {
            return (TMapPolygon) this.polygonLayer.mPolygons.get(id);
        }
    }

    /**
     * Coordinate under the bottom-right pixel of the view, which with rotation need not be the
     * south-east corner.
     */
    public TMapPoint getRightBottomPoint() {
        return this.getTMapPointFromScreenPoint((float) this.getScreenWidth(), (float) this.getScreenHeight());
    }

    @Override
    public float getRotateData() {
        return this.rotate;
    }

    /**
     * Takes latitude before longitude, the opposite of getMapXForPoint. Tile numbers are cut to
     * four decimals; Locale.US keeps a dot as the decimal separator so parseFloat works on any
     * device locale. The tile offset is then rotated like the map.
     */
    public int getRotatedMapXForPoint(double latitude, double longitude) {
        int centerPointX = this.getCenterPointX();
        double tileX = this.mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
        double tileY = this.mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);

        float fTileX = Float.parseFloat(String.format(Locale.US, "%.4f", tileX));
        float fTileY = Float.parseFloat(String.format(Locale.US, "%.4f", tileY));
        float distanceX = 0;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            distanceX = calcDiffPixelX(fTileX - this.getXTile(), -(fTileY - this.getYTile()));
        }
        else {
            distanceX = calcDiffPixelX(fTileX - this.getXTile(), fTileY - this.getYTile());
        }

        return (int) (distanceX + centerPointX);
    }

    public int getRotatedMapYForPoint(double latitude, double longitude) {
        int centerPointY = this.getCenterPointY();
        double tileX = this.mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
        double tileY = this.mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);

        float fTileX = Float.parseFloat(String.format(Locale.US, "%.4f", tileX));
        float fTileY = Float.parseFloat(String.format(Locale.US, "%.4f", tileY));
        float distanceY = 0;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            distanceY = calcDiffPixelY(fTileX - this.getXTile(), -(fTileY - this.getYTile()));
        }
        else {
            distanceY = calcDiffPixelY(fTileX - this.getXTile(), fTileY - this.getYTile());
        }

        return (int) (distanceY + centerPointY);
    }

    public int getScreenHeight() {
        return this.getHeight();
    }

    public int getScreenWidth() {
        return this.getWidth();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<TMapRenderer.Tile> getSlideTiles() {
        return artile;
    }

    /**
     * Removes the oldest entry once the list holds MaxTiles or more, then appends the new tile.
     */
    private void setArTile(TMapRenderer.Tile tile) {
        if (artile.size() > MaxTiles - 1) {
            artile.remove(0);
        }
        artile.add(tile);
    }

    /**
     * Falls back to 512 while no tile source is set.
     */
    public int getSourceTileSize() {
        return map == null ? 512 : map.getTileSizeValue();
    }

    /**
     * Inverse of the rotated projection: the pixel offset from the drawing center becomes an
     * unrotated tile offset, is added to the center's tile at the rounded zoom, and mapUtils turns
     * the result into latitude and longitude; the y offset is subtracted for sources whose rows
     * grow upward.
     */
    public TMapPoint getTMapPointFromScreenPoint(float x, float y) {
        float tileRelativeX = this.calcDiffTileX(x - this.getCenterPointX(), y - this.getCenterPointY());
        float tileRelativeY = this.calcDiffTileY(x - this.getCenterPointX(), y - this.getCenterPointY());
        double latitude = 0;
        double longitude = 0;

        if( map != null && map.getVIndexOrder() <= 0 ) {
            latitude = this.mapUtils.getLatitudeTile(this.getZoom(), this.getXTile() + tileRelativeX, this.getYTile() - tileRelativeY);
            longitude = this.mapUtils.getLongitudeFromTile(this.getZoom(), this.getXTile() + tileRelativeX, this.getYTile() - tileRelativeY);
        }
        else {
            latitude = this.mapUtils.getLatitudeTile(this.getZoom(), this.getXTile() + tileRelativeX, this.getYTile() + tileRelativeY);
            longitude = this.mapUtils.getLongitudeFromTile(this.getZoom(), this.getXTile() + tileRelativeX, this.getYTile() + tileRelativeY);
        }

        return new TMapPoint(latitude, longitude);
    }

    /**
     * Pixel size of one tile at the current fractional zoom, matched with getZoom's rounding.
     * Outside a zoom, with scale 1: zoom 15.3 draws level-15 tiles at 512*1.3 = 665.6, and 15.8
     * draws level-16 tiles at 512*0.9 = 460.8. While zooming in from 15 to 15.5 the size is
     * 512*2^0.5 ≈ 724. While zooming out from 15 to 13.4 it halves once (15-13-1 = 1) to 256, and
     * since 2^0.4-1 ≈ 0.32 is below 0.5 it halves again to 128, never below 4. A whole zoom gives
     * the base size.
     */
    public float getTileSize() {
        float rst = 512.0f * mFullHDSizeUP;
        float floorCurrentZoom = currentZoom - (int) currentZoom;

        if( floorCurrentZoom > 0 ) {
            if( isZooming() == false ) {
                if (floorCurrentZoom < 0.5) {
                    floorCurrentZoom += 1;
                } else {
                    floorCurrentZoom = floorCurrentZoom / 2 + 0.5f;
                }
                rst *= floorCurrentZoom;
            }
            else {
                if( initialMultiTouchZoom <= getZoom() ) {
                    float checkInitialMultiTouchZoom = (float)Math.pow(2, currentZoom - (int)initialMultiTouchZoom);
                    rst *= checkInitialMultiTouchZoom;
                }
                else {
                    int floorInitialMultiTouchZoom = (int)initialMultiTouchZoom;
                    int floorCurrentMultiTouchZoom = (int)currentZoom;
                    int calFLoor = floorInitialMultiTouchZoom - floorCurrentMultiTouchZoom - 1;

                    if( calFLoor > 0 )
                        rst /= (float) Math.pow(2, calFLoor);

                    floorCurrentZoom = (float)Math.pow(2, currentZoom - (int)currentZoom) - 1;

                    if( floorCurrentZoom < 0.5 )
                        rst *= 0.5;
                    else
                        rst *= floorCurrentZoom;

                    if( rst < 4 )
                        rst = 4;
                }
            }
        }

        return rst;
    }

    public int getTileType() {
        return this.TileType;
    }

    public boolean getTrafficInfoActive() {
        return isTrafficInfoActive;
    }

    /**
     * Center tile column at the rounded zoom in float precision; the _double variants keep full
     * precision for moveTo, and the _Up variants take an explicit zoom.
     */
    public float getXTile() {
        double x = this.mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
        return (float) x;
    }

    public float getXTile_Up(int zoom) {
        double x = this.mapUtils.getTileNumberX(zoom, longitude, latitude);
        return (float) x;
    }

    public double getXTile_double() {
        return this.mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
    }

    public float getYTile() {
        double y = this.mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);
        return (float) y;
    }

    public float getYTile_Up(int zoom) {
        double y = this.mapUtils.getTileNumberY(zoom, longitude, latitude);
        return (float) y;
    }

    public double getYTile_double() {
        return this.mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);
    }

    /**
     * getZoom rounds to nearest, so 14.5 becomes 15 and 14.4 becomes 14, while getZoomLevel and
     * getZoom_Up round up, so 14.1 becomes 15; tile fetching uses the first, listeners and zoom
     * steps use the second.
     */
    protected int getZoom() {
        int roundedInt = Math.round(this.currentZoom);

        return roundedInt;
    }

    public int getZoomLevel() {
        int ceiledInt = (int) Math.ceil(this.currentZoom);
        return ceiledInt;
    }

    protected int getZoom_Up() {
        int ceiledInt = (int) Math.ceil(this.currentZoom);
        return ceiledInt;
    }

    /**
     * Creates the animation thread with this view as its callback and the gesture helpers that
     * onTouchEvent feeds; the display metrics read in setInitMap are replaced here.
     */
    public void initView() {
        this.setClickable(true);
        this.setLongClickable(true);
        this.setFocusable(true);
        this.animatedDraggingThread = new DraggingAnimateThread(this);
        this.animatedDraggingThread.setDraggingCallback(this);
        this.gestureDetector = new GestureDetector(this.getContext(), this);
        this.multiTouchSupport = new MultiTouchEvent(this.getContext(), this);
        this.gestureDetector.setOnDoubleTapListener(this);
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(this.dm);
        this.initialMultiTouchZoom = this.currentZoom;
    }

    /**
     * Projects the coordinate with rotation and tests it against the view bounds, edges included.
     */
    public boolean isPointOnTheRotatedMap(double latitude, double longitude) {
        int centerPointX = this.getCenterPointX();
        int centerPointY = this.getCenterPointY();
        int posX = 0;
        int posY = 0;
        double tileX = this.mapUtils.getTileNumberX(this.getZoom(), longitude, latitude);
        double tileY = this.mapUtils.getTileNumberY(this.getZoom(), longitude, latitude);

        if( map != null && map.getVIndexOrder() <= 0 ) {
            posX = (int) (calcDiffPixelX((float) (tileX - this.getXTile()), (float) -(tileY - this.getYTile())) + (float) centerPointX);
            posY = (int) (calcDiffPixelY((float) (tileX - this.getXTile()), (float) -(tileY - this.getYTile())) + (float) centerPointY);
        }
        else {
            posX = (int) (calcDiffPixelX((float) (tileX - this.getXTile()), (float) (tileY - this.getYTile())) + (float) centerPointX);
            posY = (int) (calcDiffPixelY((float) (tileX - this.getXTile()), (float) (tileY - this.getYTile())) + (float) centerPointY);
        }

        return posX >= 0 && posX <= this.getWidth() && posY >= 0 && posY <= this.getHeight();
    }

    /**
     * Fixed latitude/longitude box with exclusive bounds.
     */
    public boolean isValidTMapPoint(TMapPoint result) {
        return result.getLatitude() > 32.814978 &&  result.getLatitude() < 39.036253 && result.getLongitude() > 124.661865 && result.getLongitude() < 132.550049;
    }

    /**
     * A failure to open or decode the asset is swallowed. When scaling, both sides are multiplied
     * by mDensity: a 40x40 asset with mDensity 1.5 becomes 60x60.
     */
    public Bitmap loadBitmap(String source, boolean isScaled) {
        AssetManager assetManager = this.getResources().getAssets();
        Bitmap bitmap = null;

        try {
            InputStream inputStream = assetManager.open(source, 3);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
        }

        if(isScaled) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * mDensity), (int) (bitmap.getHeight() * mDensity), true);
        }

        return bitmap;
    }

    public boolean mapIsAnimating() {
        return this.animatedDraggingThread == null ? false : this.animatedDraggingThread.isDraggingAnimating();
    }

    public boolean mapIsRefreshing() {
        return this.mapHandler.hasMessages(1);
    }

    /**
     * Fires the marker click listener only for an id that exists in the overlay map.
     */
    public void markerOnClick(String id) {
        synchronized (this.overlays) {
            if (overlays.size() > 0) {
                TMapMarkerItem2 item = (TMapMarkerItem2)this.overlays.get(id);
                if (item != null && onMarker2ClickListener != null) {
                    onMarker2ClickListener.onCalloutMarker2ClickEvent(id, item);
                }
            }
        }
    }

    /**
     * Turns a pixel drag into a tile offset with the inverse rotation, adds it to the center tile
     * at the current zoom and converts back to a coordinate, then lets clampCenterToBoundary undo
     * any axis that leaves the boundary. Runs under objDrawSync because the fling thread calls it
     * too. For sources whose rows do not grow upward the tile offset is scaled by 1.25.
     */
    public void moveTo(float pixelDiffX, float pixelDiffY) {
        synchronized (objDrawSync) {
            float tileDiffY = this.calcDiffTileY(pixelDiffX, pixelDiffY);
            float tileDiffX = this.calcDiffTileX(pixelDiffX, pixelDiffY);
            double latitude = 0;
            double longitude = 0;

            if( map != null && map.getVIndexOrder() <= 0 ) {
                latitude = this.mapUtils.getLatitudeTile(this.getZoom(), this.getXTile_double() + (double) tileDiffX, this.getYTile_double() - (double) tileDiffY);
                longitude = this.mapUtils.getLongitudeFromTile(this.getZoom(), this.getXTile_double() + (double) tileDiffX, this.getYTile_double() - (double) tileDiffY);
            }
            else {
                latitude = this.mapUtils.getLatitudeTile(this.getZoom(), this.getXTile_double() + (double) tileDiffX, tileDiffY * 1.25 + this.getYTile_double());
                longitude = MapUtils.getLongitudeFromTile(this.getZoom(), this.getXTile_double() + tileDiffX * 1.25);
            }

            this.longitude = longitude;
            this.latitude = latitude;
            clampCenterToBoundary(tileDiffX, tileDiffY);
            this.postInvalidate();
        }
    }

    /**
     * zoomX is a longitude and zoomY a latitude, the order getMapXForPoint expects. The anchor's
     * pixel offset from the drawing center is subtracted from the pixel of the given coordinate,
     * and the coordinate found there becomes the new center.
     */
    public void moveToZoomPosition(double zoomX, double zoomY) {
        if (isFixZoomPosition) {
            isFixZoomPosition = checkZoomPositionVisible();

            if (isFixZoomPosition) {
                int x = getMapXForPoint(zoomLongitude, zoomLatitude) - getCenterPointX();
                int y = getMapYForPoint(zoomLongitude, zoomLatitude) - getCenterPointY();

                TMapPoint point = getTMapPointFromScreenPoint(getMapXForPoint(zoomX, zoomY) - x, getMapYForPoint(zoomX, zoomY) - y);
                setCenterPoint(point.getLongitude(), point.getLatitude());
            }
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        setBackgroundColor(Color.LTGRAY);
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Tears down in order: sensor listener, tile download pool, overlay animations, animation and
     * tracking threads, tile cache, bitmaps and pending handler messages. The icon and logo
     * bitmaps are only recycled when a capture bitmap exists. After this mContext is null, so the
     * view is not meant to be reused.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (mSensorMgr != null) {
                mSensorMgr.unregisterListener(this);
            }

            if (mMapTileDownloader != null) {
                mMapTileDownloader.threadPoolShutDown();
                mMapTileDownloader = null;
            }

            synchronized (mOverlayList) {
                if (mOverlayList.size() > 0) {

                    for (int i = 0; i < mOverlayList.size(); i++) {
                        mOverlayList.get(i).initAnimationIcons();
                    }

                    mOverlayList.clear();
                }
            }

            if (animatedDraggingThread != null) {
                animatedDraggingThread.stopDraggingAnimating();
                animatedDraggingThread = null;
            }
            if (trackingthread != null && trackingthread.isTracking()) {
                trackingthread.stopTracking();
                trackingthread = null;
            }

            if (mResourceManager != null)
                mResourceManager.removeTileImageFromCache();

            if(mEmptyH != null) {
                mEmptyH.recycle();
                mEmptyH = null;
            }
            if(mEmptyV != null) {
                mEmptyV.recycle();
                mEmptyV = null;
            }
            if(mEmpty != null) {
                mEmpty.recycle();
                mDefaultIcon.recycle();
                mClusteringBitmap.recycle();
                LogoBitmap.recycle();

                mCanvas2 = null;
                mDefaultIcon = null;
                LogoBitmap = null;
                mClusteringBitmap = null;
                mEmpty = null;
            }

            if (EmptyBitmap != null)
                EmptyBitmap.recycle();

            if (mapHandler.hasMessages(1))
                mapHandler.removeMessages(1);

            if (mImageView != null) {
                recycleImageViewBitmap(mImageView);
                mImageView = null;
            }

            mContext = null;
        } catch (IllegalArgumentException e) { }
    }

    /**
     * Does nothing while user scroll/zoom is disabled. Below the maximum level it animates toward
     * the tapped coordinate and one level deeper; the tap counts as handled either way.
     */
    @Override
    public boolean onDoubleTap(MotionEvent arg0) {
        if (mUserScrollZoomEnable) {
            return false;
        }

        if (getZoomLevel() < this.map.getMaximumZoom()) {
            if (isFixZoomPosition == true)
                isFixZoomPosition = checkZoomPositionVisible();
            TMapPoint point = getTMapPointFromScreenPoint(arg0.getX(), arg0.getY());
            this.getAnimatedDraggingThread().startDraggingMoving(this.getLatitude(), this.getLongitude(), point.getLatitude(), point.getLongitude(), this.getZoom(), this.getZoom() + 1, (int) getTileSize(), this.getRotateData(), true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * While the app is in the background or the screen is off, nothing is drawn but another frame
     * keeps being requested, so drawing resumes by itself; the first foreground frame requests one
     * more redraw. The draw state is snapshotted under objDrawSync so the fling thread cannot
     * change the center halfway through a frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if( isAppInBackground( mContext ) == true || isScreenOff == true ) {
            mBackgroundCheck = 1;
            postInvalidate();
            return;
        }

        if( mBackgroundCheck == 1 ) {
            postInvalidate();
            mBackgroundCheck = 2;
        }
        else
            mBackgroundCheck = 0;

        tileRenderer.setScreenSize(getScreenWidth(), getScreenHeight());

        synchronized (objDrawSync) {
            TMapRenderer.DrawParams drawParams = new TMapRenderer.DrawParams();
            drawParams.latitude = this.latitude;
            drawParams.longitude = this.longitude;
            drawParams.zoom = this.getZoom();
            drawParams.zoomType = zoomType;
            drawParams.rotate = rotate;
            drawParams.isZooming = this.isZooming();
            drawParams.moveZoomLevel = moveZoomLevel;
            drawParams.initialMultiTouchZoom = initialMultiTouchZoom;
            drawParams.centerPointX = this.getCenterPointX();
            drawParams.centerPointY = this.getCenterPointY();
            drawParams.tileSize = this.getTileSize();
            drawParams.srcTileSize = this.getSourceTileSize();
            drawParams.slide = Slide;
            RectF rect = tileRenderer.draw(canvas, drawParams);

            drawLayers(canvas, rect, false);
            drawLogo(canvas);
        }
    }

    /**
     * Bottom-right is the default and is also used for any unlisted position; the logo always sits
     * on the bottom edge.
     */
    private void drawLogo(Canvas canvas) {
        int lx = 0;
        if( mLogoPlace == TMapLogoPositon.POSITION_BOTTOMRIGHT) {
            lx = this.getWidth() - LogoBitmap.getWidth();
        } else if(mLogoPlace == TMapLogoPositon.POSITION_BOTTOMMIDDLE) {
            lx = (this.getWidth() / 2) - (LogoBitmap.getWidth() / 2);
        } else if(mLogoPlace == TMapLogoPositon.POSITION_BOTTOMLEFT) {
            lx = 0;
        } else {
            lx = this.getWidth() - LogoBitmap.getWidth();
        }

        int ly = this.getHeight() - LogoBitmap.getHeight();
        canvas.drawBitmap(LogoBitmap, lx, ly, null);
    }

    /**
     * Draw order: the index-addressed overlays, then the layers by z-order, then the marker
     * overlays, so markers end up on top. Each item is drawn inside its own save/restore, rotated
     * about the drawing center unless the layer reports screen-pixel drawing. The initial restore
     * pairs with a save the renderer made when m_bCanvasSave is set.
     */
    private void drawLayers(Canvas canvas, RectF currentRect, boolean drawOnlyInScreenPixels) {
        int rotX = getCenterPointX();
        int rotY = getCenterPointY();

        if(canvas != null) {
            if( TMapRenderer.m_bCanvasSave == true )
                canvas.restore();
        }

        synchronized (mOverlayList) {
            for (int i = 0; i < mOverlayList.size(); i++) {
                canvas.save();
                canvas.rotate(rotate, rotX, rotY);
                mOverlayList.get(i).draw(canvas, this, false);
                canvas.restore();
            }
        }

        for (int i = 0; i < layers.size(); i++) {
            try {
                TMapLayer tmapLayer = layers.get(i);
                canvas.save();
                if (!tmapLayer.drawInScreenPixels()) {
                    canvas.rotate(rotate, rotX, rotY);
                }

                tmapLayer.draw(canvas, currentRect, drawOnlyInScreenPixels);
                canvas.restore();
            } catch (IndexOutOfBoundsException e) { }
        }

        synchronized (overlays) {
            // Iterates over a copy of the keys so drawing cannot disturb the iteration.
            List<String> markerIDList = new ArrayList<String>(overlays.keySet());

            for (int i = 0; i < markerIDList.size(); i++) {
                canvas.save();
                canvas.rotate(rotate, rotX, rotY);
                TMapMarkerItem2 item = (TMapMarkerItem2)overlays.get(markerIDList.get(i));

                if (item != null) {
                    overlays.get(markerIDList.get(i)).draw(canvas, this, item.getMarkerTouch());
                }

                canvas.restore();
            }
        }
    }

    /**
     * Runs only when traffic is on and the rounded zoom is above 6; at 6 or below the traffic
     * lines are removed. The area queried is the view padded by a fifth of its span on each side:
     * a view from 37.60 to 37.50 and 126.90 to 127.00 queries 37.62 to 37.48 and 126.88 to 127.02.
     * A new query happens when the zoom changed or the view has left the padded area.
     */
    private void refreshTrafficInfo() {
        if (isTrafficInfoActive == false)
            return;

        if (getZoom() > 6) {
            TMapData tmapData = new TMapData();

            TMapPoint leftTop = getLeftTopPoint();
            TMapPoint rightBottom = getRightBottomPoint();
            boolean bRefresh = false;

            if (prevZoom != currentZoom) {
                mLeftTop = new TMapPoint(leftTop.getLatitude() + (leftTop.getLatitude() - rightBottom.getLatitude()) / 5, (leftTop.getLongitude() - ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5));
                mRightBottom = new TMapPoint(rightBottom.getLatitude() - (leftTop.getLatitude() - rightBottom.getLatitude()) / 5, rightBottom.getLongitude() + ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5);
                prevZoom = currentZoom;

                bRefresh = true;
            } else {
                if (leftTop.getLatitude() <= mLeftTop.getLatitude() && leftTop.getLongitude() >= mLeftTop.getLongitude() &&
                        rightBottom.getLatitude() >= mRightBottom.getLatitude() && rightBottom.getLongitude() <= mRightBottom.getLongitude()) {
                } else {
                    mLeftTop = new TMapPoint(leftTop.getLatitude() + (leftTop.getLatitude() - rightBottom.getLatitude()) / 5, (leftTop.getLongitude() - ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5));
                    mRightBottom = new TMapPoint(rightBottom.getLatitude() - (leftTop.getLatitude() - rightBottom.getLatitude()) / 5, rightBottom.getLongitude() + ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5);

                    bRefresh = true;
                }
            }

            if (bRefresh == true) {
                // 조회 영역을 국내 범위 안으로 보정
                if (mRightBottom.getLatitude() < 33.18367780003911) {
                    mRightBottom.setLatitude(33.18367780003911);
                }
                if (mRightBottom.getLongitude() > 129.594863) {
                    mRightBottom.setLongitude(129.594863);
                }

                if (mLeftTop.getLatitude() > 38.245591) {
                    mLeftTop.setLatitude(38.245591);
                }
                if (mLeftTop.getLongitude() < 125.36728620529175) {
                    mLeftTop.setLongitude(125.36728620529175);
                }

                System.currentTimeMillis();

                try {
                    // The callback replaces all traffic lines with ids numbered from 0, matching
                    // the contiguous sequence removeTrafficPolyLines walks.
                    tmapData.findTrafficData(mRightBottom.getLatitude(), mLeftTop.getLongitude(), mLeftTop.getLatitude(), mRightBottom.getLongitude(), getZoom(), new TMapData.findTrafficDataCallBack() {
                        @Override
                        public void onTrafficDataCallBack(final ArrayList<TMapPolyLine> trafficData) {
                            System.currentTimeMillis();

                            removeTrafficPolyLines();

                            if (trafficData != null && trafficData.size() > 0) {
                                for (int i = 0; i < trafficData.size(); i++) {
                                    TMapPolyLine polyLine = trafficData.get(i);
                                    addTMapPolyLine("_traffic_" + i, polyLine);
                                }
                            }
                            mTrafficListSize = trafficData.size();
                        }
                    });
                } catch (Exception e) {
                }
            }
        } else  {
            removeTrafficPolyLines();
        }
    }

    /**
     * Pinch end: clears the zoom flags so taps and zoom buttons work again, then recomputes the
     * pan boundary for the new zoom.
     */
    @Override
    public void onEndZoom(float focusX, float focusY) {
        mbZooming = false;
        isZoom = false;
        updateBoundary();
    }

    /**
     * prevActionUpTime is when the last finger lifted while fling animation is on; the delayed
     * callbacks compare against it. prevLongitude/prevLatitude are the center at the last
     * applyZoomPosition.
     */
    private long prevActionUpTime = 0;
    private double prevLongitude = 0;
    private double prevLatitude = 0;


    /**
     * Last ACTION_MOVE position, reset to 0 on release so the first move of a gesture does not
     * produce a delta; actionMoveDiffX/Y are the per-event deltas onFling uses to orient and size
     * a fling.
     */
    private float prevActionMoveX = 0;
    private float prevActionMoveY = 0;

    private float actionMoveDiffX = 0;
    private float actionMoveDiffY = 0;

    /**
     * The fling runs on its own thread; isflingStop is its stop flag and is set together with an
     * interrupt when a new fling or touch begins.
     */
    private Thread flingThread = null;
    private boolean isflingStop = false;

    /**
     * Per-step distance is the whole gesture displacement divided by OFFSET_FLING_DISTANCE, and
     * the step count is BASE_CNT_FLING_MOVE, multiplied by the whole number of 10000 px/s in the
     * faster component when that exceeds 10000. Example at setting 2: a 400-pixel gesture at 25000
     * px/s moves 50 pixels per step for 80 steps. The direction follows the last move delta, and a
     * larger delta divided by half the offset replaces the distance.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!isScrollAnimationActive) {
            return true;
        }

        float distanceX = (e1.getX() - e2.getX()) / (float) OFFSET_FLING_DISTANCE;
        float distanceY = (e1.getY() - e2.getY()) / (float) OFFSET_FLING_DISTANCE;

        float maxVelocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
        int max = BASE_CNT_FLING_MOVE;

        if (maxVelocity > 10000) {
            max *= (int) (maxVelocity / 10000);
        }

        if (isPinchZoom) {
            return true;
        }

        if (Math.abs(velocityX) < FLING_APPROVAL_STANDARD && Math.abs(velocityY) < FLING_APPROVAL_STANDARD) {
            return true;
        }

        if (flingThread != null && flingThread.isAlive()) {
            isflingStop = true;
            flingThread.interrupt();
        }

        if ((actionMoveDiffX > 0 && distanceX < 0) || (actionMoveDiffX < 0 && distanceX > 0)) {
            distanceX *= -1;
        }

        if ((actionMoveDiffY > 0 && distanceY < 0) || (actionMoveDiffY < 0 && distanceY > 0)) {
            distanceY *= -1;
        }

        // The divisor uses integer division, so an offset of 5 divides by 2; with offset 8 a last
        // delta of 60 gives 15, which is smaller than a distance of 50 and is ignored.
        if ((Math.abs(actionMoveDiffX / ((int) OFFSET_FLING_DISTANCE / 2)) > Math.abs(distanceX))) {
            distanceX = actionMoveDiffX / ((int) OFFSET_FLING_DISTANCE / 2);
        }

        if ((Math.abs(actionMoveDiffY / ((int) OFFSET_FLING_DISTANCE / 2)) > Math.abs(distanceY))) {
            distanceY = actionMoveDiffY / ((int) OFFSET_FLING_DISTANCE / 2);
        }

        final float _distanceX = distanceX;
        final float _distanceY = distanceY;
        final int steps = max;

        isScrolling = true;
        flingThread = null;
        isflingStop = false;

        // The first 30% of the steps move the full distance and later steps shrink linearly: with
        // 40 steps, steps 1 to 13 move fully and steps 14 to 40 scale from 0.675 down to 0.025.
        // Each step sleeps about 10 ms minus its own work, plus up to 10 ms more toward the end.
        // Only a fling that runs all its steps clears isScrolling and fires the settle callbacks.
        flingThread = new Thread(new Runnable() {
            public void run() {
                int i = 1;
                while (!isflingStop && i <= steps) {
                    long startTime = System.currentTimeMillis();
                    float rate = (steps - (i - 1)) / (float) steps;

                    if (rate < 0.7) {
                        moveTo(_distanceX * rate, _distanceY * rate);
                    } else {
                        moveTo(_distanceX, _distanceY);
                    }

                    float delay = 10 - (System.currentTimeMillis() - startTime);

                    try {
                        long sleepTime = (long) (delay + (i / (float) steps) * 10f);
                        if (sleepTime >= 0) {
                            Thread.sleep(sleepTime);
                        }
                    } catch (InterruptedException e) { }

                    i++;
                }

                if (i > steps) {
                    isScrolling = false;

                    if (prevActionUpTime != 0 && System.currentTimeMillis() - prevActionUpTime >= 400) {
                        if (onDisableScrollWithZoomLevelListener != null)
                            onDisableScrollWithZoomLevelListener.onDisableScrollWithZoomLevelEvent(getZoomLevel(), getCenterPoint());
                        if (isFixZoomPosition)
                            applyZoomPosition();

                        if (System.currentTimeMillis() - prevActionUpTime >= 700) {
                            refreshTrafficInfo();
                        }
                    }
                }
            }
        });

        flingThread.start();
        return true;
    }

    /**
     * The first changed layout creates the GL renderer once and passes right and bottom as the
     * size for the minimum-zoom check. Capture bitmaps are kept separately for portrait (right
     * below bottom) and landscape, rebuilt only when that orientation's size changes, and
     * mEmpty/mCanvas2 switch to the matching one. Example: rotating 1080x1920 to 1920x1080 creates
     * the landscape bitmap, and turning back reuses the portrait one unchanged.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {


        if (changed == true) {
            if( isAddView == false ) {
                isAddView = true;
                initRenderer();
                updateMinimumZoom(right, bottom);
                postInvalidate();
            }
        }

        if (right <= 0 || bottom <= 0 )
            return;

        if (changed == true) {
            if( right < bottom ) {
                if( mWidthV != right || mHeightV != bottom ) {
                    if( mEmptyV != null )
                        mEmptyV = Bitmap.createScaledBitmap(mEmptyV, right, bottom, true);
                    else
                        mEmptyV = Bitmap.createBitmap(right, bottom, Bitmap.Config.ARGB_8888);

                    mCanvasV = new Canvas(mEmptyV);
                }

                if (mEmptyV != null) {
                    mCanvasV.save();
                    mCanvas2 = mCanvasV;
                    mEmpty = mEmptyV;
                }

                mWidthV = right;
                mHeightV = bottom;
            }
            else {
                if( mWidthH != right || mHeightH != bottom ) {
                    if( mEmptyH != null )
                        mEmptyH = Bitmap.createScaledBitmap(mEmptyH, right, bottom, true);
                    else
                        mEmptyH = Bitmap.createBitmap(right, bottom, Bitmap.Config.ARGB_8888);

                    mCanvasH = new Canvas(mEmptyH);
                }

                if (mEmptyH != null) {
                    mCanvasH.save();
                    mCanvas2 = mCanvasH;
                    mEmpty = mEmptyH;
                }

                mWidthH = right;
                mHeightH = bottom;
            }

            postInvalidate();
        }
    }

    /**
     * Suppressed during a pinch; passes the markers and POIs under the finger plus the pressed
     * coordinate.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        PointF tapPoint = new PointF(e.getX(), e.getY());
        TMapPoint gpsPoint = this.getTMapPointFromScreenPoint(tapPoint.x, tapPoint.y);
        if (this.onLongClickListener != null && !this.multiTouchSupport.isInZoom()) {
            this.onLongClickListener.onLongPressEvent(this.markerItemLayer.onClickEvent(tapPoint), this.poiLayer.onClickEvent(tapPoint),  gpsPoint);
        }
    }

    /**
     * Height: UNSPECIFIED passes the spec through, and since that mode's bits are zero the value
     * equals the size; AT_MOST reports the largest size ever offered, even when the current spec
     * is smaller; EXACTLY uses the given size. Width uses the spec size for AT_MOST and EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mySpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int mySpec;

        switch (mySpecMode) {
            case MeasureSpec.UNSPECIFIED:
                mySpec = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                if (this.mScreenHeight <= MeasureSpec.getSize(heightMeasureSpec)) {
                    this.mScreenHeight = MeasureSpec.getSize(heightMeasureSpec);
                }

                mySpec = this.mScreenHeight;
                break;
            case MeasureSpec.EXACTLY:
                mySpec = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                mySpec = 0;
        }

        int myWidth;
        mySpecMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (mySpecMode) {
            case MeasureSpec.UNSPECIFIED:
                myWidth = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                myWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                myWidth = 0;
        }

        this.setMeasuredDimension(myWidth, mySpec);
    }

    private int mode = 0;

    /**
     * GestureDetector gives distanceX as previous minus current position, so drag moves the center
     * by that amount. Example: a finger moving 30 pixels right gives distanceX -30, the center
     * shifts west and the map follows the finger. Only single-finger DRAG mode outside a pinch
     * pans, and never while scroll/zoom is disabled.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!this.multiTouchSupport.isInZoom() && mode == DRAG && mUserScrollZoomEnable == false) {
            this.drag(e2.getX() + distanceX, e2.getY() + distanceY, e2.getX(), e2.getY(), true);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) { }

    /**
     * Delivers a tap that onSingleTapUp deferred because it ended a pinch.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!onSingleTapUp) {
            return false;
        }

        if (onSingleTapUp) {
            PointF tapPoint = new PointF(e.getX(), e.getY());
            markerItemLayer.onSingleTapUp(tapPoint);
            onSingleTapUp = false;
        }

        return false;
    }

    /**
     * A reverse label lookup starts for every tap outside pinch mode. A tap that ends a pinch is
     * deferred. Otherwise the marker layer gets the tap, then open callouts and marker icons are
     * hit-tested from the last-added marker backwards. The icon box is anchored at position times
     * size, with 0 replaced by half: a 40x60 icon at (0.5, 1.0) drawn at (300,500) covers 280..320
     * by 440..500. A hit marker closes every other open callout.
     */
    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        if( mode != PINCHZOOM ) {
            if( onClickReverseLabelListener != null ) {
                TMapPoint tPoint = getTMapPointFromScreenPoint(event.getX(), event.getY());

                TMapData.findReverseLabel(tPoint, getZoomLevel(), new TMapData.findReverseLabelCallBack() {
                    public void onReverseLabelCallBack( TMapLabelInfo retLabelInfo ) {
                        onClickReverseLabelListener.onClickReverseLabelEvent( retLabelInfo );
                    }
                });
            }
        }

        if (mbZooming) {
            mbZooming = false;
            onSingleTapUp = true;
            return false;
        }

        if (!mbZooming) {
            onSingleTapUp = false;
            PointF tapPoint = new PointF(event.getX(), event.getY());
            markerItemLayer.onSingleTapUp(tapPoint);
            int x = (int) event.getX();
            int y = (int) event.getY();

            synchronized (overlays) {
                List markerIDList = new ArrayList(overlays.keySet());

                for (int ir = markerIDList.size() - 1; ir > -1; --ir) {
                    TMapMarkerItem2 calloutItem = (TMapMarkerItem2) overlays.get(markerIDList.get(ir));
                    if (calloutItem.getMarkerTouch() && calloutItem.getCalloutRect() != null && calloutItem.getCalloutRect().contains(x, y)) {
                        if (onMarker2ClickListener != null)
                            onMarker2ClickListener.onCalloutMarker2ClickEvent(calloutItem.getID(), calloutItem);
                        return true;
                    }
                }

                for (int ir = markerIDList.size() - 1; ir > -1; --ir) {
                    TMapMarkerItem2 item = (TMapMarkerItem2) overlays.get(markerIDList.get(ir));
                    if (item != null && item.getIcon() != null) {
                        int pointX = getRotatedMapXForPoint(item.getTMapPoint().getLatitude(), item.getTMapPoint().getLongitude());
                        int pointY = getRotatedMapYForPoint(item.getTMapPoint().getLatitude(), item.getTMapPoint().getLongitude());
                        float positionX = item.getPositionX();
                        float positionY = item.getPositionY();
                        int imageW = item.getIcon().getWidth();
                        int imageH = item.getIcon().getHeight();
                        int offsetX = (int) (positionX * (float) imageW);
                        int offsetY = (int) (positionY * (float) imageH);

                        if (offsetX == 0) {
                            offsetX = imageW / 2;
                        }

                        if (offsetY == 0) {
                            offsetY = imageH / 2;
                        }

                        int checkLeft = pointX - offsetX;
                        int checkTop = pointY - offsetY;
                        int checkRight = imageW + checkLeft;
                        int checkBottom = imageH + checkTop;

                        if (checkLeft <= x && checkTop <= y && x <= checkRight && y <= checkBottom) {
                            overlays.get(markerIDList.get(ir)).onSingleTapUp(tapPoint, this);

                            for (int it = 0; it < markerIDList.size(); ++it) {
                                TMapMarkerItem2 mark = (TMapMarkerItem2) overlays.get(markerIDList.get(it));
                                if (!item.getID().equals(mark.getID()) && mark.getMarkerTouch()) {
                                    mark.setMarkerTouch(false);
                                }
                            }

                            postInvalidate();
                            return true;
                        }
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Pinch start: the pinch delta in onZoom is added to the zoom recorded here.
     */
    @Override
    public void onStartZoom(float cx, PointF cy) {
        initialMultiTouchZoom = currentZoom;
    }

    /**
     * rotationOffset sums the rotation of finished two-finger gestures, so a new gesture continues
     * from the last angle; setInitRotate resets it.
     */
    float startPinchAngle = 0;
    float currentPinchAngle = 0;
    float rotationOffset = 0;
    private boolean isRotateEnable = false;

    /**
     * Down starts a drag, reports the press, claims the gesture from the parent unless scroll/zoom
     * is disabled, and stops any fling. Up leaves compass mode unless it is fixed, reports the
     * release, schedules the settle callbacks and returns the gesture to the parent. A second
     * pointer switches to pinch mode and records the start angle; moves rotate the map when two
     * pointers are down. Down also stops any running animation. MultiTouchEvent sees every event
     * first, and GestureDetector only gets those it does not consume; returning true keeps the
     * rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isPinchZoom = false;
                mode = DRAG;

                PointF tapPoint = new PointF(event.getX(), event.getY());
                TMapPoint gpsPoint = this.getTMapPointFromScreenPoint(tapPoint.x, tapPoint.y);
                if (onClickListener != null) {
                    this.onClickListener.onPressEvent(this.markerItemLayer.onClickEvent(tapPoint), this.poiLayer.onClickEvent(tapPoint), gpsPoint, tapPoint);
                }

                if (!mUserScrollZoomEnable) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Fling Thread
                if (null != flingThread && flingThread.isAlive()) {
                    isflingStop = true;
                    flingThread.interrupt();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode != PINCHZOOM && compassMode && !compassMode_2) {
                    this.compassMode = false;
                    setRotate(0);
                }

                mode = NONE;
                tapPoint = new PointF(event.getX(), event.getY());
                gpsPoint = this.getTMapPointFromScreenPoint(tapPoint.x, tapPoint.y);

                if (onClickListener != null) {
                    onClickListener.onPressUpEvent(this.markerItemLayer.onClickEvent(tapPoint), this.poiLayer.onClickEvent(tapPoint), gpsPoint, tapPoint);
                }

                // With fling animation on, the settle callbacks wait 400 ms on a helper thread and
                // fire only if no fling is running and no later release reset prevActionUpTime;
                // traffic refreshes only once 700 ms have passed. Without fling animation they
                // fire at once.
                if (isScrollAnimationActive) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(400);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }

                            if (!isScrolling && prevActionUpTime != 0 && System.currentTimeMillis() - prevActionUpTime >= 400) {
                                if (onDisableScrollWithZoomLevelListener != null) {
                                    onDisableScrollWithZoomLevelListener.onDisableScrollWithZoomLevelEvent(getZoomLevel(), getCenterPoint());
                                }

                                if (System.currentTimeMillis() - prevActionUpTime >= 700) {
                                    refreshTrafficInfo();
                                }
                            }
                        }
                    }).start();
                    prevActionUpTime = System.currentTimeMillis();
                } else {

                    if (onDisableScrollWithZoomLevelListener != null) {
                        onDisableScrollWithZoomLevelListener.onDisableScrollWithZoomLevelEvent(getZoomLevel(), getCenterPoint());
                    }
                    refreshTrafficInfo();
                }

                if (isFixZoomPosition) {
                    if (prevLongitude != longitude || prevLatitude != latitude)
                        applyZoomPosition();
                }

                if (!mUserScrollZoomEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                tileRenderer.setMapPosition(longitude, latitude, getZoom());
                prevActionMoveX = 0;
                prevActionMoveY = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = PINCHZOOM;
                isPinchZoom = true;
                if (isFixZoomPosition) {
                    isFixZoomPosition = checkZoomPositionVisible();

                    if (isFixZoomPosition) {
                        if (prevLongitude != longitude || prevLatitude != latitude)
                            applyZoomPosition();
                    }
                }

                if (isRotateEnable) {
                    if (event.getPointerCount() == 2)
                        startPinchAngle = getPointerAngle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = PINCHZOOM;
                isPinchZoom = true;

                if (isRotateEnable) {
                    if (event.getPointerCount() == 2)
                        rotationOffset += currentPinchAngle - startPinchAngle;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (prevActionMoveX != 0 || prevActionMoveY != 0) {
                    actionMoveDiffX = prevActionMoveX - event.getX();
                    actionMoveDiffY = prevActionMoveY - event.getY();
                }

                prevActionMoveX = event.getX();
                prevActionMoveY = event.getY();

                if (onEnableScrollWithZoomLevelListener != null) {
                    onEnableScrollWithZoomLevelListener.onEnableScrollWithZoomLevelEvent(getZoomLevel(), getCenterPoint());
                }

                if (isRotateEnable) {
                    if (event.getPointerCount() == 2) {
                        currentPinchAngle = getPointerAngle(event);
                        rotate(rotationOffset + (currentPinchAngle - startPinchAngle));
                    }
                }

                break;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (animatedDraggingThread != null) {
                animatedDraggingThread.stopDraggingAnimating();
            }

            zoomType = DEFAULT_ZOOM;
        }

        if (multiTouchSupport.onGestureEvent(event) == false) {
            gestureDetector.onTouchEvent(event);
        }

        return true;
    }

    /**
     * The pinch scale becomes a zoom delta of 0.6*log2(scale): doubling the finger distance adds
     * 0.6, so a pinch from 15 reaches 15.6, and halving it subtracts 0.6. Changes of 0.02 or less
     * are ignored to avoid redraws, and the result is clamped to the zoom limits.
     */
    @Override
    public void onZoom(float focus, float scaleDiff) {
        mbZooming = true;
        if (!mUserScrollZoomEnable) {
            scaleDiff = (float) (Math.log(scaleDiff) / Math.log(2.0) * 0.6);
            scaleDiff = initialMultiTouchZoom + scaleDiff;
            if (Math.abs(scaleDiff - currentZoom) > 0.02) {
                if (scaleDiff <= getMaximumShownMapZoom() && scaleDiff >= getMinimumShownMapZoom()) {
                    zoom(scaleDiff, false);
                } else if (scaleDiff > getMaximumShownMapZoom()) {
                    zoom(getMaximumShownMapZoom(), false);
                } else {
                    zoom(getMinimumShownMapZoom(), false);
                }
            }
        }
    }

    /**
     * Also closes any open callout, so the marker layer does not keep an id that no longer exists.
     */
    public void removeAllMarkerItem() {
        synchronized (this.markerItemLayer.mMarkerItems) {
            this.markerItemLayer.bShowCallot = false;
            this.markerItemLayer.showcallot_id = null;
            this.markerItemLayer.mMarkerItems.clear();
            this.postInvalidate();
        }
    }

    public void removeAllTMapCircle() {
        synchronized (this.circleLayer.mCircles) {
            this.circleLayer.mCircles.clear();
            this.postInvalidate();
        }
    }

    public void removeAllTMapPOIItem() {
        synchronized (this.poiLayer.POIITem) {
            this.poiLayer.POIITem.clear();
            this.postInvalidate();
        }
    }

    public void removeAllTMapPolyLine() {
        synchronized (this.polyLineLayer.mPolyLines) {
            this.polyLineLayer.mPolyLines.clear();
            this.postInvalidate();
        }
    }

    public void removeAllTMapPolygon() {
        synchronized (this.polygonLayer.mPolygons) {
            this.polygonLayer.mPolygons.clear();
            this.postInvalidate();
        }
    }

    /**
     * The layer is removed from both the draw order and the z map and then destroyed, so it cannot
     * be added again.
     */
    public void removeLayer(TMapLayer layer) {
        this.layers.remove(layer);
        this.zOrders.remove(layer);
        layer.destroyTMapLayer();
    }

    /**
     * Closes the marker's callout before removing it; a null id is logged and nothing is removed.
     */
    public void removeMarkerItem(String id) {
        Map<String, TMapMarkerItem> mMarkerItems = null;

        try {
            mMarkerItems = this.markerItemLayer.mMarkerItems;
            synchronized (mMarkerItems) {
                if (id != null) {
                    this.markerItemLayer.removeCallot(this.getMarkerItemFromID(id));
                    this.markerItemLayer.mMarkerItems.remove(id);
                    this.postInvalidate();
                } else {
                    throw new Exception("TMapView - removeMarkerItem 함수의 id 파라미터에 null 값을 넣을 수 없습니다");
                }
            }
        } catch (Exception e) {
            Log.e("TMapView", e.toString());
        }
    }

    public void removeMarkerItem2(String id) {
        synchronized (overlays) {
            overlays.remove(id);
            postInvalidate();
        }
    }

    public void removeTMapCircle(String id) {
        synchronized (this.circleLayer.mCircles) {
            this.circleLayer.mCircles.remove(id);
            this.postInvalidate();
        }
    }

    /**
     * Removes by position; an index out of range throws.
     */
    public void removeTMapOverlayID(int index) {
        synchronized (this.mOverlayList) {
            this.mOverlayList.remove(index);
            this.postInvalidate();
        }
    }

    /**
     * Compares each POI's id field with poiid using equals.
     */
    public void removeTMapPOIItem(String poiid) {
        synchronized (this.poiLayer.POIITem) {
            for (int i = 0; i < this.poiLayer.POIITem.size(); ++i) {
                if (this.poiLayer.POIITem.get(i).id.equals(poiid)) {
                    this.poiLayer.POIITem.remove(i);
                }
            }

            this.postInvalidate();
        }
    }

    /**
     * Empties the route's points instead of dropping the polyline, so the path layer keeps a
     * non-null polyline.
     */
    public void removeTMapPath() {
        synchronized (this.pathLayer.polyline) {
            this.pathLayer.polyline.getLinePoint().clear();
            this.pathLayer.polyline.getPassPoint().clear();
            this.postInvalidate();
        }
    }

    public void removeTMapPolyLine(String id) {
        synchronized (this.polyLineLayer.mPolyLines) {
            this.polyLineLayer.mPolyLines.remove(id);
            this.postInvalidate();
        }
    }

    public void removeTMapPolygon(String id) {
        synchronized (this.polygonLayer.mPolygons) {
            this.polygonLayer.mPolygons.remove(id);
            this.postInvalidate();
        }
    }

    public void removeZoomPositon() {
        isFixZoomPosition = false;
    }

    /**
     * Rebuilds the marker map so the given marker comes first: the rest are copied into a
     * LinkedHashMap, the map is cleared, the marker is put first and the others are put back in
     * their old order under each item's own id.
     */
    public void sendMarkerToBack(TMapMarkerItem markerItem) {
        if (markerItem != null) {
            try {
                synchronized (this.markerItemLayer.mMarkerItems) {
                    this.markerItemLayer.mMarkerItems.remove(markerItem.getID());
                    LinkedHashMap<String, TMapMarkerItem> old = new LinkedHashMap<String, TMapMarkerItem>();
                    List<String> oldID = new ArrayList<String>(this.markerItemLayer.mMarkerItems.keySet());

                    for (int i = 0; i < oldID.size(); ++i) {
                        old.put(this.markerItemLayer.mMarkerItems.get(oldID.get(i)).getID(), this.markerItemLayer.mMarkerItems.get(oldID.get(i)));
                    }

                    this.markerItemLayer.mMarkerItems.clear();
                    this.markerItemLayer.mMarkerItems.put(markerItem.getID(), markerItem);
                    oldID = new ArrayList<String>(old.keySet());

                    for (int i = 0; i < oldID.size(); ++i) {
                        this.markerItemLayer.mMarkerItems.put(old.get(oldID.get(i)).getID(), old.get(oldID.get(i)));
                    }

                    old.clear();
                }

                this.postInvalidate();
            } catch (Exception e) {
            }
        }
    }

    public void setBufferStep(int buffestStep) {
        tileRenderer.setBufferStep(buffestStep);
    }

    /**
     * Only re-runs setMap, which rebinds the tile source and renderer.
     */
    public void setCallback() {
        setMap();
    }

    /**
     * Takes longitude first, unlike setTMapPoint, and jumps without animation.
     */
    public void setCenterPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        postInvalidate();
    }

    /**
     * Returns false when the Context does not implement the click callback.
     */
    public boolean setClick() {
        try {
            this.setOnClickListenerCallBack((OnClickListenerCallback) mContext);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setClusteringIcon(Bitmap image) {
        mClusteringBitmap = image;
    }

    /**
     * Types 1 and 2 are the values of Sensor.TYPE_ACCELEROMETER and TYPE_MAGNETIC_FIELD that
     * computeAzimuth checks. Listeners are registered only when both sensors exist, so without
     * them the flag is set but no rotation follows. Turning compass mode off unregisters both
     * listeners and animates the rotation back to north.
     */
    public void setCompassMode(boolean bCompassMode) {
        this.compassMode = bCompassMode;

        if (this.compassMode) {
            mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
            Sensor accelometerSensor = mSensorMgr.getDefaultSensor(1);
            Sensor magneticSensor = mSensorMgr.getDefaultSensor(2);
            if (accelometerSensor != null && magneticSensor != null) {
                mSensorMgr.registerListener(this, accelometerSensor, 2);
                mSensorMgr.registerListener(this, magneticSensor, 2);
            }

            currentScreenOrientation = getResources().getConfiguration().orientation;
        } else {
            mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
            Sensor accelometerSensor = mSensorMgr.getDefaultSensor(1);
            Sensor magneticSensor = mSensorMgr.getDefaultSensor(2);
            if (accelometerSensor != null) {
                mSensorMgr.unregisterListener(this, accelometerSensor);
            }

            if (magneticSensor != null) {
                mSensorMgr.unregisterListener(this, magneticSensor);
            }

            setRotate(0);
        }
    }

    /**
     * Also sets the flag that stops ACTION_UP from leaving compass mode. Turning it off
     * unregisters the sensors but, unlike setCompassMode(false), leaves the current rotation in
     * place.
     */
    public void setCompassModeFix(boolean bCompassMode) {
        setContinueCompassMode(bCompassMode);
        if (bCompassMode)
            setCompassMode(true);
        else {
            mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
            Sensor accelometerSensor = mSensorMgr.getDefaultSensor(1);
            Sensor magneticSensor = mSensorMgr.getDefaultSensor(2);
            if (accelometerSensor != null) {
                mSensorMgr.unregisterListener(this, accelometerSensor);
            }

            if (magneticSensor != null) {
                mSensorMgr.unregisterListener(this, magneticSensor);
            }

            compassMode = false;
        }
    }

    public void setDefaultIcon(Bitmap image) {
        mDefaultIcon = image;
    }

    public void setEnableClustering(boolean flag) {
        this.mClusterView = flag;
    }

    /**
     * Chooses between the two tile URLs in setMap; setInitMap turns it on for API 28 and later.
     */
    private boolean isHttpsMode = false;

    /**
     * Whatever the flag, the tile type is reset to HD, cached tile names and images are cleared
     * and the tile source is rebound, so tiles are fetched again from the chosen URL.
     */
    public void setHttpsMode(boolean flag) {
        isHttpsMode = flag;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if(isHttpsMode == false) {
                Log.w("TMapView", "Android API 28 이상 단말기에서 Http 통신을 사용하면 지도가 표출되지 않을 수 있습니다.");
            }
        }

        MapUtils.setTileType("anTileKoHd");
        TileType = TILETYPE_HDTILE;

        mResourceManager.resetNameInFS(TileType);
        mResourceManager.removeTileImageFromCache();

        setMap();
        postInvalidate();
    }

    public void setIcon(Bitmap icon) {
        this.locationLayer.setIcon(icon);
    }

    public void setIconVisibility(boolean bVisibility) {
        if(bVisibility) {
            this.locationLayer.showIcon = true;
            postInvalidate();
        } else {
            this.locationLayer.showIcon = false;
            postInvalidate();
        }
    }

    /**
     * Also clears the accumulated pinch rotation so the next two-finger rotation starts from 0.
     */
    public void setInitRotate() {
        rotationOffset = 0;
        setRotate(0);
    }

    public void setLanguage(int val) {
        Language = val;
    }

    /**
     * Stores the coordinates only; no redraw is requested.
     */
    public void setLocationPoint(double fLongitude, double fLatitude) {
        locationLongitude = fLongitude;
        locationlatitude = fLatitude;
    }

    public boolean setLongClick() {
        try {
            this.setOnLongClickListenerCallback((OnLongClickListenerCallback) mContext);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Either TileType value yields the same HD tile source; only the base URL depends on
     * isHttpsMode. map, mapUtils and the renderer's source are updated together so coordinate math
     * and drawing always use the same source.
     */
    public void setMap() {
        ITileOrigin tileTmapSource = null;

        if (TileType == TILETYPE_HDTILE) {
            if(isHttpsMode) {
                TileSourceManager.setBaseUrl(mSslHDUrl);
            }else {
                TileSourceManager.setBaseUrl(mHDUrl);
            }
            tileTmapSource = TileSourceManager.getHDTileSource();
            MapUtils.setTileType("anTileKoHd");
        } else {
            if(isHttpsMode) {
                TileSourceManager.setBaseUrl(mSslHDUrl);
            }else {
                TileSourceManager.setBaseUrl(mHDUrl);
            }
            tileTmapSource = TileSourceManager.getHDTileSource();
            MapUtils.setTileType("anTileKoHd");
        }

        map = tileTmapSource;
        mapUtils = map.getMapUtils();
        tileRenderer.setMap(tileTmapSource, mapUtils);
    }

    /**
     * Takes effect on the next redraw through getCenterPointY; no redraw is requested here.
     */
    public void setMapPosition(int position) {
        mapPosition = position;
    }

    public void setMapType(int val) {
        MapType = val;
    }

    public void setMarkerRotate(boolean bMarkerRotate) {
        markerItemLayer.setRotate(bMarkerRotate);
    }

    public void setOnApiKeyListener(OnApiKeyListenerCallback listenerCallback) {
        onApiKeyListener = listenerCallback;
    }

    public void setOnCalloutRightButtonClickListener(OnCalloutRightButtonClickCallback callback) {
        this.onCalloutRightButtonListener = callback;
    }

    public void setOnClickListenerCallBack(OnClickListenerCallback listenerCallback) {
        this.onClickListener = listenerCallback;
    }

    public void setOnClickReverseLabelListener(OnClickReverseLabelListenerCallback listenerCallback) {
        this.onClickReverseLabelListener = listenerCallback;
    }

    public void setOnDisableScrollWithZoomLevelListener(OnDisableScrollWithZoomLevelCallback onDisableScrollWithZoomLevelListener) {
        this.onDisableScrollWithZoomLevelListener = onDisableScrollWithZoomLevelListener;
    }

    public void setOnEnableScrollWithZoomLevelListener(OnEnableScrollWithZoomLevelCallback onEnableScrollWithZoomLevelListener) {
        this.onEnableScrollWithZoomLevelListener = onEnableScrollWithZoomLevelListener;
    }

    public void setOnLongClickListenerCallback(OnLongClickListenerCallback onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setOnMarkerClickEvent(OnCalloutMarker2ClickCallback callback) {
        onMarker2ClickListener = callback;
    }

    public void setPOIRotate(boolean bPOIRotate) {
        poiLayer.setRotate(bPOIRotate);
    }

    public void setPathRotate(boolean bPathRotate) {
        pathLayer.setRotate(bPathRotate);
    }

    public void setRotateEnable(boolean flag) {
        isRotateEnable = flag;
    }

    /**
     * Skipped once a key is recorded as valid. The key is stored statically and checked
     * asynchronously; the result "OK" calls the success listener and redraws, and any other result
     * is passed to the failure listener.
     */
    public void setSKTMapApiKey(String ApiKey) {
        if( MapUtils.isApiKeyValid == false ) {
            MapUtils.mApiKey = ApiKey;

            TMapData.checkApiKey(new TMapData.CheckKeyResultListenerCallback() {
                public void onCheckKeyResult(final String retKeyString) {
                    if (retKeyString.equals("OK")) {
                        if (onApiKeyListener != null)
                            onApiKeyListener.SKTMapApikeySucceed();

                        postInvalidate();
                    } else {
                        if (onApiKeyListener != null)
                            onApiKeyListener.SKTMapApikeyFailed(retKeyString);
                    }
                }
            });
        }
    }

    /**
     * A running fling is stopped first. Settings 1 to 3 trade a smaller divisor for more steps: a
     * 400-pixel gesture moves 40 pixels for 30 steps at setting 1 and 80 pixels for 50 steps at
     * setting 3. Values outside 0 to 3 leave everything unchanged.
     */
    public void setScrollAnimation(int val) {

        if (flingThread != null) {
            if (null != flingThread && flingThread.isAlive()) {
                isflingStop = true;
                flingThread.interrupt();
            }
        }

        switch (val) {
            case 0:
                this.isScrollAnimationActive = false;
                break;
            case 1:
                OFFSET_FLING_DISTANCE = 10;
                BASE_CNT_FLING_MOVE = 30;
                this.isScrollAnimationActive = true;
                break;
            case 2:
                OFFSET_FLING_DISTANCE = 8;
                BASE_CNT_FLING_MOVE = 40;
                this.isScrollAnimationActive = true;
                break;
            case 3:
                OFFSET_FLING_DISTANCE = 5;
                BASE_CNT_FLING_MOVE = 50;
                this.isScrollAnimationActive = true;
                break;
        }
    }

    public void setSightVisible(boolean bVisibility) {
        if(bVisibility) {
            this.locationLayer.showSight = true;
            postInvalidate();
        } else {
            this.locationLayer.showSight = false;
            postInvalidate();
        }
    }

    /**
     * Turning slide mode off drops the collected slide tiles.
     */
    public void setSlideMode(boolean slidemode) {
        Slide = slidemode;
        if(slidemode) {
            postInvalidate();
        }else {
            artile.clear();
        }
    }

    public void setTMapBackgroundColor(int color) {
        tileRenderer.setTMapBackgroundColor(color);
    }

    /**
     * null falls back to bottom-right.
     */
    public void setTMapLogoPosition(TMapLogoPositon place) {
        mLogoPlace = (place == null) ? TMapLogoPositon.POSITION_BOTTOMRIGHT : place;
        postInvalidate();
    }

    public void setTMapPathIcon(Bitmap startIcon, Bitmap endIcon) {
        pathLayer.setIcon(startIcon, endIcon);
    }

    /**
     * Takes latitude first. Any running animation is stopped so it cannot overwrite the new
     * center.
     */
    public void setTMapPoint(double latitude, double longitude) {
        animatedDraggingThread.stopDraggingAnimating();
        this.latitude = latitude;
        this.longitude = longitude;
        postInvalidate();
    }

    /**
     * A change happens only when the current type is not HD, whatever val is; then val is stored,
     * cached tile names and images are cleared and the source is rebound. While the type is HD
     * every call does nothing.
     */
    public void setTileType(int val) {
        boolean bImg = false;
        if( val == TILETYPE_HDTILE ) {
            if( TileType != TILETYPE_HDTILE ) {
                bImg = true;
                MapUtils.setTileType("anTileKoHd");
            }
        }
        else {
            if( TileType != TILETYPE_HDTILE ) {
                bImg = true;
                MapUtils.setTileType("anTileKoHd");
            }
        }

        if( bImg == true ) {
            TileType = val;

            mResourceManager.resetNameInFS(TileType);
            mResourceManager.removeTileImageFromCache();

            setMap();
            postInvalidate();
        }
    }

    /**
     * The tracking thread is created on first use in both branches, so turning tracking off before
     * it was ever on still creates one.
     */
    public void setTrackingMode(boolean bTrackingMode) {
        if(bTrackingMode) {
            if(this.trackingthread == null) {
                this.trackingthread = new TrackingThread(this);
            }
            this.trackingthread.startTracking();
        } else {
            if(this.trackingthread == null) {
                this.trackingthread = new TrackingThread(this);
            }
            this.trackingthread.stopTracking();
        }
    }

    /**
     * Turning traffic off resets the query state and removes all traffic lines. Turning it on
     * seeds the padded area from the current view before the first query.
     */
    public void setTrafficInfoActive(boolean isTrafficInfoActive) {
        this.isTrafficInfoActive = isTrafficInfoActive;

        if (this.isTrafficInfoActive == false) {
            prevZoom = 0;
            mLeftTop = null;
            mRightBottom = null;
            removeTrafficPolyLines();
        } else {
            TMapPoint leftTop = getLeftTopPoint();
            TMapPoint rightBottom = getRightBottomPoint();

            mLeftTop = new TMapPoint(leftTop.getLatitude() + (leftTop.getLatitude() - rightBottom.getLatitude()) / 5,
                    (leftTop.getLongitude() - ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5));
            mRightBottom = new TMapPoint(rightBottom.getLatitude() - (leftTop.getLatitude() - rightBottom.getLatitude()) / 5,
                    rightBottom.getLongitude() + ((rightBottom.getLongitude()) - leftTop.getLongitude()) / 5);

            refreshTrafficInfo();
        }
    }

    /**
     * true hands scrolling and zooming to the app: drag, pinch zoom and double-tap zoom are
     * ignored, and the parent may intercept touches.
     */
    public void setUserScrollZoomEnable(boolean isUserScrollZoomEnable) {
        mUserScrollZoomEnable = isUserScrollZoomEnable;
    }

    /**
     * Values outside the limits are ignored. Sets the fractional zoom directly after stopping any
     * animation, without requesting a redraw.
     */
    public void setZoom(float zoom) {
        if (zoom <= getMaximumShownMapZoom() && zoom >= getMinimumShownMapZoom()) {
            if (isFixZoomPosition == true)
                isFixZoomPosition = checkZoomPositionVisible();
            if (animatedDraggingThread != null) {
                animatedDraggingThread.stopDraggingAnimating();
            }
            currentZoom = zoom;
        }
    }

    /**
     * Clamps to the limits and animates from the current zoom; ignored while a zoom is in
     * progress.
     */
    public void setZoomLevel(int zoom) {
        if (isZooming() == true)
            return;

        if (isFixZoomPosition == true)
            isFixZoomPosition = checkZoomPositionVisible();

        if (zoom > getMaximumShownMapZoom())
            zoom = getMaximumShownMapZoom();
        else if (zoom < getMinimumShownMapZoom())
            zoom = getMinimumShownMapZoom();

        zoomType = JUMP_ZOOM;

        if (animatedDraggingThread != null)
            getAnimatedDraggingThread().startDraggingZooming(currentZoom, zoom);
        else {
            currentZoom = zoom;
            postInvalidate();
        }
    }

    /**
     * Fixed zoom anchor: while isFixZoomPosition is set, zooming keeps zoomLongitude/zoomLatitude
     * at pixel zoomPointX/Y instead of the view center.
     */
    private double zoomLongitude = 0;
    private double zoomLatitude = 0;
    private boolean isFixZoomPosition = false;

    /**
     * Takes longitude first. The anchor pixel is computed from the current projection before the
     * center moves onto the anchor; a coordinate outside the view turns fixed mode off and logs a
     * warning.
     */
    public void setZoomPosition(double longitude, double latitude) {
        zoomLongitude = longitude;
        zoomLatitude = latitude;

        if (checkZoomPositionVisible() == true) {
            zoomPointX = getMapXForPoint(zoomLongitude, zoomLatitude);
            zoomPointY = getMapYForPoint(zoomLongitude, zoomLatitude);

            this.longitude = zoomLongitude;
            this.latitude = zoomLatitude;
            isFixZoomPosition = true;
        } else {
            isFixZoomPosition = false;
            Log.w("TMapView", "setZoomPosition 함수의 좌표가 화면에 존재하지 않습니다.");
        }
    }

    /**
     * Toggles the callout, then removes and re-adds the marker so it moves to the end of the
     * insertion order, is drawn on top and is hit-tested first. The nested locks on overlays are
     * safe because Java monitors are reentrant.
     */
    public void showCallOutViewWithMarkerItemID(String id) {
        synchronized (this.overlays) {
            if (overlays.size() > 0) {
                TMapMarkerItem2 item = (TMapMarkerItem2)this.overlays.get(id);
                if (item != null) {
                    removeMarkerItem2(id);
                    item.setMarkerTouch(!item.getMarkerTouch());
                    addMarkerItem2(item.getID(), item);
                    postInvalidate();
                }
            }
        }
    }

    /**
     * y and x collect the minimum and maximum latitude, and y2 and x2 the minimum and maximum
     * longitude. The map centers on the middle at once, then searches zoom levels like
     * getDisplayTMapInfo, where horMeters is the north-south extent checked against the height
     * budget and verMeters the east-west extent checked against the width budget. If no level fits
     * the zoom stays unchanged.
     */
    public void showFullPath(TMapPolyLine polyLine) {
        double y = 9.9999999E07;
        double x = 0.0;
        double y2 = 9.9999999E07;
        double x2 = 0.0;
        int i = 0;

        while (i < polyLine.getLinePoint().size()) {
            if (y > polyLine.getLinePoint().get(i).getLatitude()) {
                y = polyLine.getLinePoint().get(i).getLatitude();
            }

            if (x < polyLine.getLinePoint().get(i).getLatitude()) {
                x = polyLine.getLinePoint().get(i).getLatitude();
            }

            if (x2 < polyLine.getLinePoint().get(i).getLongitude()) {
                x2 = polyLine.getLinePoint().get(i).getLongitude();
            }

            if (y2 > polyLine.getLinePoint().get(i).getLongitude()) {
                y2 = polyLine.getLinePoint().get(i).getLongitude();
            }

            ++i;
        }

        this.setCenterPoint((x2 + y2) / 2, (x + y) / 2, false);
        float margin = 5 * mDensity;

        double horMeters = margin + MapUtils.getDistance(y, y2, x, y2);
        double verMeters = margin + MapUtils.getDistance(y, y2, y, x2);
        float sourceTileSize = 256.0f * mFullHDSizeUP;

        int startZoom = getMaximumShownMapZoom();
        int minZoom = getMinimumShownMapZoom();
        int zoom = startZoom;

        double baseMapViewHorMeters = 30.0 * Math.round(getWidth() / sourceTileSize);
        double baseMapViewVerMeters = 30.0 * Math.round(getHeight() / sourceTileSize);

        int checkZoom = 0;
        for(zoom = startZoom; zoom >= minZoom; --zoom, checkZoom++) {
            double horTileMeters = Math.pow(2, checkZoom) * baseMapViewHorMeters;
            double verTileMeters = Math.pow(2, checkZoom) * baseMapViewVerMeters;
            if(horMeters < verTileMeters && verMeters < horTileMeters) {
                this.setZoom(zoom);
                break;
            }
        }

        this.postInvalidate();
    }

    /**
     * Passes size changes on to GLSurfaceView.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Fetches a test JSON on a background thread. On HTTP 200 it reads a single chunk of at most
     * 4096 characters and passes it to showCoordinateMarker; otherwise the error body's first
     * chunk is logged. The reader and connection are closed in finally.
     */
    public void testHttps() {
        Thread t = new Thread() {
            @Override
            public void run() {
                InputStreamReader ir = null;
                HttpURLConnection  locationConn = null;
                try {

                    URL url = new URL("https://test-host.example/test.json");
                    locationConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    locationConn.setRequestMethod("GET");

                    int resCode = locationConn.getResponseCode();
                    if (resCode == HttpURLConnection.HTTP_OK) {
                        Log.e("httpsTest", "success connect");
                        ir = new InputStreamReader(locationConn.getInputStream());
                        char[] arr = new char[1024 * 4];
                        int len = ir.read(arr);
                        String value = new String(arr, 0, len);
                        showCoordinateMarker(value);
                    }else {
                        ir = new InputStreamReader(locationConn.getErrorStream());
                        char[] arr = new char[1024 * 4];
                        int len = ir.read(arr);
                        String value = new String(arr, 0, len);
                        Log.e("httpsTest", "fail connect" + " + " + value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        ir.close();
                        locationConn.disconnect();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Expects a coordinateInfo object with lat, lon and address fields. All markers are replaced
     * by one labeled marker anchored at its bottom center, and the map centers on it; parse errors
     * are printed and nothing changes.
     */
    private void showCoordinateMarker(String value) {
        try {
            JSONObject jsonObj = new JSONObject(value).getJSONObject("coordinateInfo");

            double lat = Double.parseDouble(jsonObj.getString("lat"));
            double lon = Double.parseDouble(jsonObj.getString("lon"));
            String cityGu = (jsonObj.getString("city_do"))+" "+(jsonObj.getString("gu_gun"))+" "+(jsonObj.getString("legalDong"))+" "+(jsonObj.getString("bunji"));

            removeAllMarkerItem();

            TMapMarkerItem item = new TMapMarkerItem();
            item.setPosition(0.5F, 1.0F);
            item.setTMapPoint(new TMapPoint(lat, lon));
            item.setName(cityGu);
            addMarkerItem("httpsTest", item);
            setCenterPoint(lon, lat);

            Log.e("httpsTest", cityGu);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache key is zoom_x_y.png, for example "15_27941_12700.png". An out-of-memory result empties
     * the image cache and drops the tile. An error result, or a result without a file, is
     * resubmitted while retry is below 5, so one tile is retried at most five times.
     */
    public void tileDownloaded_Reload(MapTileDownloader.DownloadRequest request) {
        if(request == null)
            return;

        String urlName = null;

        urlName = request.zoom + "_" + request.xTile + "_" + request.yTile + ".png";

        if( request.memoryErr == true ) {
            if(mResourceManager != null) {
                mResourceManager.removeTileImageFromCache();
            }
            return;
        }
        if(request.error == true) {
            if(request.retry < 5) {
                request.retry++;
                mResourceManager.downloader.downloadRequest(request);
            }
            return;
        }

        // 지도가 회전중일 때는 무조건 메모리 캐쉬에만 저장
        if( rotate != 0 ) {
            if( request.fileToSave != null && request.type == 0 )
                mResourceManager.setTileImageFromCache(urlName, request.fileToSave);
            postInvalidate();
            return;
        }

        // 다운로드는 끝났으나 다른 zoom 레벨인 경우에는 무시
        if( request.zoom != getZoom() ) {
            return;
        }

        // Only type 0 tiles go into the image cache and resource store; the pending entry is
        // cleared and a redraw requested for any type that has a file.
        if(request.fileToSave != null) {
            if( request.type == 0 )
                mResourceManager.setTileImageFromCache(urlName, request.fileToSave);

            if(mlist.size() > 0 ) {
                if( mlist.contains(urlName) )
                    mlist.remove(urlName);
            }

            if( request.type == 0 )
                mResourceManager.insertImage(urlName, request.fileToSave);

            postInvalidate();
        } else {
            if ((request != null) && (request.retry < 5)) {
                request.retry += 1;
                mResourceManager.downloader.downloadRequest(request);
            }
        }
    }

    /**
     * Zoom callback from pinch and animation; values outside the limits are ignored.
     */
    @Override
    public void zoom(float newZoom, boolean drawOnlyInPixels) {

        if (newZoom <= (float) getMaximumShownMapZoom() && newZoom >= (float) getMinimumShownMapZoom()) {
            currentZoom = newZoom;
            postInvalidate();
        }
    }

    /**
     * Final step of an animated zoom. The settle listener and the traffic refresh run only when
     * the listener is set, and the animation is stopped so it does not keep writing zoom values.
     */
    @Override
    public void zoomEnd(float newZoom) {
        currentZoom = newZoom;
        isZoom = false;

        if (onDisableScrollWithZoomLevelListener != null) {
            onDisableScrollWithZoomLevelListener.onDisableScrollWithZoomLevelEvent(newZoom, getCenterPoint());

            refreshTrafficInfo();
        }
        if (animatedDraggingThread != null) {
            animatedDraggingThread.stopDraggingAnimating();
        }
    }

    /**
     * Records the animation's start and target so getTileSize and the renderer scale tiles
     * relative to them.
     */
    @Override
    public void zoomStart(int oldZoom, int newZoom) {
        moveZoomLevel = newZoom;
        initialMultiTouchZoom = oldZoom;
    }

    /**
     * Half of each value is added directly to the center's latitude and longitude, so both values
     * act as degree offsets; the resulting four points set the level through calculateZoomLevel,
     * reached with an animation.
     */
    public void zoomToSpan(double latitudeSpanMeters, double longitudeSpanMeters) {
        TMapPoint topPoint = new TMapPoint(latitude - (latitudeSpanMeters / 2),
                this.longitude);

        TMapPoint bottomPoint = new TMapPoint((latitudeSpanMeters / 2) + latitude,
                this.longitude);

        TMapPoint leftPoint = new TMapPoint(this.latitude,
                this.longitude - (longitudeSpanMeters / 2));

        TMapPoint rightPoint = new TMapPoint(this.latitude,
                (longitudeSpanMeters / 2) + this.longitude);

        int zoomLevel = calculateZoomLevel(topPoint, bottomPoint, leftPoint, rightPoint);

        setZoomLevel(zoomLevel);
    }

    /**
     * Builds a vertical pair from Top's latitude to Bottom's latitude at Top's longitude, and a
     * horizontal pair from Bottom's longitude to Top's longitude at Top's latitude.
     */
    public void zoomToTMapPoint(TMapPoint Top, TMapPoint Bottom) {
        TMapPoint topPoint = new TMapPoint(Top.getLatitude(),
                Top.getLongitude());

        TMapPoint bottomPoint = new TMapPoint(Bottom.getLatitude(),
                Top.getLongitude());

        TMapPoint leftPoint = new TMapPoint(Top.getLatitude(),
                Bottom.getLongitude());

        TMapPoint rightPoint = new TMapPoint(Top.getLatitude(),
                Top.getLongitude());

        int zoomLevel = calculateZoomLevel(topPoint, bottomPoint, leftPoint, rightPoint);
        setZoomLevel(zoomLevel);
    }

    /**
     * Scans from the maximum level down and returns the first level where both distances are below
     * the table entry times 512; each entry is half the one before, so the limit halves per level.
     * Example: entry 15 times 512 is about 2446 and entry 16 about 1223, so 2000 m first fits at
     * 15. Returns 0 if no level fits.
     */
    private int calculateZoomLevel(TMapPoint top, TMapPoint bottom, TMapPoint left, TMapPoint right) {
        double distanceHeight = MapUtils.getDistance(top, bottom);
        double distanceWidth = MapUtils.getDistance(left, right);
        int i = getMaximumShownMapZoom();

        double[] mpp_meter = {156543.033928041, 78271.51696402048, 39135.75848201023, 19567.87924100512,
                9783.93962050256, 4891.96981025128, 2445.98490512564, 1222.99245256282,
                611.49622628141, 305.7481131407048, 152.8740565703525, 76.43702828517624,
                38.21851414258813, 19.10925707129406, 9.554628535647032, 4.777314267823516,
                2.388657133911758, 1.194328566955879, 0.5971642834779395, 0.2985821417389698};

        while(i >= getMinimumShownMapZoom()) {
            if(distanceHeight < mpp_meter[i] * 512.0D && distanceWidth < mpp_meter[i] * 512.0D) {
                return i;
            }

            --i;
        }
        return 0;
    }

    public enum TMapLogoPositon {
        POSITION_BOTTOMLEFT, POSITION_BOTTOMMIDDLE, POSITION_BOTTOMRIGHT
    }

    public void setTMapPathIcon(Bitmap startIcon, Bitmap endIcon, Bitmap passIcon) {
        pathLayer.setIcon(startIcon, endIcon, passIcon);
    }

    /**
     * The listener is called only when a capture bitmap exists, and gets the same shared bitmap
     * getCaptureImage returns.
     */
    public void getCaptureImage(int compressFormat, MapCaptureImageListenerCallback listenerCallback) {
        if(mCanvas2 != null) {
            draw(mCanvas2);
        }

        if(mEmpty != null)
            listenerCallback.onMapCaptureImage( mEmpty );
    }

    /**
     * Takes longitude first. true animates to the coordinate while keeping the rounded-up zoom
     * level; false jumps at once.
     */
    public void setCenterPoint(double longitude, double latitude, boolean drawOnlyInPixels) {
        if (drawOnlyInPixels) {
            this.getAnimatedDraggingThread().startDraggingMoving(this.getLatitude(), this.getLongitude(), latitude, longitude, this.getZoomLevel(), this.getZoomLevel(), (int) getTileSize(), this.getRotateData(), true);
        } else {
            this.longitude = longitude;
            this.latitude = latitude;
            postInvalidate();
        }
    }

    /**
     * Callback used during animated moves; the center is set directly whatever the flag.
     */
    @Override
    public void setTMapPoint(double latitude, double longitude, boolean drawOnlyInPixels) {
        this.latitude = latitude;
        this.longitude = longitude;
        postInvalidate();
    }

    /**
     * The rectangle must be non-empty and inside the view, otherwise null is returned. Zoom is
     * chosen as in the other overload but from the rectangle's size, rounded down to whole tiles.
     * The center and zoom are then switched temporarily to measure how many degrees each inset
     * between the view edge and the rectangle spans, restored, and the center shifted by half of
     * each inset. Example: an inset at the top spanning 0.01 degrees moves the center 0.005
     * degrees north, so the points appear lower, inside the rectangle.
     */
    public TMapInfo getDisplayTMapInfo(ArrayList<TMapPoint> pointList, RectF rect) {
        if (rect.left >= rect.right || rect.top >= rect.bottom) {
            Log.w("TMapView", "getDisplayTMapInfo 함수의 파라미터 rectForDraw 의 값이 올바르지 않습니다.");
            return null;
        }

        if (rect.left > this.getWidth() || rect.right > this.getWidth() || rect.top > this.getHeight() || rect.bottom > this.getHeight()) {
            Log.w("TMapView", "getDisplayTMapInfo 함수의 파라미터 rectForDraw 의 값은 화면 사이즈를 넘어갈 수 없습니다.");
            return null;
        }

        {
            double fMinLat = 9.9999999E07;
            double fMaxLat = 0.0;
            double fMinLon = 9.9999999E07;
            double fMaxLon = 0.0;

            for (int i = 0; i < pointList.size(); ++i) {
                double fLatitude = pointList.get(i).getLatitude();
                double fLongitude = pointList.get(i).getLongitude();

                fMinLon = Math.min(fMinLon, fLongitude);
                fMaxLon = Math.max(fMaxLon, fLongitude);
                fMinLat = Math.min(fMinLat, fLatitude);
                fMaxLat = Math.max(fMaxLat, fLatitude);
            }

            float margin = 5 * mDensity;

            double viewCenterLatitude = (fMinLat + fMaxLat) / 2;
            double viewCenterLongitude = (fMinLon + fMaxLon) / 2;
            double viewLatitudeSpan = margin + MapUtils.getDistance(fMinLat, fMinLon, fMinLat, fMaxLon);
            double viewLongitudeSpan = margin + MapUtils.getDistance(fMinLat, fMinLon, fMaxLat, fMinLon);
            float sourceTileSize = 256.0f * mFullHDSizeUP;

            int startZoom = getMaximumShownMapZoom();
            int minZoom = getMinimumShownMapZoom();
            int defZoom = 12;

            double baseMapViewHorMeters = 30.0 * Math.floor((rect.right - rect.left) / sourceTileSize);
            double baseMapViewVerMeters = 30.0 * Math.floor((rect.bottom - rect.top) / sourceTileSize);

            // when no level fits, the last level tried is used
            int checkZoom = 0;
            for(int zoom = startZoom; zoom >= minZoom; --zoom, checkZoom++) {
                double horTileMeters = Math.pow(2, checkZoom) * baseMapViewHorMeters;
                double verTileMeters = Math.pow(2, checkZoom) * baseMapViewVerMeters;
                defZoom = zoom;
                if(viewLongitudeSpan < verTileMeters && viewLatitudeSpan < horTileMeters) {
                    break;
                }
            }


            double prevLatitude = latitude;
            double prevLongitude = longitude;
            float prevZoom = currentZoom;

            latitude = viewCenterLatitude;
            longitude = viewCenterLongitude;
            currentZoom = defZoom;

            double relativeTopLatitude = getTMapPointFromScreenPoint(0.0F, rect.top).getLatitude();
            double leftTopLatitude = getTMapPointFromScreenPoint(0.0F, 0.0F).getLatitude();
            double mapTopMargin = leftTopLatitude - relativeTopLatitude;
            mapTopMargin = mapTopMargin / 2;

            double relativeBottomLatitude = getTMapPointFromScreenPoint(0.0F, this.getHeight()).getLatitude();
            double relativeBottomLatitude_2 = getTMapPointFromScreenPoint(0.0F, rect.bottom).getLatitude();
            double mapBottomMargin = relativeBottomLatitude_2 - relativeBottomLatitude;
            mapBottomMargin = mapBottomMargin / 2;

            double relativeLeftLongitude = getTMapPointFromScreenPoint(0.0F, 0.0F).getLongitude();
            double relativeLeftLongitude_2 = getTMapPointFromScreenPoint(rect.left, 0.0F).getLongitude();
            double mapLeftMargin = relativeLeftLongitude_2 - relativeLeftLongitude;
            mapLeftMargin = mapLeftMargin / 2;

            double relativeRightLongitude = getTMapPointFromScreenPoint((float)this.getWidth(), 0.0F).getLongitude();
            double mapRightLongitude = getTMapPointFromScreenPoint(rect.right, 0.0F).getLongitude();
            double mapRightMargin = relativeRightLongitude - mapRightLongitude;
            mapRightMargin = mapRightMargin / 2;

            latitude = prevLatitude;
            longitude = prevLongitude;
            currentZoom = prevZoom;

            double newLatitude = (double)viewCenterLatitude + mapTopMargin - mapBottomMargin;
            double newLongitude = viewCenterLongitude - mapLeftMargin + mapRightMargin;
            TMapPoint center = new TMapPoint(newLatitude, newLongitude);
            return new TMapInfo(center, defZoom);
        }
    }

    public interface MapCaptureImageListenerCallback {
        void onMapCaptureImage(Bitmap retMapCaptureImage);
    }

    public interface OnApiKeyListenerCallback {
        void SKTMapApikeyFailed(String errorMsg);

        void SKTMapApikeySucceed();
    }

    public interface OnClickReverseLabelListenerCallback {
        void onClickReverseLabelEvent( final TMapLabelInfo retLabelInfo );
    }

    /**
     * Fired when a pan, fling or zoom settles, with the rounded-up zoom, or the final zoom from
     * zoomEnd, and the center.
     */
    public interface OnDisableScrollWithZoomLevelCallback {
        void onDisableScrollWithZoomLevelEvent(float zoom, TMapPoint centerPoint);
    }

    /**
     * Fired on every ACTION_MOVE while the finger is down.
     */
    public interface OnEnableScrollWithZoomLevelCallback {
        void onEnableScrollWithZoomLevelEvent(float zoom, TMapPoint centerPoint);
    }

    /**
     * onPressEvent is called on ACTION_DOWN and onPressUpEvent on ACTION_UP, each with the markers
     * and POIs under the finger, the coordinate and the pixel.
     */
    public interface OnClickListenerCallback {
        boolean onPressEvent(ArrayList<TMapMarkerItem> markerItemList, ArrayList<TMapPOIItem> poiList,
                             TMapPoint point, PointF pointF);

        boolean onPressUpEvent(ArrayList<TMapMarkerItem> markerItemList, ArrayList<TMapPOIItem> poiList,
                               TMapPoint point, PointF pointF);
    }

    public interface OnCalloutMarker2ClickCallback {
        void onCalloutMarker2ClickEvent(String id, TMapMarkerItem2 markerItem);
    }

    public interface OnCalloutRightButtonClickCallback {
        void onCalloutRightButton(TMapMarkerItem markerItem);
    }

    public interface OnLongClickListenerCallback {
        void onLongPressEvent(ArrayList<TMapMarkerItem> markerItemList, ArrayList<TMapPOIItem> poiItemList, TMapPoint longClickPoint);
    }


    /**
     * isScrollAnimationActive starts false but setInitMap turns it on through
     * setScrollAnimation(2); isPinchZoom blocks flings after a pinch; isScrolling is true while a
     * fling is running.
     */
    private boolean isScrollAnimationActive = false;
    private boolean isPinchZoom = false;
    private boolean isScrolling = false;

    public TMapView(Context context) {
        super(context);
        this.setInitMap(context);
    }

    /**
     * setInitMap runs after the center is stored so the pan anchor starts there; the zoom is
     * clamped to the source's limits.
     */
    public TMapView(Context context, double mapLon, double mapLat, int zoom) {
        super(context);
        this.longitude = mapLon;
        this.latitude = mapLat;
        this.setInitMap(context);

        if (zoom > this.getMaximumShownMapZoom()) {
            zoom = this.getMaximumShownMapZoom();
        } else if (zoom < this.getMinimumShownMapZoom()) {
            zoom = this.getMinimumShownMapZoom();
        }

        this.currentZoom = zoom;
    }

    /**
     * TileType is stored before setInitMap so setMap sees it; a zoom outside the limits is ignored
     * and the default 15 stays.
     */
    public TMapView(Context context, double mapLon, double mapLat, int zoom, int tileType) {
        super(context);
        this.longitude = mapLon;
        this.latitude = mapLat;
        this.TileType = tileType;
        this.setInitMap(context);

        if (zoom <= this.getMaximumShownMapZoom() && zoom >= this.getMinimumShownMapZoom()) {
            this.currentZoom = zoom;
        }
    }

    public TMapView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        setInitMap(context);
    }

    /**
     * defStyle is not passed on; GLSurfaceView only offers the two-argument constructor.
     */
    public TMapView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setInitMap(context);
    }

    public TMapView(Context context, int val) {
        super(context);
        this.TileType = val;
        this.setInitMap(context);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
