/*
 * Writes LicenseEntity objects into an ObjectBox store. put first stores the linked AccountEntity
 * when its ToOne asks for that. It then hands the fields to the native cursor in three collect
 * calls: the first opens the record and the last completes it and returns the id the store used.
 * That id is written back into the entity, which is then bound to the store. Instances come from
 * the nested Factory, which LicenseEntity_ hands to ObjectBox.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for entity "LicenseEntity".
 */
public final class LicenseEntityCursor extends Cursor<LicenseEntity> {
    /**
     * Shared with LicenseEntity_, so getId reads the id field the same way the entity info does.
     */
    private static final LicenseEntity_.LicenseEntityIdGetter ID_GETTER =
            LicenseEntity_.__ID_GETTER;

    /**
     * Property ids are read once from LicenseEntity_; the collect calls pair each value with one
     * of these ids to say which field it fills.
     */
    private static final int __ID_title = LicenseEntity_.title.id;
    private static final int __ID_description = LicenseEntity_.description.id;
    private static final int __ID_price = LicenseEntity_.price.id;
    private static final int __ID_priceCurrencyCode =
            LicenseEntity_.priceCurrencyCode.id;
    private static final int __ID_itemType = LicenseEntity_.itemType.id;
    private static final int __ID_orderId = LicenseEntity_.orderId.id;
    private static final int __ID_packageName = LicenseEntity_.packageName.id;
    private static final int __ID_sku = LicenseEntity_.sku.id;
    private static final int __ID_purchaseTime =
            LicenseEntity_.purchaseTime.id;
    private static final int __ID_purchaseState =
            LicenseEntity_.purchaseState.id;
    private static final int __ID_developerPayload =
            LicenseEntity_.developerPayload.id;
    private static final int __ID_token = LicenseEntity_.token.id;
    private static final int __ID_signature = LicenseEntity_.signature.id;
    private static final int __ID_isAutoRenewing =
            LicenseEntity_.isAutoRenewing.id;
    private static final int __ID_status = LicenseEntity_.status.id;
    private static final int __ID_statusSync = LicenseEntity_.statusSync.id;
    private static final int __ID_accountId = LicenseEntity_.accountId.id;

    public LicenseEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LicenseEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LicenseEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LicenseEntity entity) {
        // The account must be stored before the record is written, so that getTargetId in the
        // final collect call gives its real id rather than 0 for a new account.
        ToOne<AccountEntity> account = entity.account;
        if (account != null && account.internalRequiresPutTarget()) {
            Cursor<AccountEntity> targetCursor = getRelationTargetCursor(AccountEntity.class);
            try {
                account.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the extra cursor is released even when storing the account
                // throws.
                targetCursor.close();
            }
        }

        String title = entity.title;
        // A null field is paired with property id 0, which tells collect to skip that slot. For
        // example, a null title gives __id1 = 0, so nothing is written for title.
        int __id1 = title != null ? __ID_title : 0;
        String description = entity.description;
        int __id2 = description != null ? __ID_description : 0;
        String price = entity.price;
        int __id3 = price != null ? __ID_price : 0;
        String priceCurrencyCode = entity.priceCurrencyCode;
        int __id4 = priceCurrencyCode != null ? __ID_priceCurrencyCode : 0;
        // Key 0 with flag 1 opens a new record; this first chunk carries four strings.
        collect400000(cursor, 0, 1, __id1, title, __id2, description, __id3, price, __id4, priceCurrencyCode);

        String itemType = entity.itemType;
        int __id5 = itemType != null ? __ID_itemType : 0;
        String orderId = entity.orderId;
        int __id6 = orderId != null ? __ID_orderId : 0;
        String packageName = entity.packageName;
        int __id7 = packageName != null ? __ID_packageName : 0;
        String sku = entity.sku;
        int __id8 = sku != null ? __ID_sku : 0;
        // Flag 0 marks a middle chunk that adds four more strings to the same record.
        collect400000(cursor, 0, 0, __id5, itemType, __id6, orderId, __id7, packageName, __id8, sku);

        String developerPayload = entity.developerPayload;
        int __id9 = developerPayload != null ? __ID_developerPayload : 0;
        String token = entity.token;
        int __id10 = token != null ? __ID_token : 0;
        String signature = entity.signature;
        int __id11 = signature != null ? __ID_signature : 0;
        Long purchaseTime = entity.purchaseTime;
        int __id12 = purchaseTime != null ? __ID_purchaseTime : 0;
        Integer purchaseState = entity.purchaseState;
        int __id13 = purchaseState != null ? __ID_purchaseState : 0;
        Boolean isAutoRenewing = entity.isAutoRenewing;
        int __id14 = isAutoRenewing != null ? __ID_isAutoRenewing : 0;
        Boolean status = entity.status;
        int __id15 = status != null ? __ID_status : 0;
        Boolean statusSync = entity.statusSync;
        int __id16 = statusSync != null ? __ID_statusSync : 0;
        // The final chunk passes the entity's current id with flag 2 to complete the record and
        // returns the id the store used. Numbers go as longs, and a Boolean goes as 1 when true
        // and as 0 when false or null. The slots given 0 with null, 0.0F or 0.0 are left empty.
        // accountId is sent on every put, using the relation's target id.
        long __assignedId = collect313311(cursor, entity.id, 2, __id9, developerPayload, __id10, token, __id11, signature, 0, null, __id12, __id12 != 0 ? purchaseTime.longValue() : 0L, __ID_accountId, entity.account.getTargetId(), __id13, __id13 != 0 ? purchaseState.intValue() : 0L, __id14, __id14 != 0 && isAutoRenewing.booleanValue() ? 1 : 0, __id15, __id15 != 0 && status.booleanValue() ? 1 : 0, __id16, __id16 != 0 && statusSync.booleanValue() ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Copying the assigned id back means a later put of the same object updates that record
        // instead of adding another.
        entity.id = __assignedId;
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(LicenseEntity entity) {
        // Binds the entity to the store so that its account relation can reach the store after
        // this put.
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<LicenseEntity> {
        @Override
        public Cursor<LicenseEntity> createCursor(Transaction tx, long cursor,
                                                  BoxStore boxStoreForEntities) {
            // ObjectBox calls this with the transaction and native cursor handle whenever it needs
            // a cursor for LicenseEntity.
            return new LicenseEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
