/*
 * Static ObjectBox accessors for PlanEntity, resolved through App.getBoxStore() on every call.
 * Plans are found by sync flag, by owning session id, or by session id and name together. insert
 * and update both call put, which assigns an id when it is 0 and overwrites otherwise.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.PlanEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.PlanEntity_;

import io.objectbox.Box;

import java.util.List;

public class PlanDAO {

    private static Box<PlanEntity> getBoxStore() {
        return App.getBoxStore().boxFor(PlanEntity.class);
    }

    public static void insert(PlanEntity planEntity) {
        getBoxStore().put(planEntity);
    }

    public static void update(PlanEntity planEntity) {
        getBoxStore().put(planEntity);
    }

    public static PlanEntity get(Long id) {
        return getBoxStore().get(id);
    }

    /**
     * Returns an empty list, not null, when no plan has this flag.
     */
    public static List<PlanEntity> getByStatusSync(boolean statusSync) {
        return getBoxStore().query().
                equal(PlanEntity_.statusSync, statusSync).
                build().
                find();
    }

    public static List<PlanEntity> getBySessionId(long sessionId) {
        return getBoxStore().query().
                equal(PlanEntity_.sessionId, sessionId).
                build().
                find();
    }

    /**
     * Successive equal conditions on the builder are joined with AND, so both must hold. Returns
     * null when no plan of that session has the name, and only one plan if several do.
     */
    public static PlanEntity getBySessionIdAndName(long sessionId, String name) {
        return getBoxStore()
                .query()
                .equal(PlanEntity_.sessionId, sessionId)
                .equal(PlanEntity_.name, name)
                .build()
                .findFirst();
    }

    public static List<PlanEntity> getAll() {
        return getBoxStore().getAll();
    }
}
