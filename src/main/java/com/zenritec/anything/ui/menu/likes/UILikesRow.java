/*
 * Inflates a row layout holding three UILikeDisplay tiles and routes data, first-tile marking and
 * enable state to them by position.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.jalsator.widget.UIComponent;

/**
 * One row of three like tiles.
 */
public class UILikesRow extends UIComponent {

    protected UILikeDisplay[] m_tiles;

    public UILikesRow(Context p_context) { super(p_context); }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.likes_row);

        // The array order follows tile0 to tile2, so setDataAtIndex only accepts 0, 1 or 2; any
        // other index throws ArrayIndexOutOfBoundsException.
        m_tiles = new UILikeDisplay[] {
            (UILikeDisplay)findViewById(R.id.tile0),
            (UILikeDisplay)findViewById(R.id.tile1),
            (UILikeDisplay)findViewById(R.id.tile2)
        };
    }

    public void setFirstRow() {
        // Only the leftmost tile of the row is marked, so a first row sets apart exactly one tile.
        m_tiles[0].setFirstTile();
    }

    public void setDataAtIndex(int p_index, Content p_content) {
        m_tiles[p_index].setData(p_content);
    }

    @Override
    public void setEnabled(boolean p_enabled) {
        super.setEnabled(p_enabled);
        // Each tile takes the row's state, so disabling the row disables all three tiles.
        for (UILikeDisplay tile : m_tiles) {
            tile.setEnabled(p_enabled);
        }
    }
}
