/*
 * Plays a frame-by-frame animation on an ImageView, such as while audio is playing, through one
 * shared AnimationDrawable. initAnimation must run before startAnimation or stopAnimation. The
 * drawable lives in a static field, so the most recent initAnimation call decides which view the
 * later start and stop calls act on.
 */
package com.ixvelio.tutu.app.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.ixvelio.tutu.R;

/**
 * 播放音频动画的工具类
 *
 */
public class AudioAnimationUtils {

    /**
     * 单例
     */
    private static AudioAnimationUtils instance;
    /**
     * 播放的动画
     */
    private static AnimationDrawable playAnimation;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static AudioAnimationUtils getAudioAnimationUtils() {
        if (instance == null) {
            synchronized (AudioAnimationUtils.class) {
                instance = new AudioAnimationUtils();
            }
        }
        return instance;
    }

    /**
     * 初始化播放动画
     *
     * @param view
     */
    public void initAnimation(ImageView view) {
        view.setImageBitmap(null);//防止重复使用时，imageview的前设置的图片会再显示
        view.setBackgroundResource(R.anim.anmition_record);
        playAnimation = (AnimationDrawable) view.getBackground();
        // Stopped at once so a freshly bound animation stays idle until startAnimation is called.
        playAnimation.stop();
    }

    /**
     * 开始播放
     */
    public void startAnimation() {
        playAnimation.start();
    }

    /**
     * 停止播放
     */
    public void stopAnimation() {
        playAnimation.stop();
    }
}
