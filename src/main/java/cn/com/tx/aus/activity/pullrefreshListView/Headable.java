/*
 * Contract for a pull-to-refresh header that draws itself, reports its height, and holds a state
 * taken from the six constants declared here.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 头部刷新view
 * 
 */
public interface Headable {
    /** 静止中 */
    int STATE_REST = 0;

    /** 加载中 */
    int STATE_LOADING = 1;

    /** 加载成功 */
    int STATE_SUCCESS = 2;

    /** 加载失败 */
    int STATE_FAIL = 3;

    /** 下拉中 */
    int STATE_PULL = 4;

    /** 下拉后松开 */
    int STATE_RELEASE = 5;

    boolean draw(Canvas canvas, int startX, int startY, int scrollHeight, int clipHeight);

    int getHeight();

    /**
     * Receives one of the STATE_ constants together with a time string.
     */
    void stateChange(int state, String time);

    int getState();
    
    /**
     * 结果自己处理,如: toast..
     */
    void toastResultInOtherWay(Context context, int result);
}
