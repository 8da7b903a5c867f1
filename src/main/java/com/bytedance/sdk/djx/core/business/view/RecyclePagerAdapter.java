/*
 * Supplies ViewPager pages from a list of data items and reuses page holders by view type instead
 * of building a new view for every page. instantiateItem takes a pooled holder for the position's
 * view type, or creates one through createHolder and createView. It then binds the holder,
 * attaches its view and tracks it as active; destroyItem detaches it and returns it to the pool.
 * The notify methods mark active holders stale or shift their stored positions, and
 * getItemPosition turns those flags into ViewPager's keep, move or rebuild answers. The add,
 * insert, set and remove methods change the shared item list and pick the matching notify call.
 */
package com.bytedance.sdk.djx.core.business.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VH is the concrete holder type, and each page object handed to ViewPager is one of these
 * holders.
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.PagerItemHolder> extends PagerAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holders whose views are attached right now; the notify methods walk this list to update
     * positions and flags.
     */
    private final ArrayList<PagerItemHolder> activeHolders = new ArrayList<>();

    // recycled holders, keyed by view type
    private final SparseArray<ArrayList<VH>> recycledHolders = new SparseArray<>();
    /**
     * The last holder passed to setPrimaryItem; it is cleared when that holder is recycled.
     */
    private VH primaryHolder;
    /**
     * Page data in a CopyOnWriteArrayList, so a reader iterating it while another thread changes
     * it sees a snapshot instead of failing.
     */
    protected final List<Object> items = new CopyOnWriteArrayList<>();

    public RecyclePagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the live backing list itself, so changes made through it skip the notify calls and
     * ViewPager is not told about them.
     */
    public List<Object> getItems() {
        return items;
    }

    public void addItem(Object item) {
        // When the patch proxy reports the call as supported, the proxy's result replaces the
        // body; most methods here begin with this check.
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 2116).isSupported) {
            return;
        }
        // A null item is ignored; otherwise the item goes through addItems as a one-element list.
        if (item != null) {
            List<Object> items = new ArrayList<>();
            items.add(item);
            addItems(items);
        }
    }

    public void addItems(List<Object> newItems) {
        if (PatchProxy.proxy(new Object[]{newItems}, this, patchRedirect, false, 2111).isSupported) {
            return;
        }
        if (newItems != null && !newItems.isEmpty()) {
            // Appending to an empty list does a full refresh; otherwise the new items start at
            // origSize, so only holders at or past the old end would shift. For example, 3 items
            // plus 2 new ones calls notifyItemsInserted(3, 2).
            boolean itemsEmpty = items.isEmpty();
            int origSize = items.size();
            items.addAll(newItems);
            if (itemsEmpty)
                notifyDataSetChanged();
            else
                notifyItemsInserted(origSize, newItems.size());
        }
    }

    public void insertItems(int position, List<Object> newItems) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), newItems}, this, patchRedirect, false, 2112).isSupported) {
            return;
        }
        if (newItems != null && !newItems.isEmpty()) {
            boolean itemsEmpty = items.isEmpty();
            // position must be in 0..size, or addAll throws IndexOutOfBoundsException. For
            // example, with 5 items, inserting 2 at position 1 moves active holders at positions 1
            // to 4 to positions 3 to 6.
            items.addAll(position, newItems);
            if (itemsEmpty)
                notifyDataSetChanged();
            else
                notifyItemsInserted(position, newItems.size());
        }
    }

    public void setItems(List<Object> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, 2114).isSupported) {
            return;
        }
        // A null list simply empties the adapter. The full refresh marks every active holder
        // stale, so all pages are rebuilt.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2124).isSupported) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public Object removeItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 2102);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // An out-of-range position returns null and sends no notification.
        if (position >= 0 && position < items.size()) {
            Object data = items.remove(position);
            notifyItemRemoved(position);
            return data;
        }
        return null;
    }

    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 2125);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Returns null instead of throwing for any out-of-range position.
        if (items.isEmpty() || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2103);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        return items.size();
    }

    /**
     * The View-based overloads are final and cast the container to ViewGroup, so every such call
     * reaches the ViewGroup versions below.
     */
    @Override
    public final void startUpdate(@NonNull View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 2119).isSupported) {
            return;
        }
        this.startUpdate((ViewGroup) container);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull View container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 2104);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return this.instantiateItem((ViewGroup) container, position);
    }

    @Override
    public final void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 2131).isSupported) {
            return;
        }
        this.destroyItem((ViewGroup) container, position, object);
    }

    @Override
    public final void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 2129).isSupported) {
            return;
        }
        this.setPrimaryItem((ViewGroup) container, position, object);
    }

    @Override
    public final void finishUpdate(@NonNull View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 2107).isSupported) {
            return;
        }
        this.finishUpdate((ViewGroup) container);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 2130);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Holders are pooled per view type; with the default getItemViewType, every position
        // shares the -1 pool.
        int viewType = getItemViewType(position);
        ArrayList<VH> recycledHolder = this.recycledHolders.get(viewType);
        VH holder;
        boolean isRecycledHolder = false;

        if (recycledHolder != null && !recycledHolder.isEmpty()) {
            // Takes the most recently recycled holder and keeps its existing view, skipping
            // createView and bind, so only bindHolder refreshes it.
            holder = recycledHolder.remove(recycledHolder.size() - 1);
            holder.viewType = viewType;
            isRecycledHolder = true;
        } else {
            // A new holder gets its view from createView and receives bind once; bind is never
            // called again when the holder is reused from the pool.
            holder = obtainHolder(container, viewType, position);

            // createView returns either a ready view or a layout resource id
            Object itemView = holder.createView();
            if (itemView instanceof View) {
                holder.itemView = (View) itemView;
            } else {
                // Any non-View result is cast to Integer, so a value of another type throws
                // ClassCastException. Inflating with attachToRoot false leaves adding the view to
                // the code below.
                holder.itemView = inflater.inflate(((Integer) itemView).intValue(), container, false);
            }
            holder.bind(items.get(position), position, holder.itemView);
        }

        // The tag lets code find the holder from its view; recycleHolder and recycleAll clear it.
        holder.itemView.setTag(holder);

        // bindHolder sets the holder's position and clears its stale and shifted flags before
        // calling bindRecycled and bindItem.
        bindHolder(holder, position, isRecycledHolder);

        // A view that still has a parent is detached first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has one.
        if (holder.itemView.getParent() != null) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
        container.addView(holder.itemView);
        activeHolders.add(holder);
        // The holder itself is the page key that ViewPager stores and later passes to destroyItem,
        // setPrimaryItem and getItemPosition.
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 2126).isSupported) {
            return;
        }
        // Objects that are not holders are ignored.
        if (!(object instanceof RecyclePagerAdapter.PagerItemHolder)) {
            return;
        }
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        activeHolders.remove(holder);
        recycleHolder(holder);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 2108).isSupported) {
            return;
        }
        if (!(object instanceof RecyclePagerAdapter.PagerItemHolder)) {
            return;
        }
        
        VH lastPrimary = this.primaryHolder;
        // ViewPager can report the same primary page again and again, and this identity check
        // makes onPrimaryItemChanged fire only on a real change. The old holder passed to the
        // callback is null the first time.
        if (lastPrimary == object) {
            return;
        }
        this.primaryHolder = (VH) object;
        this.onPrimaryItemChanged(lastPrimary, this.primaryHolder);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page view belongs to a holder only when it is that holder's itemView.
        return object instanceof RecyclePagerAdapter.PagerItemHolder && view == ((PagerItemHolder) object).itemView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (!(object instanceof RecyclePagerAdapter.PagerItemHolder)) {
            return POSITION_NONE;
        }
        VH holder = (VH) object;
        // Stale holders answer POSITION_NONE, so ViewPager destroys them and asks for new pages.
        // Shifted holders report their new position, and all others stay where they are.
        if (holder.stale) {
            return POSITION_NONE;
        }
        return holder.positionChanged ? holder.position : POSITION_UNCHANGED;
    }

    public int getItemViewType(int position) {
        // Every position shares type -1 unless a subclass overrides this.
        return -1;
    }

    public final VH obtainHolder(ViewGroup container, int viewType, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(viewType), new Integer(position)}, this, patchRedirect, false, 2123);
        if (proxy.isSupported) {
            return (VH) proxy.result;
        }
        VH holder = this.createHolder(container, viewType, position);
        // Position and viewType are set after createHolder returns, and instantiateItem calls
        // createView only after this, so the holder can use both values while building its view.
        holder.position = position;
        holder.viewType = viewType;
        return holder;
    }

    public final void bindHolder(VH holder, int position, boolean isRecycledHolder) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), new Byte(isRecycledHolder ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2109).isSupported) {
            return;
        }
        holder.position = position;
        holder.stale = false;
        holder.positionChanged = false;
        // bindRecycled runs before bindItem and tells the holder whether its view came from the
        // pool.
        holder.bindRecycled(isRecycledHolder, items.get(position), position, holder.itemView);
        bindItem(holder, items.get(position), position, isRecycledHolder);
    }

    private void recycleHolder(VH holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 2105).isSupported) {
            return;
        }
        // The type is read before it is reset to -1, so the holder is pooled under the type it was
        // created for.
        int viewType = holder.viewType;
        holder.viewType = -1;
        holder.position = -1;
        holder.stale = false;
        holder.positionChanged = false;
        // Dropping the primary reference stops a pooled holder from being compared as the current
        // page in setPrimaryItem.
        if (holder == this.primaryHolder)
            this.primaryHolder = null;
        if (holder.itemView != null) {
            holder.itemView.setTag((Object) null);
        }

        // get with a default returns a fresh list for a view type seen for the first time. put
        // stores that list, and it does no harm when the list already existed.
        ArrayList<VH> recycledHolder = this.recycledHolders.get(viewType, new ArrayList());
        recycledHolder.add(holder);
        this.recycledHolders.put(viewType, recycledHolder);
        // The holder's own recycle runs after the holder is pooled, and the subclass hook runs
        // after that.
        holder.recycle();
        this.onHolderRecycled(holder);
    }

    @Override
    public final void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2113).isSupported) {
            return;
        }
        // Marking every active holder stale makes getItemPosition return POSITION_NONE for all of
        // them, so ViewPager rebuilds every attached page.
        Iterator it = activeHolders.iterator();
        while (it.hasNext()) {
            PagerItemHolder holder = (PagerItemHolder) it.next();
            if (holder == null) {
                continue;
            }
            holder.stale = true;
        }
        super.notifyDataSetChanged();
    }

    public final void notifyItemsInserted(int startPos, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(startPos), new Integer(count)}, this, patchRedirect, false, 2128).isSupported) {
            return;
        }
        // With no attached pages nothing shifts, but ViewPager is still notified.
        if (count <= 0) {
            return;
        }
        Iterator it = activeHolders.iterator();
        while (it.hasNext()) {
            PagerItemHolder holder = (PagerItemHolder) it.next();
            if (holder == null) {
                continue;
            }
            // Holders at or after the insert point move down by count. For example, startPos 2
            // with count 3 moves a holder at 4 to 7, and a holder at 1 stays put.
            if (holder.position >= startPos) {
                holder.position += count;
                holder.positionChanged = true;
            }
        }
        super.notifyDataSetChanged();
    }

    public final void notifyItemRemoved(int pos) {
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, patchRedirect, false, 2127).isSupported) {
            return;
        }
        notifyItemsRemoved(pos, 1);
    }

    public final void notifyItemsRemoved(int startPos, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(startPos), new Integer(count)}, this, patchRedirect, false, 2117).isSupported) {
            return;
        }
        if (count <= 0) {
            return;
        }
        // For example, startPos 2 with count 2 gives removeEnd 4. Holders at 2 and 3 become stale
        // and are destroyed, a holder at 6 moves to 4, and a holder at 1 is untouched.
        int removeEnd = startPos + count;
        Iterator it = activeHolders.iterator();
        while (it.hasNext()) {
            PagerItemHolder holder = (PagerItemHolder) it.next();
            if (holder == null) {
                continue;
            }
            int position = holder.position;
            if (position >= startPos && position < removeEnd) {
                holder.stale = true;
            } else if (position >= removeEnd) {
                holder.position -= count;
                holder.positionChanged = true;
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Creates a holder for a view type; obtainHolder then fills in its position and type.
     */
    public abstract VH createHolder(ViewGroup container, int viewType, int position);

    /**
     * Called on every bind, whether the holder is new or recycled, after the holder's
     * bindRecycled.
     */
    public abstract void bindItem(VH holder, Object data, int position, boolean isRecycledHolder);

    public void onPrimaryItemChanged(VH oldHolder, VH newHolder) {
    }

    public void onHolderRecycled(VH holder) {
    }

    public void recycleAll(ViewGroup viewPager) {
        if (PatchProxy.proxy(new Object[]{viewPager}, this, patchRedirect, false, 2118).isSupported) {
            return;
        }
        // Clears the holder tags on the pager's children; an exception on one child is swallowed
        // and the loop continues.
        if (viewPager != null) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                try {
                    View childAt = viewPager.getChildAt(i);
                    if (childAt != null) {
                        childAt.setTag(null);
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // Calls recycle on each active holder only, so the holders stay in the active list and are
        // not moved to the pool. Any exception ends the loop silently.
        try {
            if (!this.activeHolders.isEmpty()) {
                Iterator it = activeHolders.iterator();
                while (it.hasNext()) {
                    PagerItemHolder pagerItemHolder = (PagerItemHolder) it.next();
                    if (pagerItemHolder != null)
                        pagerItemHolder.recycle();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    public void setItem(int index, Object data) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), data}, this, patchRedirect, false, 2110).isSupported) {
            return;
        }
        // items.set throws for an out-of-range index. Only the first active holder at that
        // position gets onBind with the new data, and ViewPager is not notified, so the page keeps
        // its place.
        items.set(index, data);
        Iterator it = activeHolders.iterator();
        while (it.hasNext()) {
            PagerItemHolder holder = (PagerItemHolder) it.next();
            if (holder != null && holder.position == index) {
                holder.onBind(getItem(index), index);
                return;
            }
        }
    }

    /**
     * Base page holder. The adapter keeps its four state fields and resets them to their defaults
     * when the holder is recycled.
     */
    public static abstract class PagerItemHolder<DT> {
        int viewType = -1;
        int position = -1;
        boolean stale = false;
        boolean positionChanged = false;
        View itemView;

        /**
         * Returns either a View or an Integer layout resource id, which the adapter inflates into
         * the container.
         */
        public abstract Object createView();

        public abstract void bind(DT data, int adapterPosition, @NonNull View view);

        public abstract void bindRecycled(boolean isRecycle, DT data, int adapterPosition, @NonNull View view);

        /**
         * Reflects shifts made by the notify methods, and is -1 once the holder is recycled.
         */
        public final int getPosition() {
            return this.position;
        }

        /**
         * Called by setItem when this holder's data is replaced; it does nothing by default.
         */
        public void onBind(DT data, int idx) {
        }

        public abstract void recycle();
    }
}
