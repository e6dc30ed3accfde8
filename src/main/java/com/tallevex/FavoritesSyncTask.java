package com.tallevex;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;

import java.util.List;

/**
 * Fetches favorited drinks missing from local storage and clears the pending id set.
 */
final class FavoritesSyncTask implements Runnable {

    final DelayedSyncTask task;

    FavoritesSyncTask(DelayedSyncTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the lock for the whole fetch keeps the receiver from changing the set while it
        // is iterated or cleared.
        synchronized (TalleVexApplication.syncLock) {
            ApiCollection ids = new ApiCollection();
            for (long id : task.receiver.favoriteIds) {
                // check if it's in the db already
                if (FavoritesStore.isFavorite(task.context, id) && !DrinkStore.hasDrink(task.context, id)) {
                    ids.add(Long.valueOf(id));
                }
            }

            if (ids.size() > 0) {
                try {
                    List<Drink> drinks = ServiceFactory.createDrinkService(task.context).getDrinksByIds(ids);

                    for (Drink drink : drinks) {
                        DrinkStore.saveDrink(task.context, drink);
                    }
                } catch (Exception e) {
                    // Failures are reported, not rethrown; the ids are still cleared below, so
                    // they are not retried.
                    AppHelper.getInstance().reportError(task.context, "Error updating offline drinks from favorites", e, false, null);
                }
            }
            task.receiver.favoriteIds.clear();
        }
    }
}
