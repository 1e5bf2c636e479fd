/*
 * Draws a map view on an Android canvas from square map tiles, plus whole-screen "tile board"
 * bitmaps that are rendered ahead of time. draw() paints a grey background and works out the
 * visible latitude/longitude box. It then either copies part of a board bitmap (drawFromBuffer) or
 * draws each visible tile from the resource cache (drawFromTileSrc). In the tile path it falls
 * back to a quadrant of a coarser tile or to patterned blank tiles, and restarts a
 * MakeTileCacheThread that prefetches nearby tiles. setMapPosition can start a
 * MakeTileBoardThread, which renders boards through fillTileBoard. Downloads come back through the
 * callback registered in the constructor to tileDownloaded_Reload, which caches them, retries
 * failures and repaints. Call setMap and setScreenSize before drawing. The position, zoom, board
 * references and the pending-id list mlist are read and written from the UI path and from the
 * worker threads without locking.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Date;

public class TMapRenderer
{
    /**
     * Tile type codes for the public TileType field. Within this class only the value 1 changes
     * behaviour: source tiles become 256 px instead of 512, blank tiles use a 4x4 grid instead of
     * 8x8, and the download budget is halved.
     */
    public final static int TILETYPE_NORMALTILE = 0;
    public final static int TILETYPE_EXTENSIONTILE = 1;
    public final static int TILETYPE_HDTILE = 2;
    public final static int TILETYPE_ENGLISHTILE = 3;
    public final static int TILETYPE_CHINATILE = 4;
    public final static int TILETYPE_HIGHCONTRASTTILE = 5;
    
    /**
     * Set to true each time drawFromBuffer or drawFromTileSrc saves and rotates the canvas. This
     * class never clears it and never calls restore on the canvas.
     */
    public static boolean m_bCanvasSave=false;
    
    /**
     * A bitmap built from a square block of 512 px tiles around a centre point. mapPointRect keeps
     * its geographic extent, with left/right as longitudes and top/bottom as latitudes, and
     * tileIndexRect keeps the matching tile numbers.
     */
    private class TileBoard
    {
      public boolean invalidate = false;

      public Bitmap bitmap = null;

      /// <summary>
      /// 해당 타일 정보를 세팅하고 있는지 여부
      /// </summary>
      public boolean isBusy = false;

      public boolean isThrash = false;

      /// <summary>
      /// Tile 변환 전 MapPoint 좌표 정보 ( RectF 객체는 LTRB 형태임, 즉 Top과 Bottom 의 정보가 거꾸로
      /// 되어있음 )
      /// </summary>
      public RectF mapPointRect = new RectF();

      /// <summary>
      /// Tile 변환 후 TileIndex 좌표 정보
      /// </summary>
      public RectF tileIndexRect = new RectF();

      public TMapPoint mapPoint = new TMapPoint(0, 0);

      public int tileIndexX = 0;

      public int tileIndexY = 0;

      public float zoom = 0;

      public int width = 0;

      public int height = 0;

      /**
       * When true and the buffer step is 4, the board thread that builds this board also builds
       * the zoom-1, zoom+1 and zoom-4 boards.
       */
      public boolean isMakeOtherBoard = true;

      /**
       * MakeTileBoardThread.run stores a finished board with target 1 in downTileBoard and one
       * with target -1 in upTileBoard.
       */
      public int target = 0; // Main = 0 , Zoom In Or other = 1 , Zoom out = -1

    /**
     * Delegates to RectF.contains, whose edge tests expect top to be below bottom in value. The
     * outer class's contains() compares the latitude edges the other way round to suit how this
     * rect is filled.
     */
    public boolean isBoundsCovered(RectF bounds)
    {
    	return mapPointRect.contains(bounds);
    }

    /**
     * Returns true when RectF.contains reports the point outside the board. Otherwise it divides
     * the board's width and height by the point's signed offset from the board centre and returns
     * true if either ratio is below 3. Example: width 0.09 and x offset 0.04 give 2.25, so true.
     * An offset of 0.02 gives 4.5, so the height is checked next. A negative offset gives a
     * negative ratio, which is also below 3. A zero offset divides by zero and yields Infinity,
     * which is not below 3.
     */
    public boolean isOverDistance(double dbLatitude, double dbLongitude)
    {
        if (mapPointRect.contains((float) dbLongitude, (float) dbLatitude))
        {
            float fGapCenterX = mapPointRect.centerX() - (float) dbLongitude;
            float fGapCenterY = mapPointRect.centerY() - (float) dbLatitude;

            int nLimitDistacn = 3;

            double dbTmpWidth = mapPointRect.width() / fGapCenterX;

            if (dbTmpWidth < nLimitDistacn)
            {
                return true;
            }

            double dbTmpHeight = mapPointRect.height() / fGapCenterY;

            if (dbTmpHeight < nLimitDistacn)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }
  }

  
    /**
     * Static, so every renderer shares it. Below 3, boards and prefetch shrink to the single
     * centre tile. At 3, draw prefetches around the current zoom. At 4, prefetch also covers
     * zoom-1, and the board thread builds the extra zoom boards.
     */
    private static int m_nBufferStep = 1; 
	private Context mContext = null;
    private TMapView mTMapView = null;
    private MapTileDownloader mMapTileDownloader = null;
    private ResourceManager mResourceManager = null;

    public MapUtils mapUtils = null;
    /**
     * Source of tile ids and zoom limits. When it is null, drawFromTileSrc draws only blank tiles
     * and fillTileBoard leaves the board white.
     */
    private ITileOrigin map = null;

    /**
     * Ids of tiles that were requested but not yet delivered. Each id is added at most once.
     * tileDownloaded_Reload removes an id when a file for it arrives, except while animationScale
     * is non-zero.
     */
    private ArrayList<String> mlist = new ArrayList<String>();

    /**
     * While true, draw takes the per-tile path, and setMapPosition stores the new position and
     * returns before any board is built.
     */
    private boolean drawOnlyTileSrc = true;

    /**
     * Overwritten from TileType at the start of every drawBlankTile call, so values set elsewhere
     * do not survive a blank-tile draw.
     */
    protected int subTileCount = 8;

    /**
     * Starts at 2 (TILETYPE_HDTILE). Only the value 1 is checked in this class.
     */
    public int TileType = 2;
    protected int zoomLevel = 15;
    /**
     * When non-zero, tileDownloaded_Reload caches arriving tiles and repaints, but skips
     * insertImage and the mlist cleanup.
     */
    protected float animationScale = 0;
    /**
     * Start position. setMapPosition replaces it, and draw reads it to compute the visible box.
     */
    private double latitude = 37.566474, longitude = 126.985022;

    private TileBoard mCurrentMapTileBoard = null;
    private TileBoard mNextMapTileBoard = null;

    /**
     * Holds the board one zoom level coarser (zoom-1). It is the fallback when the current board's
     * zoom is above the requested zoom.
     */
    private TileBoard upTileBoard = null;

    /**
     * Holds the board one zoom level finer (zoom+1). It is the fallback when the current board's
     * zoom is below the requested zoom.
     */
    private TileBoard downTileBoard = null;

    /**
     * zoom-4 boards used by findTileBoardContaining. The oldest is dropped once the list has more
     * than five, so it holds at most six.
     */
    private ArrayList<TileBoard> farTileBoardArray = new ArrayList<TileBoard>();

    private ArrayList<TileBoard> thrashTileBoardArray = new ArrayList<TileBoard>();

    /**
     * Each worker is replaced, never reused. stop() only raises a flag that the running thread
     * checks between units of work.
     */
    private MakeTileBoardThread makeTileBoardThread = null;
    private MakeTileCacheThread makeTileCacheThread = null;

    private Paint paintBGFill = null;

    private Paint paintBlackFill = null;

    private Paint paintCenter = null;

    private Paint paintBitmap = null;
    
	/**
	 * True until setTMapBackgroundColor is called. It selects the patterned blank tile or a plain
	 * colour fill in drawBlankTile.
	 */
	private boolean isBackgroundImage;
	
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Pattern drawn unscaled into each cell of a blank tile.
     */
    private Bitmap EmptyBitmap=null;

    /**
     * mMapTileDownloader must be non-null, because setCallback dereferences it here. The view
     * loads the blank-tile pattern once, and this class keeps it for every blank draw.
     */
    public TMapRenderer(Context context, TMapView tmapview, MapTileDownloader mapDownloader,
            ResourceManager renderManager)
    {
        mContext = context;
        mTMapView = tmapview;
        mMapTileDownloader = mapDownloader;
        mResourceManager = renderManager;
        isBackgroundImage = true;
        paintBGFill = new Paint();
        paintBGFill.setStyle(Paint.Style.FILL);
        paintBGFill.setAntiAlias(true);
        paintBGFill.setColor(Color.WHITE);

        paintBlackFill = new Paint();
        paintBlackFill.setColor(Color.BLACK);
        paintBlackFill.setStyle(Paint.Style.FILL);
        paintBlackFill.setAntiAlias(true);

        paintCenter = new Paint();
        paintCenter.setStyle(Paint.Style.STROKE);
        paintCenter.setColor(Color.rgb(60, 60, 60));
        paintCenter.setStrokeWidth(2f);
        paintCenter.setAntiAlias(true);

        paintBitmap = new Paint();
        paintBitmap.setFilterBitmap(true);

        setCallback();
		EmptyBitmap=mTMapView.loadBitmap("empty.png", true);
    }

  /**
   * Returns upTileBoard if it covers the bounds. Otherwise it returns the first far board that
   * covers them, or null when none does.
   */
  private TileBoard findTileBoardContaining(RectF bounds)
  {
    if (upTileBoard == null || !contains(upTileBoard.mapPointRect, bounds))
    {
      for (int i = 0; i < farTileBoardArray.size(); i++)
      {
        if (contains(farTileBoardArray.get(i).mapPointRect, bounds))
        {
          return farTileBoardArray.get(i);
        }
      }
      return null;
    }
    else
    {
      return upTileBoard;
    }
  }

  private void invalidateMapView()
  {
      mTMapView.postInvalidate();
  }
  
    /**
     * Containment for rects whose top latitude is larger than the bottom, so b fits when a.top >=
     * b.top and a.bottom <= b.bottom. Example: a spans 126.9..127.1 and 37.6..37.5, b spans
     * 126.95..127.0 and 37.58..37.52, so the result is true.
     */
    public boolean contains(RectF aRect, RectF bRect)
    {
        return ((aRect.left <= bRect.left) && (aRect.right >= bRect.right)
                && (aRect.bottom <= bRect.bottom) && (aRect.top >= bRect.top));
    }

    /**
     * Returns the longitude/latitude box of the screen at params.zoom. It is centred on the
     * renderer's stored position, not on params.latitude/longitude.
     */
    public RectF draw(Canvas canvas, DrawParams params)
    {
        // The background is painted first, so any cell that gets no tile shows this grey.
        canvas.drawColor(Color.rgb(236, 235, 233));
        float centerTileNumberX = (float)mapUtils.getTileNumberX(params.zoom, longitude, latitude);
        float centerTileNumberY = (float)mapUtils.getTileNumberY(params.zoom, longitude, latitude);
        float centerPx = params.centerPointX;
        float centerPy = params.centerPointY;
        Rect screenRect = new Rect();
        screenRect.set(0, 0, screenWidth, screenHeight);
        RectF outerRect = new RectF();

        // outerRect receives the screen's fractional tile-number bounds. The next lines convert
        // its top-left and bottom-right corners to longitude/latitude.
        mTMapView.calculateTileRectangle(screenRect, centerPx, centerPy, centerTileNumberX,
                centerTileNumberY, outerRect);

        RectF rect = new RectF();
        rect.top = (float)mapUtils.getLatitudeTile(params.zoom, outerRect.left, outerRect.top);
        rect.left = (float)mapUtils.getLongitudeFromTile(params.zoom, outerRect.left, outerRect.top);
        rect.bottom = (float)mapUtils.getLatitudeTile(params.zoom, outerRect.right, outerRect.bottom);
        rect.right = (float)mapUtils.getLongitudeFromTile(params.zoom, outerRect.right, outerRect.bottom);

        if (!drawOnlyTileSrc && mCurrentMapTileBoard != null)
        {
            TileBoard renderTarget = mCurrentMapTileBoard;
            // A board coarser than the request (zooming in) is swapped for the zoom+1 board. A
            // finer one is swapped for the zoom-1 board, each only when that board exists.
            if (mCurrentMapTileBoard.zoom < params.zoom)
            {
                if (downTileBoard != null)
                {
                    renderTarget = downTileBoard;
                }
            }
            else if (mCurrentMapTileBoard.zoom > params.zoom)
            {
                if(upTileBoard !=null)
                {
                    renderTarget = upTileBoard;
                }
            }
    
            // If the chosen board does not cover the screen, another board that does is drawn
            // first, and the chosen board is then drawn over it.
            if (!contains(renderTarget.mapPointRect, rect))
            {
                TileBoard findTileBoard = findTileBoardContaining(rect);
    
                if (findTileBoard != null)
                {
                    drawFromBuffer(canvas, params, findTileBoard);
                }
            }
    
            drawFromBuffer(canvas, params, renderTarget);
        }
        else
        { 
            drawFromTileSrc(canvas, params); 
            
            // The prefetch restarts every frame. It uses zoomLevel before the update below, so it
            // follows the previous frame's zoom unless setMapPosition changed it.
            if (makeTileCacheThread != null)
                makeTileCacheThread.stop();
            makeTileCacheThread = new MakeTileCacheThread(latitude, longitude, zoomLevel);
            makeTileCacheThread.start();
        }
        // Recorded after drawing. drawFromBuffer, the fallback choice in drawFromTileSrc and the
        // repaint check in tileDownloaded_Reload all read this value.
        zoomLevel=params.zoom;

        return rect;
    }

    /**
     * Per-frame view state. rotate is in degrees about the centre point, and tileSize is the
     * on-screen size of one tile. zoomType 0 limits drawing to a central band.
     * initialMultiTouchZoom picks the coarser or finer fallback tile. isZooming suppresses
     * download requests.
     */
    public static class DrawParams
    {
        public float centerPointX;
        public float centerPointY;
        public double latitude;
        public double longitude;
        public float tileSize;
        public int zoom;
        public float rotate;
        public float initialMultiTouchZoom;
        public int zoomType;
        public boolean slide;
        public int srcTileSize;
        public int moveZoomLevel;
        public boolean isZooming;
    }

    /**
     * A tile bitmap with its screen position. drawFromTileSrc creates one per drawn tile while
     * params.slide is set.
     */
    public class Tile
    {
        public float x;

        public float y;

        public Bitmap bt;

        public Tile(Bitmap bitmap, float x, float y)
        {
            this.bt = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Copies the part of a board bitmap that matches the screen's geographic box, stretched to
     * fill the screen. Screen edges that fall beyond the board are pulled in, so only the covered
     * area is drawn. It uses zoomLevel, not params.zoom, to compute the box.
     */
    public void drawFromBuffer(Canvas canvas, DrawParams params, TileBoard findTileBoard)
    {
        if (findTileBoard == null || findTileBoard.bitmap == null || canvas == null)
            return;

        double latitude = params.latitude;
        double longitude = params.longitude;
        int zoom = zoomLevel;
        float centerTileNumberX = (float)mapUtils.getTileNumberX(zoom, longitude, latitude);
        float centerTileNumberY = (float)mapUtils.getTileNumberY(zoom, longitude, latitude);
        float centerPx = params.centerPointX;
        float centerPy = params.centerPointY;
        Rect screenRect = new Rect();
        screenRect.set(0, 0, screenWidth, screenHeight);

        // The canvas is saved and rotated here but never restored in this method.
        canvas.save();
        m_bCanvasSave=true;
        canvas.rotate(params.rotate, centerPx, centerPy);

        RectF outerRect = new RectF();

        mTMapView.calculateTileRectangle(screenRect, centerPx, centerPy, centerTileNumberX,
                centerTileNumberY, outerRect);

        RectF rect = new RectF();
        rect.top = (float)mapUtils.getLatitudeTile(zoom, outerRect.left, outerRect.top);
        rect.left = (float)mapUtils.getLongitudeFromTile(zoom, outerRect.left, outerRect.top);
        rect.bottom = (float)mapUtils.getLatitudeTile(zoom, outerRect.right, outerRect.bottom);
        rect.right = (float)mapUtils.getLongitudeFromTile(zoom, outerRect.right, outerRect.bottom);

        Rect preprocessSrc = new Rect(0, 0, screenWidth, screenHeight);
        Rect preprocessTarget = new Rect(0, 0, screenWidth, screenHeight);

        // Longitude maps linearly to bitmap x. Example: a board 1536 px wide spans 0.03 degrees
        // from 126.97, and the screen's left edge is 126.98, so 1536*0.01/0.03 = 512.
        preprocessSrc.left = (int)(findTileBoard.width * (rect.left - findTileBoard.mapPointRect.left)
                / findTileBoard.mapPointRect.width());
        // height() is negative because top holds the larger latitude, so dividing by its negation
        // gives a positive pixel y measured down from the board's north edge. Example:
        // 1536*(37.60-37.59)/0.03 = 512.
        preprocessSrc.top = (int)(findTileBoard.height * (findTileBoard.mapPointRect.top - rect.top)
                / -findTileBoard.mapPointRect.height());
        preprocessSrc.right = (int)(findTileBoard.width
                * (rect.right - findTileBoard.mapPointRect.left) / findTileBoard.mapPointRect.width());
        preprocessSrc.bottom = (int)(findTileBoard.height * (findTileBoard.mapPointRect.top - rect.bottom)
                / -findTileBoard.mapPointRect.height());

        // When the screen starts west of the board, the target's left edge moves right by the
        // overflow scaled by target/source width, and the source is clamped to 0. Example: source
        // -200..800 and screen 1080 give scale 1.08, so the target starts at 216.
        if (preprocessSrc.left < 0)
        {
            preprocessTarget.left = (int)(Math.abs(preprocessSrc.left)
                    * (preprocessTarget.width() / (float)preprocessSrc.width()));
            preprocessSrc.left = 0;
        }

        if (preprocessSrc.top < 0)
        {
            preprocessTarget.top = (int)(Math.abs(preprocessSrc.top)
                    * (float)(preprocessTarget.height() / (float)preprocessSrc.height()));
            preprocessSrc.top = 0;
        }

        // The right-hand scale uses the source width after the left clamp above, so the order of
        // these four checks affects the result.
        if (preprocessSrc.right > findTileBoard.width)
        {
            preprocessTarget.right = screenWidth
                    - (int)((preprocessSrc.right - findTileBoard.width) * (float)(preprocessTarget
                            .width() / (float)preprocessSrc.width()));
            preprocessSrc.right = findTileBoard.width;
        }

        if (preprocessSrc.bottom > findTileBoard.height)
        {
            preprocessTarget.bottom = screenHeight
                    - (int)((preprocessSrc.bottom - findTileBoard.height) * (float)(preprocessTarget
                            .height() / (float)preprocessSrc.height()));
            preprocessSrc.bottom = findTileBoard.height;
        }

        canvas.drawBitmap(findTileBoard.bitmap, preprocessSrc, preprocessTarget, paintBitmap);
    }

    /**
     * Draws every tile cell covering the rotated screen straight from the tile cache. A missing
     * tile gets a blank tile and an async request, unless the map is zooming, and is then covered
     * by a cached quadrant of the coarser tile when one exists.
     */
    public void drawFromTileSrc(Canvas canvas, DrawParams params)
    {
    	// Nothing is drawn until MapUtils reports it is ready.
    	if(!MapUtils.isReady)return;
    	
        if (mMapTileDownloader != null)
            mMapTileDownloader.refuseAllPreviousDataRequests();

    	float tileSize = params.tileSize;
    	// Pixel size of a cached source tile: 512, or 256 for tile type 1. It sizes the source
    	// rects and the quadrant cut.
    	int srcTileSize = 512;
        
        if(TileType==1)
        {
        	srcTileSize = 256;
        }
		
		double latitude = params.latitude, longitude = params.longitude; // location
        int zoom = params.zoom;
    
        float centerTileNumberX = (float)mapUtils.getTileNumberX(zoom, longitude, latitude);
        float centerTileNumberY = (float)mapUtils.getTileNumberY(zoom, longitude, latitude);
        float centerPx = params.centerPointX;
        float centerPy = params.centerPointY;
        Canvas canvasimg = canvas;
        if (canvasimg == null)
            return;

        int maxLevel;
        
        if (canvasimg != null)
        {
            canvasimg.save();
            m_bCanvasSave=true;
            
            Rect screenRect = new Rect();
            screenRect.set(0, 0, screenWidth, screenHeight);
            canvasimg.rotate(params.rotate, centerPx, centerPy);

            RectF outerRect = new RectF();
            try
            {
	            mTMapView.calculateTileRectangle(screenRect, centerPx, centerPy, centerTileNumberX,
	                    centerTileNumberY, outerRect);
            
	            ITileOrigin map = this.map;
	            // A map with vIndexOrder <= 0 returns here, leaving the canvas saved and rotated
	            // and drawing nothing.
	            if (map != null && map.getVIndexOrder() <= 0)
	            {
	                return;
	            }
	            
	            // l,t is the top-left whole tile, and r,b count the columns and rows up to the
	            // ceiling of the far edge. Example: left 3.4 and right 6.2 give l=3 and
	            // r=ceil(3.2)=4, so columns 3 to 6.
	            int l = (int)Math.floor(outerRect.left);
	            int t = (int)Math.floor(outerRect.top);
	            int r = (int)Math.ceil(outerRect.right - l);
	            int b = (int)Math.ceil(outerRect.bottom - t);
	            RectF rect = new RectF();
	            rect.top = (float)mapUtils.getLatitudeTile(zoom, outerRect.left, outerRect.top);
	            rect.left = (float)mapUtils.getLongitudeFromTile(zoom, outerRect.left, outerRect.top);
	            rect.bottom = (float)mapUtils.getLatitudeTile(zoom, outerRect.right, outerRect.bottom);
	            rect.right = (float)mapUtils.getLongitudeFromTile(zoom, outerRect.right, outerRect.bottom);
	           
	            Rect src = new Rect();
	            RectF dst = new RectF();
	            
	            if (map != null)
	            {
		            maxLevel = map.getMaximumZoom();
		            // br/bb are whole source tiles per screen. lp/tp use integer division, so they
		            // are whole numbers. Example: r=9 and br=2 give lp=4-1=3, and the zoomType 0
		            // filter below then keeps columns 2 through 7.
		            int br = screenWidth / srcTileSize;
		            int bb = screenHeight / srcTileSize;
		            float lp = r / 2 - br / 2;
		            float tp =  b / 2 - bb / 2;
		            int startL = (int)Math.ceil(lp);
		            int startT = (int)Math.ceil(tp);
	
		            for (int i = 0; i < r; i++)
		            {
		                // rows are visited from the bottom up
		                for (int j = b - 1; j > -1; j--)
		                {
		                    if(params.zoomType==0)
		                    {
	                     	   // With zoomType 0, only the central band from startL-1 to
	                     	   // r-startL+1 (and likewise for rows) is drawn. Cells outside it
	                     	   // keep the grey background.
	                     	   if(i < startL - 1 || i > r - startL + 1 )continue; 
                     	   	   if(j < startT - 1 || j > b - startT + 1 )continue; 
		                    }
		                    
		                   
		                    // ty2 is the absolute tile column and tx2 the absolute tile row
		                    // counted from the top.
		                    final int ty2 = l + i;
		                    final int tx2 = t + j;
		
		                    // Screen position is the cell's offset in tiles from the centre tile
		                    // number, times the on-screen size, plus the centre pixel. Example:
		                    // (10-9.5)*256+540 = 668.
		                    float x = (ty2 - centerTileNumberX) * tileSize + centerPx;
		                    float y = (tx2 - centerTileNumberY) * tileSize + centerPy;
		
		                    // Flips the row to a bottom-origin index for ids and requests.
		                    // Example: at zoom 3, row 2 becomes 7-2 = 5.
		                    int newtx = (int)(Math.pow(2, zoom) - 1) - tx2;
		
		                    String tileId = mResourceManager.calculateTileId(map, ty2, newtx, zoom);
		                    Bitmap img = null;
		                    boolean imgcheck = false;
		                    // The coarser/finer fallback is only tried while the zoom does not
		                    // exceed the map's maximum.
		                    if (zoom <= maxLevel)
		                        imgcheck = true;
		
		                    img = mResourceManager.getTileImageFromCache(tileId);
		                    if (img == null)
		                    {
		                    	// The blank tile is drawn first, so a fallback quadrant found
		                    	// below paints over it.
		                    	drawBlankTile(canvasimg, x, y, tileSize, false);
		                    	if (!params.isZooming) 
		                    	{ 
		
			                        // Download budget. With no rotation, MaxTileNum grows to at
			                        // least r*b, and AddTileNum takes half of it for type 1 (20
			                        // gives 10) or all of it otherwise. With rotation, MaxTileNum
			                        // is reset to r*b only while it equals 2.
			                        if( params.rotate==0 )
			                        {
			                		   if (mResourceManager.MaxTileNum < r*b )
			                		       mResourceManager.MaxTileNum = r*b;
			                		   
			                		   if(TileType==1)
			                		   {
			                		   	mResourceManager.AddTileNum = mResourceManager.MaxTileNum/2;
			                		   }
			                		   else
			                		   {
			                		   	mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
			                		   }
			                        }
			                        else
			                        {
			                			if(mResourceManager.MaxTileNum==2)
			                				mResourceManager.MaxTileNum=r*b;
			                			
			                			mResourceManager.AddTileNum = mResourceManager.MaxTileNum;
			                        }
		                           
		                            if(zoom==params.zoom )
		                            {
		                            	// The async call can return a bitmap at once. If it
		                            	// returns null, the id is queued in mlist once until its
		                            	// download arrives.
		                            	img = mResourceManager.getTileImageForMapAsync(null,
			                                    map, ty2, newtx, zoom, true);
		                            	String tID = mResourceManager.calculateTileId(map, ty2, newtx, zoom);
			                            if(img==null && mlist.contains(tID)==false)
			                            	mlist.add(tID);
		                            }
		                    	}
		
		                        boolean isCached = false;
		                        if (img == null)
		                        {
		                        	String tilebuid = "";
		                        	
		                        	// If initialMultiTouchZoom is at most the last drawn zoom, the
		                        	// fallback is the coarser parent (indices halved at zoom-1).
		                        	// Otherwise it is one finer child at 2n+1. Example: column 13
		                        	// and row 6 at zoom 15 map to 6,3 at 14 or 27,13 at 16.
		                        	if (params.initialMultiTouchZoom <= zoomLevel )
		                        	{
		                        		tilebuid = mResourceManager.calculateTileId(map, ty2 / 2, newtx / 2, zoom-1);
		                        	} 
		                        	else
		                        	{
		                        		tilebuid = mResourceManager.calculateTileId(map, ty2*2+1, newtx*2+1, zoom+1);
		                        	}
	                        		if (imgcheck && tilebuid != null)
		                        	{
	                        			img = mResourceManager.getTileImageFromCache(tilebuid);
	                        			if(img != null)
	                        			{
	                        				isCached = true;
	                        			}
		                        	}
		
		                            if (isCached)
		                            {
		                                // Only a coarser tile is drawn. Its quadrant is chosen by
		                                // the parity of the column and the top-origin row.
		                                // Example: column 13 and row 9 with 512 px tiles give the
		                                // source rect 256,256 to 512,512.
		                                if (params.initialMultiTouchZoom <= zoomLevel )
		                                {
		                                    int xcut = 0;
		                                    int ycut = 0;
		                                    xcut = ty2 % 2;
		                                    ycut = tx2 % 2;
		
		                                    int cuttingSize = srcTileSize / 2;
		                                    int imgx = xcut * cuttingSize;
		                                    int imgy = ycut * cuttingSize;
		                                    src.set(imgx, imgy, imgx + cuttingSize, imgy + cuttingSize);
		                                    dst.set(x, y, x + tileSize, y + tileSize);
		
		                                    // The fill goes under the bitmap so transparent pixels
		                                    // show the background colour rather than the blank
		                                    // pattern.
		                                    canvasimg.drawRect(dst, paintBGFill);
		                                    
		                                    canvasimg.drawBitmap(img, src, dst, paintBitmap);
		                                    if (params.slide)
		                                    {
		                                        Tile tile = new Tile(img, x, y);
		                                    }
		                                }
		                                else if (params.zoomType == -1)
		                                {
		                                    drawBlankTile(canvasimg, x, y, tileSize, false);
		                                }
		                            }
		                        }
		                        else
		                        {
		                        	 src.set(0, 0, srcTileSize, srcTileSize);
		                             dst.set(x, y, x + tileSize, y + tileSize);
		                             canvasimg.drawRect(dst, paintBGFill);
		                             canvasimg.drawBitmap(img, src, dst, paintBitmap);
		                             if(params.slide)
		                             {
		                            	 Tile tile = new Tile(img, x, y);
		                             }
		                        	 
		                        }
		                        
		                    } else
		                    {
		                    	// A tile found in the cache on the first lookup is drawn without a
		                    	// background fill beneath it.
		                    	src.set(0, 0, srcTileSize, srcTileSize);
		                        dst.set(x, y, x + tileSize, y + tileSize);
		                        canvasimg.drawBitmap(img, src, dst, paintBitmap);
		                        if(params.slide)
		                        {
		                        	Tile tile = new Tile(img, x, y);
		                        }
		                    }  
		                }
		            }
	            }
	            else
	            {
		            // Without a map, the same r by b grid of cells is covered with blank tiles.
		            for (int x = 0; x < r; x++)
		            {
		            	for (int y = 0; y < b; y++)
		            	{
		            		float tx = (x + l - centerTileNumberX) * tileSize + centerPx;
		            		float ty = (y + t - centerTileNumberY) * tileSize + centerPy;	
		            		
		            		drawBlankTile(canvasimg, tx, ty, tileSize, false);
		            	}
		            }
	            }
            } 
            catch (RuntimeException e)
            {
            	throw e;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Draws one empty tile cell. After setTMapBackgroundColor it is a single solid fill. Otherwise
     * it is a subTileCount by subTileCount grid, each cell filled and then overlaid with the
     * unscaled pattern bitmap. Example: a 512 px tile with a count of 8 gives 64 cells of 64 px.
     */
    protected void drawBlankTile(Canvas canvas, float x, float y, float tileSize, boolean isSimple)
    {
      	if(TileType==1)
      	{
      		subTileCount=4;
      	}
      	else
      	{
      		subTileCount=8;
      	}
      	
        if (isBackgroundImage == false)
        {
            canvas.drawRect(x, y, x + tileSize, y + tileSize, paintBGFill);
            return;
        }

        float subTileSize = tileSize / subTileCount;

        for (int subX = 0; subX < subTileCount; subX++)
        {
            for (int subY = 0; subY < subTileCount; subY++)
            {
                float bx = x + subX * subTileSize;
                float by = y + subY * subTileSize;
                canvas.drawRect(bx, by, bx + subTileSize, by + subTileSize, paintBGFill);                
				canvas.drawBitmap(EmptyBitmap, bx, by, null);
            }
        }
    }

    public int getBufferStep()
    {
    	return m_nBufferStep;
    }
    
    /**
     * Renders the tiles around a point into board.bitmap on the calling thread, fetching missing
     * tiles synchronously. roundW is screenWidth/512 rounded. A complete board reaches roundW plus
     * half of it (rounded down) tiles each side, and an incomplete one reaches roundW. Example:
     * width 1080 gives 2, so 3 and a bitmap of 7*512 = 3584 px.
     */
    protected TileBoard fillTileBoard(double longitude, double latitude, int zoom, TileBoard board,
            boolean isComplete)
    {
        if (mMapTileDownloader != null)
            mMapTileDownloader.refuseAllPreviousDataRequests();

        float centerTileNumberX = (float)mapUtils.getTileNumberX(zoom, longitude, latitude);
        float centerTileNumberY = (float)mapUtils.getTileNumberY(zoom, longitude, latitude);
        board.isBusy = true;
        board.zoom = zoom;

        int roundW = Math.round(screenWidth / 512f);
        int roundH = Math.round(screenHeight / 512f);

        int cacheCountW = (int)(roundW * 0.5) + roundW;
        int cacheCountH = (int)(roundH * 0.5) + roundH;

        if (!isComplete)
        {
            cacheCountW = roundW;
            cacheCountH = roundH;
        }

        // Below buffer step 3 the board is a single 512 px tile at the centre.
        if ( m_nBufferStep < 3)
        {
            cacheCountW = 0;
            cacheCountH = 0;
        }
        
        // A bitmap is allocated only for a fresh board. An existing bitmap is reused at its old
        // size, which must still match the counts above.
        if (board.bitmap == null)
        {
            board.width = (cacheCountW * 2 + 1) * 512;
            board.height = (cacheCountH * 2 + 1) * 512;
            board.bitmap = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(board.bitmap);
        // The board is cleared to white, so tiles that cannot be fetched leave white squares.
        canvas.drawColor(Color.WHITE);
        Rect src = new Rect();
        RectF dst = new RectF();
        Rect tileRect = new Rect();
        tileRect.set(0, 0, screenWidth, screenHeight);

        try {
          ITileOrigin map = this.map;
          // The finally block still clears isBusy on this early return and on the null-map return
          // below.
          if (map != null && map.getVIndexOrder() <= 0)
          {
              return board;
          }

          int startX = (int)centerTileNumberX - cacheCountW;
          int startY = (int)centerTileNumberY - cacheCountH;
          int endX = (int)centerTileNumberX + cacheCountW;
          int endY = (int)centerTileNumberY + cacheCountH;

  	  	  int zoomSquare = (int)Math.pow(2, zoom)-1;
    
          // Columns go in left/right, and rows are flipped to bottom-origin in top/bottom, so top
          // > bottom. Example: at zoom 15, zoomSquare is 32767, so start row 12000 gives 20767 and
          // end row 12006 gives 20761.
          board.tileIndexRect.set(startX, zoomSquare - startY, endX, zoomSquare - endY);
          // The extent runs from the start tile's top-left corner to the far corner of the end
          // tile (end+1), so every drawn tile lies fully inside mapPointRect.
          board.mapPointRect.top = (float)mapUtils.getLatitudeTile(zoom, startX, startY);
          board.mapPointRect.left = (float)mapUtils.getLongitudeFromTile(zoom, startX, startY);
          board.mapPointRect.bottom = (float)mapUtils.getLatitudeTile(zoom, endX + 1, endY + 1);
          board.mapPointRect.right = (float)mapUtils.getLongitudeFromTile(zoom, endX + 1, endY + 1);

          // Both counts equal twice the cache count plus one, which matches the bitmap size
          // computed above.
          int width = (int)board.tileIndexRect.right - (int)board.tileIndexRect.left + 1;
          int height = (int)board.tileIndexRect.top - (int)board.tileIndexRect.bottom + 1;

          final int indexX = (int)board.tileIndexRect.left;
          final int indexY = (int)board.tileIndexRect.top;

          if (map == null)
          {
              return board;
          }
        
          int maxLevel = map.getMaximumZoom(); 
        
          for (int i = 0; i < width; i++)
          {
              for (int j = 0; j < height; j++)
              {
                  final int ty2 = indexX + i;
                  // Stepping the flipped row down while j moves the draw point down by 512 px puts
                  // the northern row at the top of the bitmap.
                  final int tx2 = indexY - j;

                  Bitmap bimg = null;
                  float imgx = (i) * 512;
                  float imgy = (j) * 512;
                  String tileId = mResourceManager.calculateTileId(map, ty2, tx2, zoom);

                  /** cache image **/
                  bimg = mResourceManager.getTileImageFromCache(tileId);
                  if (bimg == null)
                  {
                	  // A synchronous fetch blocks the worker thread. A null result queues the id
                	  // in mlist once.
                	  bimg = mResourceManager.getTileImageForMapSync(null,
                              map, ty2, tx2, zoom, true);
                      
                      if(bimg==null && mlist.contains(tileId)==false)
                      	mlist.add(tileId);
                  }

  				if (bimg != null)// image exists!!!
  				{
  					src.set(0, 0, 512, 512);
  					dst.set(imgx, imgy, imgx + 512, imgy + 512);
  					canvas.drawBitmap(bimg, src, dst, paintBitmap);
  				}

              }
          }
        } catch (RuntimeException e)
        {
        	throw e;
        }
          catch (Exception e)
        {
        	
        }
        finally
        {
        	board.isBusy = false;
        }
        
        
        return board;
    }

    /**
     * Uses the same tile range as fillTileBoard but draws nothing. It only checks the cache and
     * issues async requests, to warm the cache for later frames.
     */
    protected void preloadTileCache(double longitude, double latitude, int zoom,
                                    MakeTileCacheThread thread, boolean isComplete)
    {
        if (mMapTileDownloader != null)
            mMapTileDownloader.refuseAllPreviousDataRequests();

        float centerTileNumberX = (float)mapUtils.getTileNumberX(zoom, longitude, latitude);
        float centerTileNumberY = (float)mapUtils.getTileNumberY(zoom, longitude, latitude);

        int roundW = Math.round(screenWidth / 512f);
        int roundH = Math.round(screenHeight / 512f);

        int cacheCountW = (int)(roundW * 0.5) + roundW;
        int cacheCountH = (int)(roundH * 0.5) + roundH;

        if (!isComplete)
        {
            cacheCountW = roundW;
            cacheCountH = roundH;
        }

        if (m_nBufferStep < 3)
        {
        	cacheCountW = 0;
            cacheCountH = 0;
        }

        RectF tile_rect = new RectF();
        Rect view_buffer = new Rect();

        view_buffer.set(0, 0, screenWidth, screenHeight);

        try
        {
            ITileOrigin map = this.map;
            if (map != null && map.getVIndexOrder() <= 0)
            {
                return;
            }

            int startX = (int)centerTileNumberX - cacheCountW;
            int startY = (int)centerTileNumberY - cacheCountH;
            int endX = (int)centerTileNumberX + cacheCountW;
            int endY = (int)centerTileNumberY + cacheCountH;

      	    int zoomSquare = (int)Math.pow(2, zoom)-1;
    
            tile_rect.set(startX, zoomSquare - startY, endX, zoomSquare - endY);

            int width = (int)tile_rect.right - (int)tile_rect.left + 1;
            int height = (int)tile_rect.top - (int)tile_rect.bottom + 1;

            final int indexX = (int)tile_rect.left;
            final int indexY = (int)tile_rect.top;

            if (map == null)
            {
                return;
            }
        
            int maxLevel = map.getMaximumZoom(); 
            for (int i = 0; i < width; i++)
            {
                for (int j = 0; j < height; j++)
                {
                    // The stop flag is checked before each tile, so a stopped prefetch exits
                    // between requests.
                    if (thread.stopped)
                        return;
               
                    final int ty2 = indexX + i;
                    final int tx2 = indexY - j;

                    Bitmap bimg = null;
                    String tileId = mResourceManager.calculateTileId(map, ty2, tx2, zoom);

                    /** cache image **/
                    bimg = mResourceManager.getTileImageFromCache(tileId);

                    if (bimg == null)
                    { 
                    	bimg = mResourceManager.getTileImageForMapAsync(null, map, ty2, tx2,
                                zoom, true);
                    	if(bimg==null && mlist.contains(tileId)==false)
                        	mlist.add(tileId);
                    }
                }
            }
        } catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The value is static, so it changes every renderer. It takes effect at the next board build
     * or prefetch.
     */
    public void setBufferStep(int step)
    {
    	m_nBufferStep=step;
    	
    }
    
    public void setCallback()
    {
        // The downloader calls back on each finished request, and this class handles all of them
        // in tileDownloaded_Reload.
        mMapTileDownloader.addDownloaderMapCallback(new MapTileDownloader.IMapDownloaderCallback()
        {
            @Override
            public void tileDownloaded(MapTileDownloader.DownloadRequest ratileFileMap)
            {
                tileDownloaded_Reload(ratileFileMap);
            }
        });
    }

    /**
     * Must run before draw, because draw and the worker threads dereference mapUtils. A null map
     * makes the renderer draw only blank tiles.
     */
    public void setMap(ITileOrigin map, MapUtils mapUtils)
    {
        this.map = map;
        this.mapUtils = mapUtils;
    }

    /**
     * Repeat calls with the exact same position and zoom are ignored. In board mode, a new board
     * is built only when there is no current board or isOverDistance reports the point near or
     * past its edge.
     */
    public void setMapPosition(double longitude, double latitude, int zoom)
    {

        if (this.latitude == latitude && this.longitude == longitude && zoomLevel == zoom)
        {
            return;
        }
        else
        {
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoomLevel = zoom;
        }

        if (!drawOnlyTileSrc)
        {
            if (mCurrentMapTileBoard != null)
            {
                if (!mCurrentMapTileBoard.isOverDistance(latitude, longitude))
                {
                    return;
                }
            }
        }
        else
        {
            return;
        }

        // The previous board thread is only flagged to stop. A fillTileBoard call already in
        // progress on that thread still runs to its end.
        if (makeTileBoardThread != null)
        {
            makeTileBoardThread.stop();
            makeTileBoardThread = null;
        }
        
        // Each rebuild uses a new board whose default target is 0, so the thread installs it as
        // the current board when finished.
        TileBoard bd = new TileBoard();
        bd.invalidate = true;
        makeTileBoardThread = new MakeTileBoardThread(this, bd, this.latitude, this.longitude,
                zoomLevel);
        makeTileBoardThread.start();
    }

    /**
     * Needed before drawing. A zero size makes the screen rect empty and rounds every cache count
     * to zero.
     */
    public void setScreenSize(int width, int height)
    {
        this.screenWidth = width;
        this.screenHeight = height;
    }
   
	/**
	 * Also changes the fill painted under cached and fallback tiles in drawFromTileSrc, because
	 * both use paintBGFill.
	 */
	public void setTMapBackgroundColor(int backColor){
		isBackgroundImage = false;
		paintBGFill.setColor(backColor);
	}

    /**
     * Handles one finished download. On memoryErr it evicts cache images and stops. On error it
     * resends while retry is below 5. Otherwise it caches type 0 files, repaints if the tile's
     * zoom equals the last drawn zoom, and resends requests that arrived without a file.
     */
    public void tileDownloaded_Reload(MapTileDownloader.DownloadRequest request)
    {
        if (request == null)
        {
            return;
        }

        // Builds the cache key from the request's zoom, x and y, followed by .png.
        String tileID = request.zoom + "_" + request.xTile + "_" + request.yTile
                + ".png";

        if (request.memoryErr)
        {
            if (mResourceManager != null)
            {
                mResourceManager.removeTileImageFromCache();
            }
            return;
        }

        if (request.error)
        {
            // retry counts from 0 to 4 here, so one request is resent at most five times.
            if (request.retry < 5)
            {
                request.retry++;
                mResourceManager.downloader.downloadRequest(request);
            }
            return;
        }

        int retry = request.retry;

        if (animationScale != 0)
        {
            if (request.fileToSave != null && request.type == 0)
            {
                mResourceManager.setTileImageFromCache(tileID, request.fileToSave);
            }

            if (request.zoom == zoomLevel)
            {
                invalidateMapView();
                
            }
            return;
        }
        else if (request.fileToSave != null)
        {
        	// Only type 0 downloads are put into the image cache and handed to insertImage. Other
        	// types only clear mlist and trigger a repaint.
        	if( request.type == 0 )
        	{
            	mResourceManager.setTileImageFromCache(tileID, request.fileToSave);
        	}
	        if (mlist.size() > 0 && mlist.contains(tileID))
	        {
	        	mlist.remove(tileID);
	        }

            if( request.type == 0 )
            	mResourceManager.insertImage(tileID, request.fileToSave); 
        	
            
            if (request.zoom == zoomLevel)
            {
                invalidateMapView();                
            }
            return;
        }

        if (request.fileToSave == null)
        {
	        if (retry < 5)
	        {
	            request.retry++;
	            mResourceManager.downloader.downloadRequest(request);
	        }

	        return;
        }
    }

    /**
     * Builds boards on a background thread. start spawns a new thread only while currentThread is
     * null, and run sets it when it begins and clears it at the end. stop is checked only between
     * boards.
     */
    public class MakeTileBoardThread implements Runnable
    {
        private TMapRenderer tmapRenderer = null;

        private TileBoard mapTileBoardInfo = null;

        private double latitude;

        private double longitude;

        private volatile Thread currentThread = null;

        private int zoom;

        private Date lastCheckTime = new Date();

        private volatile boolean stopped;

        public MakeTileBoardThread(TMapRenderer b, TileBoard tileBoardInfo, double latitude,
                double longitude, int zoom)
        {
            tmapRenderer = b;
            mapTileBoardInfo = tileBoardInfo;
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoom = zoom;
        }

        @Override
        public void run()
        {
            currentThread = Thread.currentThread();
            try
            {
                // The main board is filled completely before it is published, so draw never sees
                // it half-built under its target slot.
                TileBoard b = tmapRenderer.fillTileBoard(longitude, latitude, zoom,
                        mapTileBoardInfo, true);
                if (mapTileBoardInfo.target == 0)
                {
                    mCurrentMapTileBoard = mapTileBoardInfo;
                    invalidateMapView();
                }
                else if (mapTileBoardInfo.target == 1)
                {
                    downTileBoard = mapTileBoardInfo;
                }
                else if (mapTileBoardInfo.target == -1)
                {
                    upTileBoard = mapTileBoardInfo;
                }

                // At buffer step 4, a main board that is allowed to do so also builds a reduced
                // zoom-1 board into upTileBoard, a zoom+1 board into downTileBoard and a zoom-4
                // board into the far list. These are filled directly, not through another thread.
                if (mapTileBoardInfo.isMakeOtherBoard && (m_nBufferStep == 4))
                {
                    if (!stopped) // zoom out
                    {
                        b = new TileBoard();                        
                        tmapRenderer.fillTileBoard(longitude, latitude, zoom - 1, b, false);
                        upTileBoard = b;
                    }

                    if (!stopped) // zoom in
                    {
                        b = new TileBoard();                        
                        tmapRenderer.fillTileBoard(longitude, latitude, zoom + 1, b, false);
                        downTileBoard = b;
                    }
                    
                    if (!stopped) // far distance
                    {
                        b = new TileBoard();

                        b = tmapRenderer.fillTileBoard(longitude, latitude, zoom - 4, b, false);
                        // Example: with six boards held, the oldest is removed and the new one
                        // added, so the count stays at six.
                        if (farTileBoardArray.size() > 5)
                        {
                            farTileBoardArray.remove(0);                            
                        }
                        farTileBoardArray.add(b);
                    }
                }
            } catch (Exception e)
            {
            }
            // Also reached after a swallowed exception, because the catch above lets the method
            // continue.
            currentThread = null;
        }

        public void start()
        {
            if (currentThread == null)
            {
                new Thread(this).start();
            }
        }

        public void stop()
        {
            stopped = true;
        }

    }

    /**
     * Prefetches tiles on a background thread. At step 4 it warms the current zoom's full range
     * and then a smaller zoom-1 range. At step 3 it warms only the current zoom. Other steps do
     * nothing. stop is checked before each range and before each tile.
     */
    public class MakeTileCacheThread implements Runnable
    {
        private double latitude;

        private double longitude;

        private int zoom;

        private volatile Thread currentThread = null;

        private Date lastCheckTime = new Date();

        private volatile boolean stopped;

        public MakeTileCacheThread(double latitude, double longitude, int zoom)
        {
            this.latitude = latitude;
            this.longitude = longitude;
            this.zoom = zoom;
        }

        @Override
        public void run()
        {
            currentThread = Thread.currentThread();

            if (m_nBufferStep == 4)
            {
                if (!stopped)
                    preloadTileCache(longitude, latitude, zoom, this, true);
                if (!stopped)
                    preloadTileCache(longitude, latitude, zoom - 1, this, false);
            }
            else if (m_nBufferStep == 3)
            {
                if (!stopped)
                    preloadTileCache(longitude, latitude, zoom, this, true);
            }
        }

        public void start()
        {
            if (currentThread == null)
            {
                new Thread(this).start();
            }
        }

        public void stop()
        {
            stopped = true;
        }
    }
}
