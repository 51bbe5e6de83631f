/*
 * Static helpers that read and write AccountEntity objects in the ObjectBox store from
 * App.getBoxStore(), fetching the box anew on every call. insert and update are the same put,
 * which assigns a new id when the entity's id is 0 and overwrites otherwise, returning the id.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity_;

import io.objectbox.Box;

import java.util.List;

public class AccountDAO {

    private static Box<AccountEntity> getBoxStore() {
        return App.getBoxStore().boxFor(AccountEntity.class);
    }

    public static Long insert(AccountEntity accountEntity) {
        return getBoxStore().put(accountEntity);
    }

    public static Long update(AccountEntity accountEntity) {
        return getBoxStore().put(accountEntity);
    }

    /**
     * Returns null when no account has this id.
     */
    public static AccountEntity get(Long id) {
        return getBoxStore().get(id);
    }

    /**
     * First account with exactly this email, or null.
     */
    public static AccountEntity getByEmail(String email) {

        return getBoxStore()
                .query()
                .equal(AccountEntity_.email, email)
                .build()
                .findFirst();
    }

    public static List<AccountEntity> getAll() {
        return getBoxStore().getAll();
    }
}
