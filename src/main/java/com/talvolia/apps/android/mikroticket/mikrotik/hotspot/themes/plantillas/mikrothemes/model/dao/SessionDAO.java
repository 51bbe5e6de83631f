/*
 * Static ObjectBox queries over SessionEntity, each resolving the box through App.getBoxStore()
 * per call. Single lookups by serial number return the first match or null; list queries return
 * empty lists when nothing matches, and several sort by ascending id. insert and update share one
 * put that returns the stored id, and remove and delete both delete the given entity.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class SessionDAO {

    private static Box<SessionEntity> getBoxStore() {
        return App.getBoxStore().boxFor(SessionEntity.class);
    }

    /**
     * On insert, put returns the newly assigned id; on update, the existing one.
     */
    public static long insert(SessionEntity session) {
        return getBoxStore().put(session);
    }

    public static long update(SessionEntity session) {
        return getBoxStore().put(session);
    }

    public static SessionEntity get(Long id) {
        return getBoxStore().get(id);
    }

    public static void remove(SessionEntity sessionEntity) {
        getBoxStore().remove(sessionEntity);
    }

    public static SessionEntity getBySerial(String serialNumber) {

        return getBoxStore().
                query().
                equal(SessionEntity_.serialNumber, serialNumber).
                build().
                findFirst();
    }

    /**
     * Both conditions must hold; returns null when the serial exists only with the other status.
     */
    public static SessionEntity getBySerialAndStatus(String serialNumber, boolean status) {

        return getBoxStore().
                query().
                equal(SessionEntity_.serialNumber, serialNumber).
                equal(SessionEntity_.status, status).
                build().
                findFirst();
    }

    public static List<SessionEntity> getByStatusSync(boolean statusSync) {

        return getBoxStore()
                .query()
                .equal(SessionEntity_.statusSync, statusSync)
                .build()
                .find();
    }

    /**
     * Matching sessions in ascending id order.
     */
    public static List<SessionEntity> getByStatus(Integer status) {

        return getBoxStore()
                .query()
                .equal(SessionEntity_.status, status)
                .order(SessionEntity_.id)
                .build()
                .find();
    }

    public static void delete(SessionEntity session) {
        getBoxStore().remove(session);
    }

    /**
     * Sessions of one account whose status differs from the given value, ascending by id. For
     * example, status 1 and account 4 return every session of account 4 except those with status
     * 1.
     */
    public static List<SessionEntity> getByNoStatus(Integer status, Long accountId) {
        return getBoxStore().query()
                .notEqual(SessionEntity_.status, status)
                .equal(SessionEntity_.accountId, accountId)
                .order(SessionEntity_.id)
                .build()
                .find();
    }

    public static List<SessionEntity> getAll() {
        return getBoxStore().getAll();
    }

    /**
     * Sessions whose account id was never set, in ascending id order.
     */
    public static List<SessionEntity> getAllIsNullAccount() {

        return getBoxStore().query()
                .isNull(SessionEntity_.accountId)
                .order(SessionEntity_.id)
                .build()
                .find();
    }

    /**
     * Every session whose status is not 2, sorted by date with the latest first.
     */
    public static List<SessionEntity> getAllNoDeleteByDateDesc(){
        return getBoxStore().query()
                .notEqual(SessionEntity_.status, 2l)
                .order(SessionEntity_.date, QueryBuilder.DESCENDING)
                .build()
                .find();
    }
}
