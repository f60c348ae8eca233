/*
 * Binds search results into recycled search_item rows, skipping the first showNum users, and
 * handles taps on those rows. getItemView fills a cached ViewHolder for each row with the face,
 * nick, age/height/income tip, up to two interests, an online icon and verification badges. It
 * then stores the row's UserDo as the tag of each clickable view, with the adapter itself as the
 * listener. onClick reads that tag back to open a profile, start a chat or send a heart. Hearts
 * are recorded in the PropertiesUtil singleton so that later binds and clicks see them. A Handler
 * can also show vip_image with a slide-in animation.
 */
package cn.com.tx.aus.activity.fragment.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.fragment.Tab1Fragment;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import java.util.Calendar;
import java.util.List;

public class SearchAdapter1 extends BaseAdapter implements
        View.OnClickListener {

    private LayoutInflater inflater;
    Tab1Fragment fragment;

    /**
     * Full result list; each row reads it at an offset of showNum. getCount and getItemView read
     * it without a null check, so it must be set by the two-argument constructor or by setData
     * before the list asks for rows.
     */
    List<UserDo> data;

    /**
     * Read once when the adapter is built, so the day of month used for older users' online parity
     * stays the same even if the list is still shown after midnight.
     */
    Calendar c = Calendar.getInstance();

    public SearchAdapter1(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the Context constructor, this one leaves inflater unset; getItemView gets an inflater
     * from context each time it inflates instead.
     */
    public SearchAdapter1(Tab1Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    protected int showNum = 6;

    public SearchAdapter1(Tab1Fragment fragment, List<UserDo> data) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.data = data;
    }

    /**
     * Java runs field initializers before constructor bodies, so this application context is only
     * a default that each constructor replaces.
     */
    Context context = AusApplication.getInstance();


    private void handleStop(Object tag) {
        vip_image.setVisibility(View.VISIBLE);
        startImageAnimation();
    }


    private ImageView vip_image;

    private int lastY = 0;
    private int touchEventId = -9983761;


    /**
     * Acts only on messages whose what equals touchEventId. Their obj is cast to View and passed
     * to handleStop, which ignores it and slides vip_image in.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scroller = (View) msg.obj;
            if (msg.what == touchEventId) {
                handleStop(scroller);
            }


        }
    };

    static class ViewHolder {
        RoundedCornerImageView face;
        TextView nick;
        TextView tip;
        TextView interest1;
        TextView interest2;
        TextView noheart;
        FrameLayout sendHeart;
        ImageView heart;
        ImageView online;
        ImageView vId;
        ImageView vPhone;
        TextView sendMsg;
        TextView sendPhone;
        ImageView bright;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * the redraw for the rows to change.
     */
    public void setData(List<UserDo> data){
        this.data=data;
    }

    @Override
    public int getCount() {
        // The first showNum users (6; 0 in SearchAdapter) are not listed here, so the row count is
        // what remains after them. For example, with 6, 10 users give 4 rows, and 6 or fewer give 0.
        return data.size() > showNum ? data.size() - showNum : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the same UserDo that getItemView binds for this row.
        return data.get(position + showNum);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the index into data, so it is showNum lower than the
        // user's index.
        return position;
    }

    public int getItemViewType(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    PropertiesUtil prop = PropertiesUtil.getInstance();

    /**
     * Child views are looked up and cached in a ViewHolder only when no recycled view is given; a
     * recycled row reuses its tagged holder. Because of that reuse, every bind below sets each
     * visibility and icon explicitly in both branches, so nothing carries over from the row's
     * previous user.
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);
            viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
            viewHolder.tip = (TextView) convertView.findViewById(R.id.tip);
            viewHolder.interest1 = (TextView) convertView.findViewById(R.id.interest1);
            viewHolder.interest2 = (TextView) convertView.findViewById(R.id.interest2);

            viewHolder.sendHeart = (FrameLayout) convertView.findViewById(R.id.sendHeart);
            viewHolder.heart = (ImageView) convertView.findViewById(R.id.heart);
            viewHolder.noheart = (TextView) convertView.findViewById(R.id.sendHeartTip);
            viewHolder.bright = (ImageView) convertView.findViewById(R.id.bright);

            viewHolder.sendMsg = (TextView) convertView.findViewById(R.id.sendMsg);
            viewHolder.sendPhone = (TextView) convertView.findViewById(R.id.sendPhone);
            viewHolder.online = (ImageView) convertView.findViewById(R.id.online);
            viewHolder.vId = (ImageView) convertView.findViewById(R.id.vId);
            viewHolder.vPhone = (ImageView) convertView.findViewById(R.id.vPhone);

            viewHolder.face.setRoundness(5F);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The offset is showNum, as in getCount: with 6, row 0 shows data index 6, row 3 index 9.
        UserDo user = data.get(position + showNum);

        ImageUtil.setImageFast(user.getFace(), viewHolder.face, ImageUtil.PhotoType.SMALL);
        viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));
        viewHolder.tip.setText(AusUtil.getAgeHeightIncome(user));
        // A null or 0 interest value hides both labels. Otherwise rstToInterests decodes it, and
        // at most its first two entries are shown.
        if (NumericUtil.isNullOr0(user.getInterest())) {
            viewHolder.interest1.setVisibility(View.INVISIBLE);
            viewHolder.interest2.setVisibility(View.INVISIBLE);
        } else {
            List<InterestWrap.InterestEnum> interests = InterestWrap.rstToInterests(user.getInterest());
            if (interests.size() == 1) {
                viewHolder.interest1.setText(interests.get(0).value);
                viewHolder.interest1.setVisibility(View.VISIBLE);
                viewHolder.interest2.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.interest1.setText(interests.get(0).value);
                viewHolder.interest2.setText(interests.get(1).value);
                viewHolder.interest1.setVisibility(View.VISIBLE);
                viewHolder.interest2.setVisibility(View.VISIBLE);
            }

        }

        // 老用户按 uid 与当天日期的奇偶决定在线状态，其余按最后登录时间判断
        if (user.getUid() < 4858000) {
            // For example, uid 1001 on day 3 gives 1004, which is even, so the online icon shows;
            // on day 4 it gives 1005, which is odd, so the offline icon shows.
            if ((user.getUid() + c.get(Calendar.DAY_OF_MONTH)) % 2 == 0) {
                viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.online));
            } else {
                viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.not_online));
            }
        } else {
            // A missing or 0 last login clears the icon entirely rather than showing offline.
            if (NumericUtil.isNotNullOr0(user.getLastLogin())) {
                if (StringUtil.isOnline(user.getLastLogin())) {
                    viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.online));
                } else {
                    viewHolder.online.setImageDrawable(viewHolder.online.getResources().getDrawable(R.drawable.not_online));
                }
            } else {
                viewHolder.online.setImageDrawable(null);
            }
        }

        // A null verification flag counts as false, so the badge shows only when the flag is true;
        // vPhone below follows the same rule.
        if (user.getVId() != null) {
            if (user.getVId()) {
                viewHolder.vId.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vId.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vId.setVisibility(View.GONE);
        }


        if (user.getVPhone() != null) {
            if (user.getVPhone()) {
                viewHolder.vPhone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vPhone.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vPhone.setVisibility(View.GONE);
        }


        viewHolder.bright.setVisibility(View.GONE);


        // Each clickable view gets the adapter as listener and the row's UserDo as tag; onClick
        // tells them apart by view id.
        viewHolder.face.setOnClickListener(this);
        viewHolder.face.setTag(user);

        // The hearted branch leaves the tag keyed by R.id.sendHeart unset, because onClick reads
        // the holder only on its not-hearted path.
        if (prop.isHearted(user.getUid())) {
            viewHolder.heart.setVisibility(View.VISIBLE);
            viewHolder.noheart.setVisibility(View.GONE);
            viewHolder.sendHeart.setOnClickListener(this);
            viewHolder.sendHeart.setTag(user);
        } else {
            viewHolder.sendHeart.setOnClickListener(this);
            viewHolder.heart.setVisibility(View.GONE);
            viewHolder.noheart.setVisibility(View.VISIBLE);
            viewHolder.sendHeart.setTag(user);
            // The holder is stored under a separate key so that onClick can switch this row's
            // heart and noheart views without rebinding.
            viewHolder.sendHeart.setTag(R.id.sendHeart, viewHolder);
        }


        viewHolder.sendMsg.setOnClickListener(this);
        // sendPhone has no case of its own in onClick, so its taps, like face taps, fall to the
        // default branch and open the profile.
        viewHolder.sendPhone.setOnClickListener(this);
        viewHolder.sendMsg.setTag(user);
        viewHolder.sendPhone.setTag(user);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip:
                Intent goVip = new Intent(context, BuyVipActivity.class);
                context.startActivity(goVip);
                break;

            case R.id.sendHeart:

                UserDo heartUser = (UserDo) v.getTag();
                ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.sendHeart);
                // Checked again here because the row may have been bound before an earlier tap
                // hearted this user. In that case the second tap only shows the toast.
                if (PropertiesUtil.getInstance().isHearted(heartUser.getUid())) {
                    Toast.makeText(context, "您已经对" + heartUser.getNick() + "心动过了哦~", Toast.LENGTH_SHORT).show();
                } else {
                    // The icons switch at once, before sending. addHeart then records the uid so
                    // later binds show the row as hearted and repeat taps take the toast branch.
                    viewHolder.heart.setVisibility(View.VISIBLE);
                    viewHolder.noheart.setVisibility(View.GONE);
                    Toast.makeText(context, "心动已传达~", Toast.LENGTH_SHORT).show();
                    ChatService.getInstance().sendHeart(heartUser);
                    PropertiesUtil.getInstance().addHeart(heartUser.getUid());
                }
                break;

            case R.id.sendMsg:
                Intent sm = new Intent(context, ChatActivity.class);
                // The chat screen receives the tapped user under the "kf" extra.
                sm.putExtra("kf", (UserDo) v.getTag());
                context.startActivity(sm);
                break;

            default:
                // Prints the tag as JSON to standard output, then opens the profile with the user
                // under the "UP" extra.
                System.out.println("t2:" + JsonUtil.Object2Json(v.getTag()));
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("UP", (UserDo) v.getTag());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 为 vip_image 设置滑入动画
     */
    private void startImageAnimation() {
        // Overrides the resource's duration to 500 ms and plays once. setAnimation attaches the
        // animation without invalidating the view, unlike startAnimation.
        Animation myAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        myAnimation.setDuration(500);
        myAnimation.setRepeatCount(0);
        vip_image.setAnimation(myAnimation);
    }

    private void stopImageAnimation() {
        // Slide-out counterpart of startImageAnimation, with the same 500 ms single run.
        Animation myAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        myAnimation.setDuration(500);
        myAnimation.setRepeatCount(0);
        vip_image.setAnimation(myAnimation);
    }

}
