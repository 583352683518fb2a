package com.jalsator.animation;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty methods, so callers override only what they need.
 */
public class AnimatorListener implements Animator.AnimatorListener {
    /**
     * PostLikeCancelAnimation overrides only onAnimationEnd from these.
     */
    @Override
    public void onAnimationStart(Animator p_animation) {}

    @Override
    public void onAnimationEnd(Animator p_animation) {}

    @Override
    public void onAnimationCancel(Animator p_animation) {}

    @Override
    public void onAnimationRepeat(Animator p_animation) {}
}
