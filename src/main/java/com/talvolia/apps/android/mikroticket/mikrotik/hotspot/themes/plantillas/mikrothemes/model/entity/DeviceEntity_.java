/*
 * Describes DeviceEntity to ObjectBox: its store name, its numeric entity id, one Property per
 * stored field, the factory for its cursors and the getter that reads its id. The static fields
 * are built top to bottom starting from __INSTANCE, so each Property can point back at that
 * instance. The lookup methods return these same shared objects. Queries name fields through the
 * Property constants, while reads and writes go through the cursor factory.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DeviceEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeviceEntity_ implements EntityInfo<DeviceEntity> {

// ENTITY CONSTANTS
public static final String __DB_NAME = "DeviceEntity";
/**
 * Numeric id of this entity in the store model; it must stay in step with the model the store is
 * opened with, as must each Property's id.
 */
public static final int __ENTITY_ID = 2;
public static final String __ENTITY_NAME = "DeviceEntity";
public static final Class<DeviceEntity> __ENTITY_CLASS = DeviceEntity.class;
public static final CursorFactory<DeviceEntity> __CURSOR_FACTORY = new DeviceEntityCursor.Factory();
static final DeviceEntityIdGetter __ID_GETTER = new DeviceEntityIdGetter();
/**
 * Created before the Property constants below because each of them takes this instance as its
 * owner; declared later, they would be handed null.
 */
public static final DeviceEntity_ __INSTANCE = new DeviceEntity_();
// PROPERTIES
public static final Property<DeviceEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
/**
 * Boxed types such as Long and Integer let a field hold null, unlike the primitive long used for
 * id.
 */
public static final Property<DeviceEntity> serverId = new Property<>(__INSTANCE, 1, 2, Long.class, "serverId");
public static final Property<DeviceEntity> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
public static final Property<DeviceEntity> model = new Property<>(__INSTANCE, 3, 4, String.class, "model");
public static final Property<DeviceEntity> device = new Property<>(__INSTANCE, 4, 5, String.class, "device");
public static final Property<DeviceEntity> brand = new Property<>(__INSTANCE, 5, 6, String.class, "brand");
public static final Property<DeviceEntity> manufacturer = new Property<>(__INSTANCE, 6, 7, String.class, "manufacturer");
public static final Property<DeviceEntity> osId = new Property<>(__INSTANCE, 7, 8, String.class, "osId");
public static final Property<DeviceEntity> osVersion = new Property<>(__INSTANCE, 8, 9, String.class, "osVersion");
public static final Property<DeviceEntity> osApi = new Property<>(__INSTANCE, 9, 10, String.class, "osApi");
public static final Property<DeviceEntity> osName = new Property<>(__INSTANCE, 10, 11, String.class, "osName");
public static final Property<DeviceEntity> screenWidth = new Property<>(__INSTANCE, 11, 12, Integer.class, "screenWidth");
public static final Property<DeviceEntity> screenHeigth = new Property<>(__INSTANCE, 12, 13, Integer.class, "screenHeigth");
public static final Property<DeviceEntity> uniqueId = new Property<>(__INSTANCE, 13, 14, String.class, "uniqueId");
public static final Property<DeviceEntity> mac = new Property<>(__INSTANCE, 14, 15, String.class, "mac");
public static final Property<DeviceEntity> imei1 = new Property<>(__INSTANCE, 15, 16, String.class, "imei1");
public static final Property<DeviceEntity> imei2 = new Property<>(__INSTANCE, 16, 17, String.class, "imei2");
public static final Property<DeviceEntity> firebaseToken = new Property<>(__INSTANCE, 17, 18, String.class, "firebaseToken");
public static final Property<DeviceEntity> status = new Property<>(__INSTANCE, 18, 19, Integer.class, "status");
public static final Property<DeviceEntity> statusSync = new Property<>(__INSTANCE, 19, 20, Integer.class, "statusSync");

@Override
public Class<DeviceEntity> getEntityClass() {
	return __ENTITY_CLASS;
}

@Override
public Property<DeviceEntity>[] getAllProperties() {
	return __ALL_PROPERTIES;
}

@Override
public Property<DeviceEntity> getIdProperty() {
	return __ID_PROPERTY;
}

@Override
public IdGetter<DeviceEntity> getIdGetter() {
	return __ID_GETTER;
}

@Override
public CursorFactory<DeviceEntity> getCursorFactory() {
	return __CURSOR_FACTORY;
}

/**
 * Listed after the constants it holds because static fields initialize in order; placed above
 * them, the array would fill with nulls. Entries follow each property's position argument.
 */
@SuppressWarnings("unchecked") public static final Property<DeviceEntity>[] __ALL_PROPERTIES = new Property[]{
	id,
	serverId,
	name,
	model,
	device,
	brand,
	manufacturer,
	osId,
	osVersion,
	osApi,
	osName,
	screenWidth,
	screenHeigth,
	uniqueId,
	mac,
	imei1,
	imei2,
	firebaseToken,
	status,
	statusSync
};

public static final Property<DeviceEntity> __ID_PROPERTY = id;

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

/**
 * Reads the id field directly; ObjectBox treats an id of 0 as an object not yet stored.
 */
static final class DeviceEntityIdGetter implements IdGetter<DeviceEntity> {

    @Override
    public long getId(DeviceEntity object) {
        return object.id;
    }
}
}
