/*
 * Menu page that lays out the user's likes in rows of three tiles, rebuilt at init and whenever a
 * LikeEvent arrives on the bus. The like list is fetched from the model once in init, so a redraw
 * reflects only changes made to that same list object. Slot 0 of the first row is left for a title
 * tile, and likes fill the remaining slots from the end of the list backward. The page also
 * inspects touches before its children: each one is reposted as a LikeClickEvent, and a leftward
 * drag is taken over while a vertical one is left to the scroll pane.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeClickEvent;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.ui.menu.UIMenuPage;
import com.jalsator.widget.UIScrollPane;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class UILikes extends UIMenuPage {

    // -------------------------------------------------------------------------
    // Protected Properties
    // -------------------------------------------------------------------------

    protected LinearLayout m_likesLayout;
    protected UIScrollPane m_scrollPane;
    protected ArrayList<Content> m_likes;

    protected float m_startX;
    protected float m_startY;
    protected Boolean m_isDraggingVertically = false;

    // -------------------------------------------------------------------------
    // Injections
    // -------------------------------------------------------------------------

    @Inject
    protected Model m_model;

    public UILikes(Context context) {
        super(context);
    }
    public UILikes(Context context, AttributeSet attrs) { super(context, attrs, 0); }
    public UILikes(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.likes);

        m_scrollPane = (UIScrollPane)findViewById(R.id.scrollpane);
        m_likesLayout = (LinearLayout)findViewById(R.id.likes_layout);

        EventManager.bus.register(this);

        // get likes
        m_likes = m_model.getLikes();
        // Passing null works because the handler never reads its event.
        updateLikes(null);
    }

    /**
     *  -------------------------------------------------------------------------
     *  The event handlers
     *  -------------------------------------------------------------------------
     */
    @Subscribe
    public void updateLikes(LikeEvent event) {
        // col starts at 1 to skip the reserved slot. With 4 likes, i=0..1 fill row 0 columns 1 and
        // 2, i=2..3 fill row 1 columns 0 and 1, and the remaining iterations keep adding rows,
        // giving seven rows in all.
        Integer col = 1;
        Integer row = 0;
        UILikesRow likesRow;
        Content content;

        m_likesLayout.removeAllViews();
        likesRow = new UILikesRow(getContext());
        m_likesLayout.addView(likesRow);
        likesRow.setFirstRow();

        // newest likes first; the first row's first tile is reserved
        for (int i = 0; i < 20; i++) {
            if (col > 2) {
                col = 0;
                row += 1;
                likesRow = new UILikesRow(getContext());
                m_likesLayout.addView(likesRow);
            }
            // Slots past the end of the list get no data, so a list shorter than 20 still produces
            // all seven rows.
            if (m_likes.size() - i - 1 >= 0) {
                content = m_likes.get(m_likes.size() - i - 1);
                likesRow.setDataAtIndex(col, content);
            }
            col += 1;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Never let children disallow interception of touch events by this view.
        super.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Compared with raw getX/getY values, so the threshold is 10 pixels regardless of screen
        // density.
        int DRAG_DISTANCE = 10;
        boolean handled = false;

        // Broadcast before the gesture decision, whether or not this event ends up intercepted.
        EventManager.bus.post(new LikeClickEvent(motionEvent.getAction()));

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_startX = motionEvent.getX();
                m_startY = motionEvent.getY();
                m_isDraggingVertically = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once vertical scrolling is detected the gesture is never taken over, even if it
                // later drifts left; the flag resets on the next ACTION_DOWN.
                if (!m_isDraggingVertically) {
                    // Only a leftward drag counts, since start minus current must be positive:
                    // start x 100 and current 85 gives 15 > 10, so it intercepts, while a
                    // rightward drag of any length does not.
                    if (m_startX - motionEvent.getX() > DRAG_DISTANCE) {
                        handled = true; // Intercept once the user drags left past the drag distance.
                    } else {
                        if (Math.abs(motionEvent.getY() - m_startY) > DRAG_DISTANCE) {
                            m_isDraggingVertically = true; // User is scrolling vertically.
                        }
                    }
                }
                break;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The page consumes no touches itself, so after an intercept the children get a cancel and
        // the following events go unconsumed here.
        return false;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each child is cast to UILikesRow, which holds because updateLikes adds only rows to this
        // layout.
        for (int i =0; i < m_likesLayout.getChildCount(); i++) {
            UILikesRow uiLikesRow = (UILikesRow)m_likesLayout.getChildAt(i);
            uiLikesRow.setEnabled(enabled);
        }
    }
}
