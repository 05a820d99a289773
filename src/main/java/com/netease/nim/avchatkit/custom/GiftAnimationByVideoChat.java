/*
 * Plays incoming gift messages as slide-in, fade-out animations on two view slots, queuing
 * messages while both are busy. showGiftAnimation enqueues a message, and checkAndStart hands the
 * oldest queued one to the down slot if it is free, otherwise to the up slot. Each slot's busy
 * flag is cleared by its AnimatorSet's end listener, which then pulls the next queued message, so
 * the queue drains one message per finished animation. updateView fills the slot with the sender
 * nick, avatar, gift name, gift image and count before the animation starts.
 */
package com.netease.nim.avchatkit.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.R;
import com.netease.nim.avchatkit.common.imageview.CircleImageView;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 礼物view
 *
 */

public class GiftAnimationByVideoChat {

  /**
   * Both the slide-in and the fade-out last this many milliseconds.
   */
  private final int SHOW_HIDE_ANIMATOR_DURATION = 500;
  /**
   * Pause in milliseconds between the end of the slide-in and the start of the fade-out; one full
   * cycle takes 500 + 1000 + 500 = 2000 ms.
   */
  private final int ANIMATION_STAY_DURATION = 1000;

  private AnimatorSet upAnimatorSet;
  private AnimatorSet downAnimatorSet;

  /**
   * True while the slot is idle; set false in onAnimationStart and back to true when its animation
   * ends.
   */
  private boolean upFree = true;
  private boolean downFree = true;

  /**
   * FIFO of messages waiting for a free slot.
   */
  private Queue<IMMessage> cache = new LinkedList<>();

  private ViewGroup downView, upView;

  private Context mContext;

  /**
   * Each view gets its own AnimatorSet, built once here and reused for every message shown in it.
   */
  public GiftAnimationByVideoChat(Context mContext, ViewGroup downView,ViewGroup upView){

    this.mContext = mContext;
    this.upView = upView;
    this.downView = downView;

    upAnimatorSet = buildAnimationSet(upView);
    downAnimatorSet = buildAnimationSet(downView);
  }

  public void showGiftAnimation(IMMessage message) {
    cache.add(message);
    checkAndStart();
  }

  private void checkAndStart() {
    // Both slots busy: the message stays queued until an animation end calls back here.
    if (!upFree && !downFree) {
      return;
    }

    // The down slot is preferred when both are free.
    if (downFree) {
      startAnimation(downView, downAnimatorSet);
    } else {
      startAnimation(upView, upAnimatorSet);
    }
  }

  private void startAnimation(ViewGroup view, AnimatorSet animatorSet) {
    // An empty queue leaves the slot idle.
    IMMessage message = cache.poll();
    if (message == null) {
      return;
    }

    // Marking the slot busy first keeps checkAndStart from giving it a second message while it
    // animates.
    onAnimationStart(view);
    updateView(message, view);
    // Alpha is reset to 1 because the previous run's fade-out left the view at 0.
    view.setAlpha(1);
    view.setVisibility(View.VISIBLE);
    animatorSet.start();
  }

  private void onAnimationStart(ViewGroup view) {
    if (view == upView) {
      upFree = false;
    } else if (view == downView) {
      downFree = false;
    }
  }

  private void onAnimationCompleted(ViewGroup view) {
    if (view == upView) {
      upFree = true;
    } else if (view == downView) {
      downFree = true;
    }
    checkAndStart();
  }

  /**
   * Builds a set that slides the target in from -300 px on X, holds it, then fades it out; its end
   * listener frees the slot.
   */
  private AnimatorSet buildAnimationSet(final ViewGroup target) {
    ObjectAnimator showAnimator = buildShowAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
    ObjectAnimator hideAnimator = buildHideAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
    hideAnimator.setStartDelay(ANIMATION_STAY_DURATION);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setTarget(target);
    animatorSet.playSequentially(showAnimator, hideAnimator);
    //动画结束回调，释放该view并播放下一个
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Frees the slot and immediately tries to show the next queued message.
        onAnimationCompleted(target);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    return animatorSet;
  }

  private ObjectAnimator buildShowAnimator(View target, long duration) {
    ObjectAnimator showAnimator = ObjectAnimator
        .ofFloat(target, "translationX", -300, 0);
    showAnimator.setDuration(duration);
    // OvershootInterpolator carries the view slightly past 0 and back, giving a bounce at the end
    // of the slide.
    showAnimator.setInterpolator(new OvershootInterpolator());
    return showAnimator;
  }

  private ObjectAnimator buildHideAnimator(View target, long duration) {
    ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0);
    hideAnimator.setDuration(duration);

    return hideAnimator;
  }


  /**
   * 更新礼物view
   */
  private void updateView(IMMessage customNotification, ViewGroup view) {
    // 名字
    ((TextView) view.findViewById(R.id.audience_name)).setText(customNotification.getFromNick());

    // 头像
    CircleImageView imageView = (CircleImageView) view.findViewById(R.id.image_gift_avatar);
    // The avatar falls back to the default image when the user info or its avatar URL is missing.
    UserInfo userInfo = AVChatKit.getUserInfoProvider().getUserInfo(customNotification.getFromAccount());
    String avatar = userInfo != null ? userInfo.getAvatar() : null;
    if (TextUtils.isEmpty(avatar)) {
      imageView.setImageResource(R.mipmap.avatar_def);
    } else {
      // Loads the avatar centre-cropped at 60x60, showing the default image while loading and on
      // failure.
      RequestOptions options = new RequestOptions()
          .centerCrop()
          .placeholder(R.mipmap.avatar_def)
          .error(R.mipmap.avatar_def)
          .override(60,60);
      Glide.with(mContext)
          .asBitmap()
          .load(avatar)
          .apply(options)
          .into(imageView);
    }

    // The attachment is read as a FileAttachment: display name is the gift name, URL is the gift
    // image, extension is the count.
    FileAttachment attachment = (FileAttachment) customNotification.getAttachment();

    // 礼物名字
    ((TextView) view.findViewById(R.id.gift_name)).setText(attachment.getDisplayName());

    // 礼物图片
    ImageView imageGift = ((ImageView) view.findViewById(R.id.gift_image));
    String imageUrl = attachment.getUrl();

    RequestOptions options = new RequestOptions()
        .placeholder(R.mipmap.pic_default_icon)
        .error(R.mipmap.pic_default_icon)
        .fallback(R.mipmap.pic_default_icon);
    Glide.with(mContext)
        .load(imageUrl)
        .apply(options)
        .into(imageGift);

    // An empty extension shows as count 1; for example extension "3" displays X3, and none
    // displays X1.
    String nums = TextUtils.isEmpty(attachment.getExtension()) ? "1" : attachment.getExtension();
    ((TextView) view.findViewById(R.id.tv_gift_nums)).setText("X" + nums);
  }
}
