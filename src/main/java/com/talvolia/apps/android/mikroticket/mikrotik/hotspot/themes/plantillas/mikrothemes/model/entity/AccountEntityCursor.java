/*
 * Writes AccountEntity objects into the ObjectBox store one group of properties at a time. put
 * reads each field and pairs it with its property id, using 0 for a null value so that slot is
 * skipped. It then sends the values through a chain of collect calls on the native cursor: the
 * first call carries flag 1, the middle calls carry 0, and the last call carries flag 2 with
 * entity.id and returns the stored id. After that id is written back onto the entity, the store is
 * attached and the sessions and licenses lists are applied. Property ids and the id getter come
 * from AccountEntity_, and Factory builds one cursor per transaction.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor class for {@link AccountEntity}.
 */
public final class AccountEntityCursor extends Cursor<AccountEntity> {
    /**
     * Reads entity.id through the AccountEntity_ getter, so getId and the key handed to the final
     * collect call read the same field.
     */
    private final static AccountEntity_.AccountEntityIdGetter ID_GETTER = AccountEntity_.__ID_GETTER;

    /**
     * Property ids are resolved once, when the class loads, from the AccountEntity_ metadata. A
     * property added there also needs its own field here and a slot in put, or it is never
     * written.
     */
    private final static int __ID_firstName = AccountEntity_.firstName.id;
    private final static int __ID_lastName = AccountEntity_.lastName.id;
    private final static int __ID_email = AccountEntity_.email.id;
    private final static int __ID_password = AccountEntity_.password.id;
    private final static int __ID_uId = AccountEntity_.uId.id;
    private final static int __ID_photoUrl = AccountEntity_.photoUrl.id;
    private final static int __ID_enterprise = AccountEntity_.enterprise.id;
    private final static int __ID_countryCode = AccountEntity_.countryCode.id;
    private final static int __ID_countryName = AccountEntity_.countryName.id;
    private final static int __ID_countryAutoCode = AccountEntity_.countryAutoCode.id;
    private final static int __ID_countryAutoName = AccountEntity_.countryAutoName.id;
    private final static int __ID_city = AccountEntity_.city.id;
    private final static int __ID_address = AccountEntity_.address.id;
    private final static int __ID_latitude = AccountEntity_.latitude.id;
    private final static int __ID_longitude = AccountEntity_.longitude.id;
    private final static int __ID_phone = AccountEntity_.phone.id;
    private final static int __ID_role = AccountEntity_.role.id;
    private final static int __ID_permission = AccountEntity_.permission.id;
    private final static int __ID_status = AccountEntity_.status.id;
    private final static int __ID_statusSync = AccountEntity_.statusSync.id;
    private final static int __ID_serverId = AccountEntity_.serverId.id;
    private final static int __ID_installationDate = AccountEntity_.installationDate.id;
    private final static int __ID_minVersion = AccountEntity_.minVersion.id;
    private final static int __ID_firebaseToken = AccountEntity_.firebaseToken.id;
    private final static int __ID_minVersionCodeDependency = AccountEntity_.minVersionCodeDependency.id;

    /**
     * The native cursor handle and the transaction go straight to the base class together with the
     * AccountEntity_ metadata, and this class keeps no other state.
     */
    public AccountEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AccountEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AccountEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id under which the object was stored. For example, if a new object with id 0 is
     * stored and the store assigns 7, entity.id becomes 7 before the relation lists are applied.
     */
    @Override
    public final long put(AccountEntity entity) {
        String firstName = entity.firstName;
        // Each value is paired with its property id, or with 0 when the value is null. A 0 id
        // makes the collect call skip that slot.
        int __id1 = firstName != null ? __ID_firstName : 0;
        String lastName = entity.lastName;
        int __id2 = lastName != null ? __ID_lastName : 0;
        String email = entity.email;
        int __id3 = email != null ? __ID_email : 0;
        String password = entity.password;
        int __id4 = password != null ? __ID_password : 0;
        // Flag 1 marks the first call of the chain and every later call before the last passes 0,
        // so this group has to stay first.
        collect400000(cursor, 0, 1, __id1, firstName, __id2, lastName, __id3, email, __id4, password);

        String uId = entity.uId;
        int __id5 = uId != null ? __ID_uId : 0;
        String photoUrl = entity.photoUrl;
        int __id6 = photoUrl != null ? __ID_photoUrl : 0;
        String enterprise = entity.enterprise;
        int __id7 = enterprise != null ? __ID_enterprise : 0;
        String countryCode = entity.countryCode;
        int __id8 = countryCode != null ? __ID_countryCode : 0;
        // Strings go four to a call, so the sixteen string fields before the final group need four
        // calls.
        collect400000(cursor, 0, 0, __id5, uId, __id6, photoUrl, __id7, enterprise, __id8, countryCode);

        String countryName = entity.countryName;
        int __id9 = countryName != null ? __ID_countryName : 0;
        String countryAutoCode = entity.countryAutoCode;
        int __id10 = countryAutoCode != null ? __ID_countryAutoCode : 0;
        String countryAutoName = entity.countryAutoName;
        int __id11 = countryAutoName != null ? __ID_countryAutoName : 0;
        String city = entity.city;
        int __id12 = city != null ? __ID_city : 0;
        collect400000(cursor, 0, 0, __id9, countryName, __id10, countryAutoCode, __id11, countryAutoName, __id12, city);

        String address = entity.address;
        int __id13 = address != null ? __ID_address : 0;
        String phone = entity.phone;
        int __id14 = phone != null ? __ID_phone : 0;
        String role = entity.role;
        int __id15 = role != null ? __ID_role : 0;
        String permission = entity.permission;
        int __id16 = permission != null ? __ID_permission : 0;
        collect400000(cursor, 0, 0, __id13, address, __id14, phone, __id15, role, __id16, permission);

        String minVersion = entity.minVersion;
        int __id17 = minVersion != null ? __ID_minVersion : 0;
        String firebaseToken = entity.firebaseToken;
        int __id18 = firebaseToken != null ? __ID_firebaseToken : 0;
        Long serverId = entity.serverId;
        int __id19 = serverId != null ? __ID_serverId : 0;
        // The Date is passed as its getTime milliseconds in a long slot.
        Date installationDate = entity.installationDate;
        int __id20 = installationDate != null ? __ID_installationDate : 0;
        Integer status = entity.status;
        int __id21 = status != null ? __ID_status : 0;
        Integer minVersionCodeDependency = entity.minVersionCodeDependency;
        int __id22 = minVersionCodeDependency != null ? __ID_minVersionCodeDependency : 0;
        // The Boolean is sent as the int 1 or 0, and only when it is not null.
        Boolean statusSync = entity.statusSync;
        int __id23 = statusSync != null ? __ID_statusSync : 0;
        Double latitude = entity.latitude;
        int __id24 = latitude != null ? __ID_latitude : 0;
        // Each call has three string slots, one byte array, three longs, three ints, one float and
        // one double, each as an id/value pair. Here the third string and the byte array are
        // empty. serverId and installationDate fill two long slots, and status takes the third
        // long slot, widened from int. minVersionCodeDependency and statusSync fill two int slots,
        // the float slot is empty, and latitude takes the double.
        collect313311(cursor, 0, 0, __id17, minVersion, __id18, firebaseToken, 0, null, 0, null, __id19, __id19 != 0 ? serverId.longValue() : 0, __id20, __id20 != 0 ? installationDate.getTime() : 0, __id21, __id21 != 0 ? status.intValue() : 0, __id22, __id22 != 0 ? minVersionCodeDependency.intValue() : 0, __id23, __id23 != 0 ? (statusSync ? 1 : 0) : 0, 0, 0, 0, 0, __id24, __id24 != 0 ? latitude : 0);

        // longitude needs a call of its own because each call has one double slot and latitude
        // already used it.
        Double longitude = entity.longitude;
        int __id25 = longitude != null ? __ID_longitude : 0;
        // Flag 2 completes the record, with entity.id as the key, and the call returns the stored
        // id; the store assigns a new one when entity.id is 0.
        long __assignedId = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __id25, __id25 != 0 ? longitude : 0);
        entity.id = __assignedId;

        // The store is attached only after the id is known, so the relation lists below work
        // against a stored parent.
        attachEntity(entity);

        // 1:N
        checkApplyToManyToDb(entity.sessions, SessionEntity.class);
        // 1:N
        checkApplyToManyToDb(entity.licenses, LicenseEntity.class);

        return __assignedId;
    }

    /**
     * Every put overwrites entity.__boxStore with this cursor's store.
     */
    private void attachEntity(AccountEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Referenced from AccountEntity_.__CURSOR_FACTORY. It creates a fresh cursor for each
     * transaction and native handle, and holds no state itself.
     */
    static final class Factory implements CursorFactory<AccountEntity> {
        @Override
        public Cursor<AccountEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AccountEntityCursor(tx, cursor, boxStore);
        }
    }
}
