/*
 * Static ObjectBox accessors for DeviceEntity, fetching the box through App.getBoxStore() on every
 * call. insert and update both call put, which assigns a new id when the entity's id is 0 and
 * overwrites the stored object otherwise; the returned id is discarded.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.DeviceEntity;

import io.objectbox.Box;

import java.util.List;

public class DeviceDAO {

    private static Box<DeviceEntity> getBoxStore() {
        return App.getBoxStore().boxFor(DeviceEntity.class);
    }

    public static void insert(DeviceEntity deviceEntity) {
        getBoxStore().put(deviceEntity);
    }

    public static void update(DeviceEntity deviceEntity) {
        getBoxStore().put(deviceEntity);
    }

    public static DeviceEntity get(Long id) {
        return getBoxStore().get(id);
    }

    public static List<DeviceEntity> getAll() {
        return getBoxStore().getAll();
    }
}
