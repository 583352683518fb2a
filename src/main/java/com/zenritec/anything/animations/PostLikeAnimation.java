/*
 * Moves three views horizontally over 500 ms: the post-like buffer, after loading the URL, starts
 * one display width to the right and slides to 0, while the previous and next billboards slide
 * left from where they are.
 */
package com.zenritec.anything.animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;

/**
 * Loads the post-like page and slides it in from the right while both billboards slide off left.
 */
public class PostLikeAnimation {

    protected UIPostLikeBuffer m_buffer;
    protected UIPrevContent m_prev;
    protected UINextContent m_next;

    public PostLikeAnimation(UIPostLikeBuffer p_buffer, UIPrevContent p_prev, UINextContent p_next) {
        m_buffer = p_buffer;
        m_prev = p_prev;
        m_next = p_next;
    }

    public void animate(String p_url, Model p_model) {
        float l_width = p_model.getDisplayWidth();

        m_buffer.load(p_url);
        // Placed just past the right edge before it is shown, so it appears sliding in.
        m_buffer.setX(l_width);
        m_buffer.setVisibility(View.VISIBLE);

        AnimatorSet l_animatorSet = new AnimatorSet();
        // For a 1080 width: buffer 1080 to 0, previous to -1080, next to -540, which from its rest
        // of 540 is one full width left.
        l_animatorSet.playTogether(
                ObjectAnimator.ofFloat(m_buffer, "x", l_width, 0f),
                ObjectAnimator.ofFloat(m_prev, "x", m_prev.getX(), -l_width),
                ObjectAnimator.ofFloat(m_next, "x", m_next.getX(), -l_width / 2));
        l_animatorSet.setDuration(500);
        l_animatorSet.start();
    }
}
