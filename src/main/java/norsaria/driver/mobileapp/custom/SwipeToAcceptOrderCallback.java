/*
 * An ItemTouchHelper callback that allows only a rightward swipe on list rows. While a row is
 * dragged, it paints the uncovered strip in the colour ObjOrder gives for state 4 under the
 * current skin, with a fixed icon near the left edge. The skin is read once from AppCore when the
 * callback is built, and the icon and its size are cached then. The class is abstract, so the
 * subclass decides what a completed swipe does.
 */
package norsaria.driver.mobileapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjOrder;

public abstract class SwipeToAcceptOrderCallback extends ItemTouchHelper.Callback {
    private int skin_mode = 0;
    private ColorDrawable mBackground;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private Paint mClearPaint;
    Context context;
    private Drawable swipeDrawable;

    /**
     * The skin stays 0 when AppCore has no instance yet.
     */
    public SwipeToAcceptOrderCallback(Context context){
        this.context = context;

        mBackground = new ColorDrawable();
        mClearPaint = new Paint();
        // CLEAR paint sets the pixels it covers to fully transparent.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        swipeDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_swipe_state_change_4);
        intrinsicWidth = swipeDrawable.getIntrinsicWidth();
        intrinsicHeight = swipeDrawable.getIntrinsicHeight();

        if(AppCore.getInstance() != null){
            skin_mode = AppCore.getInstance().getAppDoc().mSkin;
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // No drag directions are allowed; only a swipe to the right is.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // A row must travel 40% of its width before release counts as a swipe; on a 1000px row,
        // that is 400px.
        return 0.4f;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Dragging is disabled by the movement flags, so no move ever happens.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive){
        // The default implementation moves the row by dX, uncovering the strip that is painted
        // below.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();

        // The swipe counts as cancelled once the row is back at rest and the finger is off. Then
        // no background or icon is drawn.
        boolean isCancelled = (dX ==0 && !isCurrentlyActive);

        if(isCancelled){
            drawClearRect(c, (float)itemView.getLeft(), (float)itemView.getTop(), (float)itemView.getLeft(), (float) itemView.getBottom());
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        mBackground.setColor(ObjOrder.getStateColor(4, skin_mode));
        // The strip runs from the row's left edge to left + dX; with left 0 and dX 250, it covers
        // x 0 to 250 at full row height.
        mBackground.setBounds(itemView.getLeft(), itemView.getTop(), (int)itemView.getLeft()+(int)dX, itemView.getBottom());
        mBackground.draw(c);

        // The icon is centred vertically, and its left inset equals its vertical margin. For a
        // 200px row with an 80x80 icon, it spans top+60 to top+140 and left+60 to left+140.
        int aDrawableTop = itemView.getTop() +(itemHeight - intrinsicHeight)/2 ;
        int aDrawableBottom = aDrawableTop + intrinsicHeight;
        int aDrawableLeft = itemView.getLeft()+(itemHeight-intrinsicHeight)/2;
        int aDrawableRight = itemView.getLeft()+(itemHeight-intrinsicHeight)/2+intrinsicWidth;

        swipeDrawable.setBounds(aDrawableLeft,aDrawableTop,aDrawableRight,aDrawableBottom);
        swipeDrawable.draw(c);

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * The boxed Float parameters are unboxed for drawRect.
     */
    private void drawClearRect(Canvas canvas, Float left, Float top, Float right, Float bottom){
        canvas.drawRect(left, top, right, bottom, mClearPaint);
    }
}
