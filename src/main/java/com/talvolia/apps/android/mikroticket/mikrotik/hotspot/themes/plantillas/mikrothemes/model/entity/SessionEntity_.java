/*
 * Describes SessionEntity to ObjectBox: its database name, entity id 5, twenty typed properties,
 * which one is the id, a cursor factory and an id getter. A RelationInfo ties the accountId
 * property to AccountEntity through the entity's account field. The static Property fields are
 * what queries use, and every instance method just returns one of the static values. Names, ids
 * and property numbers must stay in step across the fields and methods here.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;

public final class SessionEntity_ implements EntityInfo<SessionEntity> {

    public static final String __DB_NAME = "SessionEntity";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "SessionEntity";

    public static final Class<SessionEntity> __ENTITY_CLASS = SessionEntity.class;

    public static final CursorFactory<SessionEntity> __CURSOR_FACTORY = new SessionEntityCursor.Factory();

    static final SessionEntityIdGetter __ID_GETTER = new SessionEntityIdGetter();

    /**
     * __INSTANCE is declared before the Property fields because each of them passes it in. Static
     * fields initialise in text order, so moving it below them would hand them null.
     */
    public static final SessionEntity_ __INSTANCE = new SessionEntity_();

    /**
     * In each Property the first number equals the field's index in __ALL_PROPERTIES and the
     * second is that index plus one; for example, date is 10 and 11. Only id is also marked true
     * with the database name "id", matching __ID_PROPERTY.
     */
    public static final Property<SessionEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SessionEntity> ip = new Property<>(__INSTANCE, 1, 2, String.class, "ip");
    public static final Property<SessionEntity> user = new Property<>(__INSTANCE, 2, 3, String.class, "user");
    public static final Property<SessionEntity> password = new Property<>(__INSTANCE, 3, 4, String.class, "password");
    public static final Property<SessionEntity> port = new Property<>(__INSTANCE, 4, 5, Integer.class, "port");
    public static final Property<SessionEntity> name = new Property<>(__INSTANCE, 5, 6, String.class, "name");
    public static final Property<SessionEntity> brand = new Property<>(__INSTANCE, 6, 7, String.class, "brand");
    public static final Property<SessionEntity> model = new Property<>(__INSTANCE, 7, 8, String.class, "model");
    public static final Property<SessionEntity> ssid = new Property<>(__INSTANCE, 8, 9, String.class, "ssid");
    public static final Property<SessionEntity> versionOS = new Property<>(__INSTANCE, 9, 10, String.class, "versionOS");
    public static final Property<SessionEntity> date = new Property<>(__INSTANCE, 10, 11, Date.class, "date");
    public static final Property<SessionEntity> macAddress = new Property<>(__INSTANCE, 11, 12, String.class, "macAddress");
    public static final Property<SessionEntity> serialNumber = new Property<>(__INSTANCE, 12, 13, String.class, "serialNumber");
    public static final Property<SessionEntity> comment = new Property<>(__INSTANCE, 13, 14, String.class, "comment");
    public static final Property<SessionEntity> serverId = new Property<>(__INSTANCE, 14, 15, Long.class, "serverId");
    public static final Property<SessionEntity> status = new Property<>(__INSTANCE, 15, 16, Integer.class, "status");
    public static final Property<SessionEntity> statusSync = new Property<>(__INSTANCE, 16, 17, Boolean.class, "statusSync");
    public static final Property<SessionEntity> ipPublic = new Property<>(__INSTANCE, 17, 18, String.class, "ipPublic");
    public static final Property<SessionEntity> portPublic = new Property<>(__INSTANCE, 18, 19, Integer.class, "portPublic");
    /**
     * accountId holds the long that the account relation below is keyed on.
     */
    public static final Property<SessionEntity> accountId = new Property<>(__INSTANCE, 19, 20, long.class, "accountId", true);

    /**
     * The order here must follow the first numbers of the properties above, from 0 for id to 19
     * for accountId.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SessionEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            ip,
            user,
            password,
            port,
            name,
            brand,
            model,
            ssid,
            versionOS,
            date,
            macAddress,
            serialNumber,
            comment,
            serverId,
            status,
            statusSync,
            ipPublic,
            portPublic,
            accountId
    };

    public static final Property<SessionEntity> __ID_PROPERTY = id;

    /**
     * The relation joins accountId to AccountEntity_. Its getter gives ObjectBox the ToOne held in
     * the entity's account field, so that ToOne is tied to the accountId value.
     */
    public static final RelationInfo<SessionEntity, AccountEntity> account =
            new RelationInfo<>(__INSTANCE, AccountEntity_.__INSTANCE,
                    accountId, new ToOneGetter<SessionEntity>() {
                @Override
                public ToOne<AccountEntity> getToOne(SessionEntity entity) {
                    return entity.account;
                }
            });

    @Override
    public Property<SessionEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SessionEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SessionEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Repeats __DB_NAME as a literal, so both must change together. The same holds for getEntityId
     * with __ENTITY_ID, and getEntityName with __ENTITY_NAME.
     */
    @Override
    public String getDbName() {
        return "SessionEntity";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getEntityName() {
        return "SessionEntity";
    }

    @Override
    public Class<SessionEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<SessionEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id field directly, so SessionEntity's id must stay visible to this package; the
     * value returns as a primitive long.
     */
    static final class SessionEntityIdGetter implements IdGetter<SessionEntity> {
        @Override
        public long getId(SessionEntity object) {
            return object.id;
        }
    }
}
