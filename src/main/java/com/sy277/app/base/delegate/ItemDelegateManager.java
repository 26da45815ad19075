/*
 * Keeps two parallel structures: a class-to-index map and a delegate list in registration order.
 * The index serves as the RecyclerView view type.
 */
package com.sy277.app.base.delegate;

import com.sy277.app.base.holder.ItemDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps item classes to view types (their registration order) and view types to delegates.
 */
public class ItemDelegateManager {

    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    private final List<ItemDelegate> delegates = new ArrayList<>();

    public void register(Class<?> clazz, ItemDelegate delegate) {
        Integer type = viewTypes.get(clazz);
        if (type != null) {
            // Re-registering a class keeps its view type and only swaps the delegate. Registering
            // A then B gives 0 and 1; re-registering A keeps 0.
            delegates.set(type, delegate);
        } else {
            viewTypes.put(clazz, delegates.size());
            delegates.add(delegate);
        }
    }

    public int getViewType(Class<?> clazz) {
        Integer type = viewTypes.get(clazz);
        if (type == null) {
            // Looking up an unregistered class fails loudly instead of returning a type with no
            // delegate.
            throw new IllegalArgumentException("No item delegate registered for " + clazz.getName());
        }
        return type;
    }

    public ItemDelegate getDelegate(int viewType) {
        // The view type must come from getViewType, otherwise the list index is out of range.
        return delegates.get(viewType);
    }
}
