/*
 * Shows users taken one at a time from a shared queue on a single card, and reports each verdict
 * to a ContainerInterface. initCardView inflates the card once and, if no user is showing, polls
 * the first one, so the queue and interface are best set before it. After that each like or pass,
 * by button or swipe, reports the current user and polls the next. Whenever the queue is missing
 * or holds fewer than MORE users, loadMore is asked for more.
 */
package cn.com.tx.aus.activity.slidingcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 滑动卡片：一次显示队列里的一个用户，右滑或点"心动"为喜欢，左滑或点"跳过"为跳过
 */
public class DiscoverContainerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	/** 队列剩余不足该数量时请求更多 */
	private static final int MORE = 5;
	private ConcurrentLinkedQueue<UserDo> dataList;
	private ContainerInterface containerInterface;
	private View card;
	private ImageView face;
	private TextView name;
	private TextView info;
	private UserDo current;
	private float downX;

	public DiscoverContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataList(ConcurrentLinkedQueue<UserDo> list) {
		dataList = list;
	}

	public void setContainerInterface(ContainerInterface ci) {
		containerInterface = ci;
	}

	public void initCardView(Activity activity) {
		if (card == null) {
			card = LayoutInflater.from(activity).inflate(R.layout.sliding_card_item, this, false);
			addView(card);
			face = (ImageView) card.findViewById(R.id.user_imageview);
			name = (TextView) card.findViewById(R.id.user_name_textview);
			info = (TextView) card.findViewById(R.id.user_info_textview);
			card.setOnTouchListener(this);
			// The like and pass buttons are looked up in this container, not in the card.
			findViewById(R.id.btn_like).setOnClickListener(this);
			findViewById(R.id.btn_pass).setOnClickListener(this);
		}
		if (current == null) {
			next();
		}
	}

	private void next() {
		// An empty or unset queue shows a placeholder card; a verdict on it reports nothing.
		current = dataList == null ? null : dataList.poll();
		card.setTranslationX(0);
		card.setRotation(0);
		if (current == null) {
			face.setImageResource(R.drawable.default_avatar);
			name.setText("暂时没有更多了");
			info.setText("");
		} else {
			ImageUtil.setImageFast(current.getFace(), face, ImageUtil.PhotoType.BIG);
			name.setText(StringUtil.deHtml(current.getNick()));
			info.setText(AusUtil.getAgeHeightIncome(current));
		}
		if (containerInterface != null && (dataList == null || dataList.size() < MORE)) {
			containerInterface.loadMore();
		}
	}

	/**
	 * @param feelType 0 喜欢，1 跳过
	 */
	private void feel(int feelType) {
		if (current != null && containerInterface != null) {
			containerInterface.onFeelOperat(current, feelType);
		}
		next();
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than btn_like counts as a pass.
		feel(v.getId() == R.id.btn_like ? 0 : 1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float dx = event.getRawX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			card.setTranslationX(dx);
			// The tilt grows with the drag: on a 600px wide view, a 300px drag turns the card 7.5
			// degrees.
			card.setRotation(dx / getWidth() * 15);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On a 600px wide view a drag beyond 200px decides the verdict by its direction; a
			// shorter one snaps the card back.
			if (Math.abs(dx) > getWidth() / 3) {
				feel(dx > 0 ? 0 : 1);
			} else {
				card.setTranslationX(0);
				card.setRotation(0);
			}
			break;
		}
		return true;
	}

	public interface ContainerInterface {
		void onFeelOperat(UserDo userDo, int feelType);

		void loadMore();
	}
}
