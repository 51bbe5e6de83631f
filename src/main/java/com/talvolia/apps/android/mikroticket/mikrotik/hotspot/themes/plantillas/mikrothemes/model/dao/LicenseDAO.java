/*
 * Static ObjectBox queries over LicenseEntity, each resolving the box through App.getBoxStore()
 * per call. Lookups by sku and order id return the first exact match or null, while the status
 * filters return lists that are empty when nothing matches. insert and update are the same put.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.LicenseEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.LicenseEntity_;

import io.objectbox.Box;

import java.util.List;

public class LicenseDAO {

    private static Box<LicenseEntity> getBoxStore() {
        return App.getBoxStore().boxFor(LicenseEntity.class);
    }

    public static void insert(LicenseEntity licenseEntity) {
        getBoxStore().put(licenseEntity);
    }

    public static void update(LicenseEntity licenseEntity) {
        getBoxStore().put(licenseEntity);
    }

    public static LicenseEntity get(Long id) {
        return getBoxStore().get(id);
    }

    /**
     * If several licenses share the sku, findFirst returns just one of them.
     */
    public static LicenseEntity getBySku(String sku) {

        return getBoxStore().
                query().
                equal(LicenseEntity_.sku, sku).
                build().
                findFirst();
    }

    public static LicenseEntity getByOrderId(String orderId) {

        return getBoxStore().
                query().
                equal(LicenseEntity_.orderId, orderId).
                build().
                findFirst();
    }

    /**
     * The query has no conditions, so every license is deleted; the result is the count removed, 0
     * on an empty box.
     */
    public static long removeAll() {
        return getBoxStore().query().build().remove();
    }

    public static List<LicenseEntity> getByStatusSync(boolean statusSync) {

        return getBoxStore()
                .query()
                .equal(LicenseEntity_.statusSync, statusSync)
                .build()
                .find();
    }

    public static List<LicenseEntity> getByStatus(boolean status) {

        return getBoxStore()
                .query()
                .equal(LicenseEntity_.status, status)
                .build()
                .find();
    }

    public static List<LicenseEntity> getAll() {
        return getBoxStore().getAll();
    }

    /**
     * Licenses whose account id was never set, in ascending id order, for example ids 3, 5 and 9
     * in that order.
     */
    public static List<LicenseEntity> getAllIsNullAccount() {

        return getBoxStore().query()
                .isNull(LicenseEntity_.accountId)
                .order(LicenseEntity_.id)
                .build()
                .find();
    }
}
