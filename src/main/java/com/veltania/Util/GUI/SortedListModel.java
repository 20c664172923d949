package com.veltania.Util.GUI;

import com.veltania.Util.BinarySearch;
import com.veltania.Util.QuickSort;
import com.veltania.Util.Sortable;

import javax.swing.AbstractListModel;

/**
 * 		A model of a sorted list of objects.</p>
 * 		The items are kept in sorted order as they are set, added and removed.</p>
 * 		This list will exclusively work with instances of Sortable subclasses.
 *	@see com.veltania.Util.Sortable
 */
public class SortedListModel extends AbstractListModel
{
    /**
     * Always kept sorted, since find and getInsertPosition rely on it. Adding and removing build a
     * new array instead of editing this one.
     */
    private Sortable[] items_;

    /**
     *      Constructs an empty list.
     */
    public SortedListModel()
    {
        items_ = new Sortable[0];
    }

    /**
     *      Constructs a sorted list.
     *      @param sortable an array of instances contained in the list
     */
    public SortedListModel(Sortable[] sortable)
    {
        items_ = sortable;
        // The array is sorted once here. Later additions keep the order by inserting at the search
        // position.
        QuickSort.sort(items_, null);
    }

    /**
     *      Returns the number of items contained in the list.
     */
    public synchronized int getSize()
    {
        return items_.length;
    }

    /**
     *      Returns a reference to the i'th sortable in the list
     *	@param i       the sortable's index in the list
     */
    public synchronized Object getElementAt(int i)
    {
        return items_[i];
    }

    /**
     *	Returns a reference to all sortables in the list.
     */
    public synchronized Sortable[] getItems()
    {
        // Returns the backing array itself. Changing it bypasses sorting and listener
        // notification.
        return items_;
    }

    /**
     *	Commits notification of a list item change.
     *	@param sortable    the sortable that has changed contents
     */
    public void itemChanged(Sortable sortable)
    {
        int index = -1;
        // Searching is done under the lock, but the event is fired outside it. A negative index
        // means not found, and no event is fired.
        synchronized (this)
        {
            index = BinarySearch.find(items_, sortable, null);
        }
        if (index >= 0)
        {
            fireContentsChanged(this, index, index);
        }
    }


    /**
     *	Finds the updated reference for the supplied parameter.
     *	@param sortable     a sortable instance corresponding to the desired instance
     */
    public synchronized Sortable findItem(Sortable sortable)
    {
        Sortable target = null;
        int index = BinarySearch.find(items_, sortable, null);
        if (index >= 0)
        {
            target = items_[index];
        }
        return target;
    }

    /**
     *	Discards the previous list of items and replaces them all with the one supplied.</p>
     *	Notifies listeners of changes.
     *      @param sortable a new list of sortables
     */
    public synchronized void setItems(Sortable[] sortable)
    {
        if (items_.length > 0)
        {
            // Removal is announced for the old size before the array is replaced, then addition
            // for the new size. For example, 3 old and 5 new items give removed 0..2, then added
            // 0..4.
            fireIntervalRemoved(this, 0, items_.length - 1);
        }
        int size;
        synchronized (this)
        {
            items_ = sortable;
            QuickSort.sort(items_, null);
            size = items_.length;
        }
        if (size > 0)
        {
            fireIntervalAdded(this, 0, size - 1);
        }
    }

    /**
     *	Empties the list.
     *	Notifies listeners of change.
     */
    public synchronized void removeAll()
    {
        if (items_.length > 0)
        {
            fireIntervalRemoved(this, 0, items_.length - 1);
        }
        // Listeners are told of the removal before the array is emptied.
        items_ = new Sortable[0];
    }

    /**
     *      Adds a sortable to the list, in a sorted position.
     *      @param sortable the instance to be added
     */
    public void addItem(Sortable sortable)
    {
        int index = 0;
        synchronized (this)
        {
            index = BinarySearch.getInsertPosition(items_, sortable, null);
            // For example, with [a, c] and b inserting at 1: one element is copied before, b is
            // placed, and one is copied after, giving [a, b, c].
            Sortable[] temp = new Sortable[items_.length + 1];
            System.arraycopy(items_, 0, temp, 0, index);
            temp[index] = sortable;
            System.arraycopy(items_, index, temp, index + 1, items_.length - index);
            items_ = temp;
        }
        // Fired outside the lock with the index computed inside it.
        fireIntervalAdded(this, index, index);
    }

    /**
     *      Removes a sortable from the list.
     *	@param sortable   the sortable to remove from the list
     */
    public void removeItem(Sortable sortable)
    {
        int index = -1;
        synchronized (this)
        {
            index = BinarySearch.find(items_, sortable, null);
            if (index >= 0)
            {
                // Only when found: the new array holds everything except the element at index.
                Sortable temp[] = new Sortable[items_.length - 1];
                System.arraycopy(items_, 0, temp, 0, index);
                System.arraycopy(items_, index + 1, temp, index, items_.length - (index + 1));
                items_ = temp;
            }
        }
        if (index >= 0)
        {
            fireIntervalRemoved(this, index, index);
        }
    }
}
