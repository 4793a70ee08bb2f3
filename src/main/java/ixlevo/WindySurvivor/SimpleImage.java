/*
 * Draws one bitmap stretched into a screen rectangle, optionally with text auto-sized to fill it,
 * and reports whether the last touch falls inside. Bounds are kept as doubles x1..y2. The two
 * onDraw forms that call update copy them into the integer dst rectangle, while isTouched tests
 * the doubles directly. GameView builds each element from BmpPool bitmaps and can swap the bitmap
 * with set_bmp.
 */
package ixlevo.WindySurvivor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SimpleImage {

    public GameView gameView;
    public Bitmap bmp;
    public Bitmap semi_white;

    public Rect src;
    /**
     * Pixel bounds, left/top to right/bottom. Changing them moves the drawing at the next onDraw
     * that refreshes dst.
     */
    public double x1, y1, x2, y2;
    public double adjWidth, adjHeight, ori_adjWidth, ori_adjHeight;
    public int bmpWidth, bmpHeight;
    private Rect dst;
    private Rect semi_white_src;


    /**
     * src covers the whole bitmap, so it is stretched to the box whatever its size. semi_white is
     * fetched from the pool for the semi overload.
     */
    public SimpleImage(GameView gameView, Bitmap bmp, double x1, double y1, double x2, double y2)
    {
        this.gameView=gameView;
        this.x1=x1; this.y1=y1; this.x2=x2; this.y2=y2;
        this.bmp=bmp;
        this.semi_white = gameView.bmpPool.semi_white;
        this.semi_white_src = new Rect(0,0,semi_white.getWidth(),semi_white.getHeight());
        bmpWidth=bmp.getWidth();
        bmpHeight=bmp.getHeight();
        this.src=new Rect(0, 0, bmpWidth, bmpHeight);
        this.adjWidth=x2-x1;
        this.adjHeight=y2-y1;
        this.ori_adjWidth=adjWidth;
        this.ori_adjHeight=adjHeight;
        dst=new Rect((int)x1, (int)y1, (int)x2, (int)y2);
    }

    public void onDraw(Canvas canvas)
    {
        update();

        canvas.drawBitmap(bmp, src, dst, null);
    }

    private void update ()
    {
        dst.set((int) x1, (int) y1, (int) x2, (int) y2);
    }

    public void onDraw(Canvas canvas, String str, Paint pnt, double strWidthRatio, double strHeightRatio)
    {
        update();
        canvas.drawBitmap(bmp, src, dst, null);
        drawTextInRectCenter (str, dst, pnt, canvas, strWidthRatio, strHeightRatio);
    }

    /**
     * Draws left-aligned text. This form does not call update, so dst keeps the bounds from
     * construction or from the last refreshing draw.
     */
    public void onDraw(Canvas canvas, String str, Paint pnt, double strWidthRatio, double strHeightRatio, int x)
    {
        canvas.drawBitmap(bmp, src, dst, null);
        drawTextInRectLeft (str, dst, pnt, canvas, strWidthRatio, strHeightRatio);
    }

    /**
     * Lays semi_white over the bitmap before the centered text; dst is not refreshed here either.
     */
    public void onDraw(Canvas canvas, String str, Paint pnt, double strWidthRatio, double strHeightRatio, String semi)
    {
        canvas.drawBitmap(bmp, src, dst, null);
        canvas.drawBitmap(semi_white, semi_white_src, dst, null);
        drawTextInRectCenter (str, dst, pnt, canvas, strWidthRatio, strHeightRatio);
    }

    public boolean isTouched(GameView gameView)
    {
        int touchedX=gameView.touchedX;
        int touchedY=gameView.touchedY;
        // Inclusive on all four edges, checked against the double bounds rather than dst.
        if (touchedX>=this.x1 && touchedX<=this.x2 && touchedY>=this.y1 && touchedY<=this.y2)
        {
            return true;
        }else
        {
            return false;
        }
    }

    public void drawTextInRectCenter(String str, Rect rect, Paint pnt, Canvas canvas, double strWidthRatio, double strHeightRatio)
    {
        // The width target is the rect width times strWidthRatio, for example 400 px at ratio 1.
        // The do-while sets at least size 1 before measuring. The paint passed in keeps the final
        // size and alignment after the call.
        int size=0;
        pnt.setTextAlign(Paint.Align.CENTER);
        // Grow the text until it fills the width, then shrink it until it fits the height
        do {
            size++;
            pnt.setTextSize(size);
        }while(pnt.measureText(str)<(int) (rect.width()*strWidthRatio));
        Rect txtRect = new Rect();
        pnt.getTextBounds(str, 0, str.length(), txtRect);
        while(txtRect.height()>(int) (rect.height()*strHeightRatio))
        {
            size--;
            pnt.setTextSize(size);
            pnt.getTextBounds(str, 0, str.length(), txtRect);
        }

        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;
        //adj is adjusted
        int adj_x = rect.left + (int) (rectWidth*0.5);
        // The baseline sits half the spare height above the bottom. A 40 px box with 20 px tall
        // text gets its baseline 10 px above the bottom, which centers text without descenders.
        int adj_y = rect.bottom - (int) ((rectHeight-txtRect.height())*0.5);
        canvas.drawText(str, adj_x, adj_y, pnt);
    }

    /**
     * Sizes the text the same way as the centered form, but draws from the rect's left edge.
     */
    public void drawTextInRectLeft(String str, Rect rect, Paint pnt, Canvas canvas, double strWidthRatio, double strHeightRatio)
    {
        int size=0;
        pnt.setTextAlign(Paint.Align.LEFT);
        do {
            size++;
            pnt.setTextSize(size);
        }while(pnt.measureText(str)<(int) (rect.width()*strWidthRatio));
        Rect txtRect = new Rect();
        pnt.getTextBounds(str, 0, str.length(), txtRect);
        while(txtRect.height()>(int) (rect.height()*strHeightRatio))
        {
            size--;
            pnt.setTextSize(size);
            pnt.getTextBounds(str, 0, str.length(), txtRect);
        }

        int rectHeight = rect.bottom - rect.top;
        //adj is adjusted
        int adj_x = rect.left;
        // The baseline is raised by 60% of the spare height: a 40 px box with 20 px tall text gets
        // its baseline 12 px above the bottom.
        int adj_y = rect.bottom - (int) ((rectHeight-txtRect.height())*0.6);
        canvas.drawText(str, adj_x, adj_y, pnt);
    }

    public void set_bmp (Bitmap new_bmp)
    {
        // src is rebuilt because the new bitmap may have other dimensions. dst is kept, so the new
        // bitmap is stretched into the same box.
        this.bmp = new_bmp;
        this.src = new Rect (0,0, new_bmp.getWidth(), new_bmp.getHeight());
    }

}
