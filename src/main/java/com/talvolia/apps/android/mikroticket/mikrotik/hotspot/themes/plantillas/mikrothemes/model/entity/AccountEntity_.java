/*
 * Describes the AccountEntity type to ObjectBox: its name, entity id, twenty-six typed properties,
 * id getter, cursor factory and two one-to-many relations. AccountEntityCursor reads its property
 * ids from these static fields, query code uses the Property objects, and each EntityInfo getter
 * returns the same static value on every call. Static fields initialise from top to bottom, so the
 * single __INSTANCE must exist before any Property or RelationInfo that takes it. The sessions and
 * licenses relations find their children through the accountId property of SessionEntity and
 * LicenseEntity, and reach back to the parent through each child's account field.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;
import java.util.List;

/**
 * Constants for Java query building.
 */
public final class AccountEntity_ implements EntityInfo<AccountEntity> {

    /**
     * The raw (standard) name of the entity class as it is used in ObjectBox for example as a database table name.
     */
    public static final String __ENTITY_NAME = "AccountEntity";

    /**
     * The raw (standard) database (table) name of the entity class, which is {@value __ENTITY_NAME}.
     */
    public static final String __DB_NAME = "AccountEntity";

    /**
     * The id (index) of the entity, which is {@value __ENTITY_ID}.
     */
    public static final int __ENTITY_ID = 1;

    /**
     * The Java entity class.
     */
    public static final Class<AccountEntity> __ENTITY_CLASS = AccountEntity.class;

    /**
     * Creates the {@link AccountEntityCursor} for the Java entity class.
     */
    public static final CursorFactory<AccountEntity> __CURSOR_FACTORY = new AccountEntityCursor.Factory();

    /**
     * Looks up the ID of the entity object.
     */
    static final AccountEntityIdGetter __ID_GETTER = new AccountEntityIdGetter();

    /**
     * This field has to stay above the Property and RelationInfo fields, which are built with it
     * as their owner. If it were moved below them, they would receive null.
     */
    public final static AccountEntity_ __INSTANCE = new AccountEntity_();

    /**
     * The arguments are owner, ordinal, property id, type, field name, an id flag and the database
     * name. Only this property sets the flag, which makes it the key. Ordinal 0 with id 1 shows
     * the scheme used throughout: each property id is the ordinal plus one.
     */
    public final static Property<AccountEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 with id 2, so AccountEntityCursor gets 2 for __ID_firstName.
     */
    public final static Property<AccountEntity> firstName = new Property<>(__INSTANCE, 1, 2, String.class, "firstName");

    public final static Property<AccountEntity> lastName = new Property<>(__INSTANCE, 2, 3, String.class, "lastName");

    public final static Property<AccountEntity> email = new Property<>(__INSTANCE, 3, 4, String.class, "email");

    public final static Property<AccountEntity> password = new Property<>(__INSTANCE, 4, 5, String.class, "password");

    public final static Property<AccountEntity> uId = new Property<>(__INSTANCE, 5, 6, String.class, "uId");

    public final static Property<AccountEntity> photoUrl = new Property<>(__INSTANCE, 6, 7, String.class, "photoUrl");

    public final static Property<AccountEntity> enterprise = new Property<>(__INSTANCE, 7, 8, String.class, "enterprise");

    public final static Property<AccountEntity> countryCode = new Property<>(__INSTANCE, 8, 9, String.class, "countryCode");

    public final static Property<AccountEntity> countryName = new Property<>(__INSTANCE, 9, 10, String.class, "countryName");

    public final static Property<AccountEntity> countryAutoCode = new Property<>(__INSTANCE, 10, 11, String.class, "countryAutoCode");

    public final static Property<AccountEntity> countryAutoName = new Property<>(__INSTANCE, 11, 12, String.class, "countryAutoName");

    public final static Property<AccountEntity> city = new Property<>(__INSTANCE, 12, 13, String.class, "city");

    public final static Property<AccountEntity> address = new Property<>(__INSTANCE, 13, 14, String.class, "address");

    /**
     * latitude and longitude are boxed Double, so they can be null, and the cursor writes them
     * only when they are set.
     */
    public final static Property<AccountEntity> latitude = new Property<>(__INSTANCE, 14, 15, Double.class, "latitude");

    public final static Property<AccountEntity> longitude = new Property<>(__INSTANCE, 15, 16, Double.class, "longitude");

    public final static Property<AccountEntity> phone = new Property<>(__INSTANCE, 16, 17, String.class, "phone");

    public final static Property<AccountEntity> role = new Property<>(__INSTANCE, 17, 18, String.class, "role");

    public final static Property<AccountEntity> permission = new Property<>(__INSTANCE, 18, 19, String.class, "permission");

    /**
     * Declared as Integer, though the cursor passes status in a long slot.
     */
    public final static Property<AccountEntity> status = new Property<>(__INSTANCE, 19, 20, Integer.class, "status");

    /**
     * A Boolean property, which the cursor writes as 1 or 0.
     */
    public final static Property<AccountEntity> statusSync = new Property<>(__INSTANCE, 20, 21, Boolean.class, "statusSync");

    public final static Property<AccountEntity> serverId = new Property<>(__INSTANCE, 21, 22, Long.class, "serverId");

    /**
     * A Date property, which the cursor writes as its millisecond value.
     */
    public final static Property<AccountEntity> installationDate = new Property<>(__INSTANCE, 22, 23, Date.class, "installationDate");

    public final static Property<AccountEntity> minVersion = new Property<>(__INSTANCE, 23, 24, String.class, "minVersion");

    public final static Property<AccountEntity> firebaseToken = new Property<>(__INSTANCE, 24, 25, String.class, "firebaseToken");

    /**
     * The last ordinal is 25, so the type has twenty-six properties including id.
     */
    public final static Property<AccountEntity> minVersionCodeDependency = new Property<>(__INSTANCE, 25, 26, Integer.class, "minVersionCodeDependency");

    /**
     * Listed in ordinal order, so index i holds the property with ordinal i. This order differs
     * from the grouping AccountEntityCursor.put writes in.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AccountEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        firstName,
        lastName,
        email,
        password,
        uId,
        photoUrl,
        enterprise,
        countryCode,
        countryName,
        countryAutoCode,
        countryAutoName,
        city,
        address,
        latitude,
        longitude,
        phone,
        role,
        permission,
        status,
        statusSync,
        serverId,
        installationDate,
        minVersion,
        firebaseToken,
        minVersionCodeDependency
    };

    /**
     * The same object as id, returned by getIdProperty.
     */
    public final static Property<AccountEntity> __ID_PROPERTY = id;

    /**
     * 1:N relation to-many definition: all SessionEntity objects pointing to this object.
     */
    public final static RelationInfo<AccountEntity, SessionEntity> sessions = new RelationInfo<>(__INSTANCE, SessionEntity_.__INSTANCE,
    new ToManyGetter<AccountEntity>() {
        @Override
        public List<SessionEntity> getToMany(AccountEntity entity) {
            // Returns the entity's own list, so changes made to it are what AccountEntityCursor
            // later applies with checkApplyToManyToDb.
            return entity.sessions;
        }
    }, SessionEntity_.accountId,
    new ToOneGetter<SessionEntity>() {
        @Override
        public ToOne<AccountEntity> getToOne(SessionEntity entity) {
            // Each session's account ToOne is the reverse side. Together with
            // SessionEntity_.accountId, it ties a session to one account.
            return entity.account;
        }
    });

    /**
     * 1:N relation to-many definition: all LicenseEntity objects pointing to this object.
     */
    public final static RelationInfo<AccountEntity, LicenseEntity> licenses = new RelationInfo<>(__INSTANCE, LicenseEntity_.__INSTANCE,
    new ToManyGetter<AccountEntity>() {
        @Override
        public List<LicenseEntity> getToMany(AccountEntity entity) {
            // Returns the entity's own licenses list, which the cursor applies after the account
            // has its id.
            return entity.licenses;
        }
    }, LicenseEntity_.accountId,
    new ToOneGetter<LicenseEntity>() {
        @Override
        public ToOne<AccountEntity> getToOne(LicenseEntity entity) {
            // Each license's account ToOne is the reverse side, paired with
            // LicenseEntity_.accountId.
            return entity.account;
        }
    });

    @SuppressWarnings("unchecked")
    @Override
    public Property<AccountEntity>[] getAllProperties(){
        // Returns the static array itself, so anything written into it changes the metadata for
        // every caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AccountEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AccountEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AccountEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AccountEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the entity id 1, which is numbered separately from the property ids above.
        return __ENTITY_ID;
    }

    /**
     * Shared by getIdGetter and AccountEntityCursor.getId. It returns whatever the id field holds,
     * and put overwrites that field with the stored id.
     */
    static final class AccountEntityIdGetter implements IdGetter<AccountEntity> {
        @Override
        public long getId(AccountEntity object) {
            return object.id;
        }
    }

}
