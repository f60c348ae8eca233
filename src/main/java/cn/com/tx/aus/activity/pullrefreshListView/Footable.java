/*
 * Contract for a footer that draws itself onto a canvas and reports its height.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.graphics.Canvas;

/**
 * 底部刷新view
 * 
 */
public interface Footable {
    boolean draw(Canvas canvas, int startX, int startY, int scrollHeight, int clipHeight);
    int getHeight();
}
