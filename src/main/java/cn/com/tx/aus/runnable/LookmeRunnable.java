/*
 * Loads the lookme list for F.user since time and sends the result under LOOKS. what reflects the
 * kind of list update, not success: 1 for non-VIP callers or a pull-down refresh, and 2 for a VIP
 * pull-up load.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;

public class LookmeRunnable implements Runnable {
  /**查看我的结果*/
  public static final String LOOKS = "lr";
  private Handler handler;
  private long time;
  private boolean isVip;
  /**是否下拉刷新*/
  private boolean isRefresh;
  public LookmeRunnable(long time, boolean isVip,boolean isRefresh, Handler handler) {
    this.handler = handler;
    this.isVip = isVip;
    this.time = time;
    this.isRefresh = isRefresh;
  }

  @Override
  public void run() {
    Log.d("LookmeRunnable", "LookmeRunnable:" + Thread.currentThread().getName());
    AusResultDo aprd = SnsService.getInstance().lookme(F.user.getUid(),
      F.user.getSkey(), time);
    Log.d("LookmeResult:", JsonUtil.Object2Json(aprd));
    Message message = new Message();
    Bundle bundle = new Bundle();

    // A non-VIP caller always gets 1, whatever isRefresh is. For example, isVip=false with
    // isRefresh=false gives 1, isVip=true with isRefresh=true gives 1, and isVip=true with
    // isRefresh=false gives 2.
    if(!isVip){
      message.what = 1;
    }else if(isRefresh){//下拉刷新
      message.what = 1;
    }else{
      message.what =2;//上啦加载
    }
    // The result is sent unchecked, so an error result also arrives under LOOKS.
    bundle.putSerializable(LOOKS, aprd);

    message.setData(bundle);
    handler.sendMessage(message);
  }
}
