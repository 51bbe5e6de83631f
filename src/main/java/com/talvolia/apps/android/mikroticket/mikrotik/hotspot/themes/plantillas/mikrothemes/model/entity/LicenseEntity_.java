/*
 * Describes LicenseEntity to ObjectBox: its store name, its numeric entity id, one Property per
 * stored field, its cursor factory, its id getter and the to-one account relation. The static
 * fields initialize top to bottom from __INSTANCE, and the relation comes last because it needs
 * both that instance and accountId. The cursor reads its property ids from the constants here, and
 * queries and relation lookups use the same shared objects.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "LicenseEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LicenseEntity_ implements EntityInfo<LicenseEntity> {

// ENTITY CONSTANTS
public static final String __DB_NAME = "LicenseEntity";
/**
 * Numeric id of this entity in the store model; it must match the model the store is opened with,
 * as must each property id.
 */
public static final int __ENTITY_ID = 3;
public static final String __ENTITY_NAME = "LicenseEntity";
public static final Class<LicenseEntity> __ENTITY_CLASS = LicenseEntity.class;
public static final CursorFactory<LicenseEntity> __CURSOR_FACTORY = new LicenseEntityCursor.Factory();
static final LicenseEntityIdGetter __ID_GETTER = new LicenseEntityIdGetter();
public static final LicenseEntity_ __INSTANCE = new LicenseEntity_();
// PROPERTIES
public static final Property<LicenseEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
public static final Property<LicenseEntity> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
public static final Property<LicenseEntity> description = new Property<>(__INSTANCE, 2, 3, String.class, "description");
public static final Property<LicenseEntity> price = new Property<>(__INSTANCE, 3, 4, String.class, "price");
public static final Property<LicenseEntity> priceCurrencyCode = new Property<>(__INSTANCE, 4, 5, String.class, "priceCurrencyCode");
public static final Property<LicenseEntity> itemType = new Property<>(__INSTANCE, 5, 6, String.class, "itemType");
public static final Property<LicenseEntity> orderId = new Property<>(__INSTANCE, 6, 7, String.class, "orderId");
public static final Property<LicenseEntity> packageName = new Property<>(__INSTANCE, 7, 8, String.class, "packageName");
public static final Property<LicenseEntity> sku = new Property<>(__INSTANCE, 8, 9, String.class, "sku");
/**
 * Long, Integer and Boolean fields may be null; the cursor then writes nothing for them.
 */
public static final Property<LicenseEntity> purchaseTime = new Property<>(__INSTANCE, 9, 10, Long.class, "purchaseTime");
public static final Property<LicenseEntity> purchaseState = new Property<>(__INSTANCE, 10, 11, Integer.class, "purchaseState");
public static final Property<LicenseEntity> developerPayload = new Property<>(__INSTANCE, 11, 12, String.class, "developerPayload");
public static final Property<LicenseEntity> token = new Property<>(__INSTANCE, 12, 13, String.class, "token");
public static final Property<LicenseEntity> signature = new Property<>(__INSTANCE, 13, 14, String.class, "signature");
public static final Property<LicenseEntity> isAutoRenewing = new Property<>(__INSTANCE, 14, 15, Boolean.class, "isAutoRenewing");
public static final Property<LicenseEntity> status = new Property<>(__INSTANCE, 15, 16, Boolean.class, "status");
public static final Property<LicenseEntity> statusSync = new Property<>(__INSTANCE, 16, 17, Boolean.class, "statusSync");
/**
 * Holds the id of the linked AccountEntity. The cursor fills it from the relation's target id on
 * each put, and the account relation below is built on it.
 */
public static final Property<LicenseEntity> accountId = new Property<>(__INSTANCE, 17, 18, long.class, "accountId", true);

@Override
public Class<LicenseEntity> getEntityClass() {
	return __ENTITY_CLASS;
}

@Override
public Property<LicenseEntity>[] getAllProperties() {
	return __ALL_PROPERTIES;
}

@Override
public Property<LicenseEntity> getIdProperty() {
	return __ID_PROPERTY;
}

@Override
public IdGetter<LicenseEntity> getIdGetter() {
	return __ID_GETTER;
}

@Override
public CursorFactory<LicenseEntity> getCursorFactory() {
	return __CURSOR_FACTORY;
}

/**
 * Must come after the constants it lists, or static initialization would store nulls; entries
 * follow each property's position argument.
 */
@SuppressWarnings("unchecked") public static final Property<LicenseEntity>[] __ALL_PROPERTIES = new Property[]{
	id,
	title,
	description,
	price,
	priceCurrencyCode,
	itemType,
	orderId,
	packageName,
	sku,
	purchaseTime,
	purchaseState,
	developerPayload,
	token,
	signature,
	isAutoRenewing,
	status,
	statusSync,
	accountId
};

/**
 * The same object as id, so a check by reference against getIdProperty matches the id property.
 */
public static final Property<LicenseEntity> __ID_PROPERTY = id;

@Override
public String getDbName() {
	return __DB_NAME;
}

@Override
public int getEntityId() {
	return __ENTITY_ID;
}

@Override
public String getEntityName() {
	return __ENTITY_NAME;
}

/** To-one relation "account" to target entity "AccountEntity" using source ID property "accountId". */
public static final RelationInfo<LicenseEntity, AccountEntity> account =
    new RelationInfo<>(__INSTANCE, AccountEntity_.__INSTANCE, accountId,
		new ToOneGetter<LicenseEntity>() {
	        @Override
	        public ToOne<AccountEntity> getToOne(LicenseEntity entity) {
	            return entity.account;
	        }
        });

/**
 * Returns the id field as stored; 0 means the object has not yet been put.
 */
static final class LicenseEntityIdGetter implements IdGetter<LicenseEntity> {

    @Override
    public long getId(LicenseEntity object) {
        return object.id;
    }
}
}
