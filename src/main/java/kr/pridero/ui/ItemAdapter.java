/*
 * Supplies list rows from a list of ComponentBase items, each row being a FrameLayout that hosts
 * one item's view. reset must run before addItem or getCount because both lists start null;
 * release destroys every item and nulls the lists again. getView builds a container once per new
 * row and, when a row is reused, swaps in the view of the item now at that position.
 */
package kr.pridero.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter
{
    public ItemAdapter( Context context )
    {
        this.context = context;
    }
    public void reset()
    {
        items = new ArrayList<ComponentBase>();
        // selected holds one false entry per added item, kept parallel to items.
        selected = new ArrayList<Boolean>();
    }
    public void release()
    {
        clearItems();

        items = null;
        selected = null;
        visibleCount = 0;
        pendingCount = 0;
    }
    public void addItem( ComponentBase item )
    {
        pendingCount++ ;
        items.add( item );
        selected.add( false );
    }
    public void clearItems()
    {
        if( items != null )
        {
            for( ComponentBase item : items )
            {
                item.destroy();
            }
            items.clear();
        }
        if( selected != null )
        {
            selected.clear();
        }
        pendingCount = 0;
    }
    public int getSize(){   return items.size();    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return (getSize() > position ) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        if( items == null )
        {
            return -1;
        }
        // Row ids are the item name's hash code, or -1 for a missing list, an out-of-range
        // position or a null item.
        if( items.size() <= position )
        {
            return -1;
        }

        ComponentBase item = items.get( position );
        if( null == item )
        {
            return -1;
        }

        return item.getName().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if( null == convertView )
        {
            FrameLayout view = new FrameLayout( context );
            convertView = view;
            view.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT ));
            // The id is set only when the container is first made, so a reused row keeps the id of
            // the position it was built for.
            view.setId((int)getItemId( position ));
            if( null != items && items.get(position) != null )
            {
                items.get(position).setVisible(true);
                // The item's view may still sit in another row that the list has let go of.
                items.get(position).detach();
                view.addView(items.get(position).getView());
            }
            // The container tags itself, so on reuse getTag returns the same FrameLayout.
            convertView.setTag( convertView );
        }
        else
        {
            FrameLayout viewHolder =  (FrameLayout) convertView.getTag();
            // Removing the old child first keeps each container holding only the current item's
            // view.
            viewHolder.removeAllViews();

            if( null != items && items.get(position) != null )
            {
                items.get(position).setVisible(true);
                items.get(position).detach();
                viewHolder.addView(items.get(position).getView());
            }
        }
        return convertView;
    }


    protected Context context = null;
    protected ArrayList<ComponentBase> items = null;
    protected ArrayList<Boolean> selected = null;
    protected int visibleCount = 0;
    protected int pendingCount = 0;
}
