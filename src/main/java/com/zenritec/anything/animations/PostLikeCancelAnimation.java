/*
 * Reverses the post-like slide: over 500 ms the buffer moves from its current x to one display
 * width, the previous billboard to 0 and the next to half a width, and the buffer is hidden once
 * the set ends.
 */
package com.zenritec.anything.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.jalsator.animation.AnimatorListener;

/**
 * Slides the post-like page off to the right and the billboards back to their rest positions.
 */
public class PostLikeCancelAnimation {

    protected UIPostLikeBuffer m_buffer;
    protected UIPrevContent m_prev;
    protected UINextContent m_next;

    public PostLikeCancelAnimation(UIPostLikeBuffer p_buffer, UIPrevContent p_prev, UINextContent p_next) {
        m_buffer = p_buffer;
        m_prev = p_prev;
        m_next = p_next;
    }

    public void animate(Model p_model) {
        float l_width = p_model.getDisplayWidth();

        AnimatorSet l_animatorSet = new AnimatorSet();
        // For a 1080 width the targets are 1080 for the buffer, 0 for the previous billboard and
        // 540 for the next, the positions PostLikeAnimation moves them from.
        l_animatorSet.playTogether(
                ObjectAnimator.ofFloat(m_buffer, "x", m_buffer.getX(), l_width),
                ObjectAnimator.ofFloat(m_prev, "x", m_prev.getX(), 0f),
                ObjectAnimator.ofFloat(m_next, "x", m_next.getX(), l_width / 2));
        l_animatorSet.setDuration(500);
        l_animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator p_animation) {
                // Hidden only once it is off screen; INVISIBLE keeps its layout space.
                m_buffer.setVisibility(View.INVISIBLE);
            }
        });
        l_animatorSet.start();
    }
}
