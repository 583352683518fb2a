package com.jalsator.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * BaseAdapter over an ArrayList; edits are serialized on m_syncLock and then announce the change.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected final Object m_syncLock = new Object();
    protected final Context m_context;
    protected final LayoutInflater m_inflater;
    protected final int m_resourceID;
    protected final ArrayList<T> m_items;
    protected boolean m_notifyOnChange;
    public boolean selectable = true;

    public ArrayListAdapter(Context p_context) {
        this(p_context, 0, new ArrayList<T>());
    }

    public ArrayListAdapter(Context p_context, ArrayList<T> p_items) {
        this(p_context, 0, p_items);
    }

    public ArrayListAdapter(Context p_context, int p_resourceID) {
        this(p_context, p_resourceID, new ArrayList<T>());
    }

    public ArrayListAdapter(Context p_context, int p_resourceID, ArrayList<T> p_items) {
        m_context = p_context;
        // The list passed in is used directly, not copied, so outside changes reach the adapter
        // without a notification.
        m_items = p_items;
        m_inflater = (LayoutInflater)p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_resourceID = p_resourceID;
        m_notifyOnChange = true;
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    /**
     * Passing the adapter's own list is skipped, since clearing it first would empty the source
     * too; this always notifies, whatever m_notifyOnChange is.
     */
    public void setData(ArrayList<T> p_value) {
        if (p_value != m_items) {
            synchronized(m_syncLock) {
                m_items.clear();
                m_items.addAll(p_value);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // One flag covers every row; position is ignored.
        return selectable;
    }

    /**
     * Whether or not the notifyDataSetChanged() method should be called when
     * add/remove operations occur.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.m_notifyOnChange = notifyOnChange;
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param p_data The object to add at the end of the array.
     */
    public boolean add(T p_data) {
        boolean success;
        synchronized(m_syncLock) {
            success = m_items.add(p_data);
        }
        if (success && m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Adds the specified object at the specified index in the array.
     *
     * @param p_data The object to insert into the array.
     * @param p_index The index at which the object must be inserted.
     */
    public void add(int p_index, T p_data) {
        synchronized(m_syncLock) {
            m_items.add(p_index, p_data);
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified items to the end of the array.
     *
     * @param p_items A Collection of items to add at the end of the array.
     */
    public Boolean addAll(ArrayList<T> p_items) {
        Boolean success;
        synchronized(m_syncLock) {
            success = m_items.addAll(p_items);
        }
        // Notifies even when nothing was added, unlike addAll(int, ArrayList).
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Inserts the specified items at the specified index in the array.
     *
     * @param p_index The index at which the items must be inserted.
     * @param p_items A Collection of items to insert into the array.
     */
    public Boolean addAll(int p_index, ArrayList<T> p_items) {
        Boolean success;
        synchronized(m_syncLock) {
            success = m_items.addAll(p_index, p_items);
        }
        if (success && m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return success;
    }

    /**
     * Removes all of the elements from the array.
     */
    public void clear() {
        synchronized (m_syncLock) {
            m_items.clear();
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int p_index) {
        return m_items.get(p_index);
    }

    public ArrayList<T> getItems() {
        // Callers get a shallow copy, so changing it does not touch the adapter.
        return (ArrayList<T>)m_items.clone();
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they move when items are inserted or removed.
        return position;
    }

    public T remove(int p_index) {
        T item;
        synchronized(m_syncLock) {
            item = m_items.remove(p_index);
        }
        if (m_notifyOnChange) {
            notifyDataSetChanged();
        }
        return item;
    }
}
