/*
 * Writes DeviceEntity objects into the ObjectBox store. put pairs each field with its property id
 * from DeviceEntity_, or with 0 when the value is null so that slot is skipped. The values go out
 * in four collect calls: three carry four strings each, and the final one carries the last two
 * strings and five numbers. The first call has flag 1, and the last has flag 2 with entity.id. The
 * id that last call returns is written back onto the entity and returned. No relation lists are
 * applied and no store is attached to the entity, unlike AccountEntityCursor.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link DeviceEntity}.
 */
public final class DeviceEntityCursor extends Cursor<DeviceEntity> {
    /**
     * Reads entity.id through the DeviceEntity_ getter, so getId agrees with the key passed to the
     * final collect call.
     */
    private final static DeviceEntity_.DeviceEntityIdGetter ID_GETTER = DeviceEntity_.__ID_GETTER;

    /**
     * Property ids are read once from DeviceEntity_. serverId is listed first here but written
     * only in the final call.
     */
    private final static int __ID_serverId = DeviceEntity_.serverId.id;
    private final static int __ID_name = DeviceEntity_.name.id;
    private final static int __ID_model = DeviceEntity_.model.id;
    private final static int __ID_device = DeviceEntity_.device.id;
    private final static int __ID_brand = DeviceEntity_.brand.id;
    private final static int __ID_manufacturer = DeviceEntity_.manufacturer.id;
    private final static int __ID_osId = DeviceEntity_.osId.id;
    private final static int __ID_osVersion = DeviceEntity_.osVersion.id;
    private final static int __ID_osApi = DeviceEntity_.osApi.id;
    private final static int __ID_osName = DeviceEntity_.osName.id;
    private final static int __ID_screenWidth = DeviceEntity_.screenWidth.id;
    private final static int __ID_screenHeigth = DeviceEntity_.screenHeigth.id;
    private final static int __ID_uniqueId = DeviceEntity_.uniqueId.id;
    private final static int __ID_mac = DeviceEntity_.mac.id;
    private final static int __ID_imei1 = DeviceEntity_.imei1.id;
    private final static int __ID_imei2 = DeviceEntity_.imei2.id;
    private final static int __ID_firebaseToken = DeviceEntity_.firebaseToken.id;
    private final static int __ID_status = DeviceEntity_.status.id;
    private final static int __ID_statusSync = DeviceEntity_.statusSync.id;

    public DeviceEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DeviceEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the stored id. For example, if a new device with id 0 is stored and the store
     * assigns 12, entity.id becomes 12.
     */
    @Override
    public final long put(DeviceEntity entity) {
        String name = entity.name;
        // A null value gets property id 0, so the collect call skips that slot.
        int __id1 = name != null ? __ID_name : 0;
        String model = entity.model;
        int __id2 = model != null ? __ID_model : 0;
        String device = entity.device;
        int __id3 = device != null ? __ID_device : 0;
        String brand = entity.brand;
        int __id4 = brand != null ? __ID_brand : 0;
        // Flag 1 opens the chain, so this group must stay first.
        collect400000(cursor, 0, 1, __id1, name, __id2, model, __id3, device, __id4, brand);

        String manufacturer = entity.manufacturer;
        int __id5 = manufacturer != null ? __ID_manufacturer : 0;
        String osId = entity.osId;
        int __id6 = osId != null ? __ID_osId : 0;
        String osVersion = entity.osVersion;
        int __id7 = osVersion != null ? __ID_osVersion : 0;
        String osApi = entity.osApi;
        int __id8 = osApi != null ? __ID_osApi : 0;
        // Middle calls pass 0 as both key and flag.
        collect400000(cursor, 0, 0, __id5, manufacturer, __id6, osId, __id7, osVersion, __id8, osApi);

        String osName = entity.osName;
        int __id9 = osName != null ? __ID_osName : 0;
        String uniqueId = entity.uniqueId;
        int __id10 = uniqueId != null ? __ID_uniqueId : 0;
        String mac = entity.mac;
        int __id11 = mac != null ? __ID_mac : 0;
        String imei1 = entity.imei1;
        int __id12 = imei1 != null ? __ID_imei1 : 0;
        // Completes the sixteen strings sent four to a call; imei2 is left for the final call.
        collect400000(cursor, 0, 0, __id9, osName, __id10, uniqueId, __id11, mac, __id12, imei1);

        String imei2 = entity.imei2;
        int __id13 = imei2 != null ? __ID_imei2 : 0;
        String firebaseToken = entity.firebaseToken;
        int __id14 = firebaseToken != null ? __ID_firebaseToken : 0;
        Long serverId = entity.serverId;
        int __id15 = serverId != null ? __ID_serverId : 0;
        Integer screenWidth = entity.screenWidth;
        int __id16 = screenWidth != null ? __ID_screenWidth : 0;
        Integer screenHeigth = entity.screenHeigth;
        int __id17 = screenHeigth != null ? __ID_screenHeigth : 0;
        Integer status = entity.status;
        int __id18 = status != null ? __ID_status : 0;
        // statusSync is an Integer here and is passed as its int value, not folded to 1 or 0 as
        // the account cursor does.
        Integer statusSync = entity.statusSync;
        int __id19 = statusSync != null ? __ID_statusSync : 0;
        // imei2 and firebaseToken fill two of the three string slots, and the third string and
        // byte array are empty. serverId, screenWidth and screenHeigth fill the three long slots,
        // the two ints widened. status and statusSync take two int slots, and the float and double
        // slots are empty. Flag 2 completes the record with entity.id as the key.
        long __assignedId = collect313311(cursor, entity.id, 2, __id13, imei2, __id14, firebaseToken, 0, null, 0, null, __id15, __id15 != 0 ? serverId.longValue() : 0, __id16, __id16 != 0 ? screenWidth.intValue() : 0, __id17, __id17 != 0 ? screenHeigth.intValue() : 0, __id18, __id18 != 0 ? status.intValue() : 0, __id19, __id19 != 0 ? statusSync.intValue() : 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * Builds a new DeviceEntityCursor for each transaction and native handle, and holds no state
     * itself.
     */
    static final class Factory implements CursorFactory<DeviceEntity> {
        @Override
        public Cursor<DeviceEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceEntityCursor(tx, cursor, boxStore);
        }
    }
}
