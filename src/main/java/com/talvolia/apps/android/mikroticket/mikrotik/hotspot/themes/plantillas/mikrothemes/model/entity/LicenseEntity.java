package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * A purchase, stored under entity 3 of the schema in MyObjectBox. The account link is kept in the
 * virtual accountId property, filled from the account relation.
 */
@Entity
public class LicenseEntity {

    @Id
    public long id;
    String title;
    String description;
    String price;
    String priceCurrencyCode;
    String itemType;
    String orderId;
    String packageName;
    String sku;
    Long purchaseTime;
    Integer purchaseState;
    String developerPayload;
    String token;
    String signature;
    Boolean isAutoRenewing;
    Boolean status;
    Boolean statusSync;

    public ToOne<AccountEntity> account = new ToOne<>(this, LicenseEntity_.account);
    transient BoxStore __boxStore;

    public LicenseEntity() {
    }
}
