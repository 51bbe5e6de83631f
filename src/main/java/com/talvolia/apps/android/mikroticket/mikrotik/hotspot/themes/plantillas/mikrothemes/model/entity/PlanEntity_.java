/*
 * Describes the PlanEntity schema to ObjectBox: its stored name, entity id 4, one Property per
 * field, the id property, the relation to SessionEntity, the id getter and the cursor factory.
 * PlanEntityCursor takes its property ids and id getter from here. ObjectBox reaches the same data
 * through the EntityInfo methods at the end, which return the static constants unchanged.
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
 * Properties for entity "PlanEntity".
 */
public final class PlanEntity_ implements EntityInfo<PlanEntity> {

  public static final String __DB_NAME = "PlanEntity";
  public static final int __ENTITY_ID = 4;
  public static final String __ENTITY_NAME = "PlanEntity";

  public static final Class<PlanEntity> __ENTITY_CLASS = PlanEntity.class;

  public static final CursorFactory<PlanEntity> __CURSOR_FACTORY = new PlanEntityCursor.Factory();

  static final PlanEntityIdGetter __ID_GETTER = new PlanEntityIdGetter();

  /**
   * Static fields initialize in textual order, so __INSTANCE must come before every Property and
   * the RelationInfo. If it came after, they would receive null as their entity info.
   */
  public static final PlanEntity_ __INSTANCE = new PlanEntity_();

  /**
   * The arguments are entity info, ordinal (the position in __ALL_PROPERTIES), property id (the
   * number the cursor writes under), Java type and name. The id property also flags itself as the
   * id and gives "id" as its database name.
   */
  public static final Property<PlanEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<PlanEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

  public static final Property<PlanEntity> server = new Property<>(__INSTANCE, 2, 3, String.class, "server");

  public static final Property<PlanEntity> profile = new Property<>(__INSTANCE, 3, 4, String.class, "profile");

  /**
   * cost is a nullable Double, and PlanEntityCursor writes it into the double slot only when it is
   * non-null.
   */
  public static final Property<PlanEntity> cost = new Property<>(__INSTANCE, 4, 5, Double.class, "cost");

  public static final Property<PlanEntity> prefix = new Property<>(__INSTANCE, 5, 6, String.class, "prefix");

  public static final Property<PlanEntity> lengthUser = new Property<>(__INSTANCE, 6, 7, Integer.class, "lengthUser");

  public static final Property<PlanEntity> lengthPassword = new Property<>(__INSTANCE, 7, 8, Integer.class, "lengthPassword");

  public static final Property<PlanEntity> isNumericUser = new Property<>(__INSTANCE, 8, 9, Boolean.class, "isNumericUser");

  public static final Property<PlanEntity> isNumericPassword = new Property<>(__INSTANCE, 9, 10, Boolean.class, "isNumericPassword");

  public static final Property<PlanEntity> address = new Property<>(__INSTANCE, 10, 11, String.class, "address");

  public static final Property<PlanEntity> dnsName = new Property<>(__INSTANCE, 11, 12, String.class, "dnsName");

  public static final Property<PlanEntity> limitUptime = new Property<>(__INSTANCE, 12, 13, String.class, "limitUptime");

  public static final Property<PlanEntity> limitBytesTotal = new Property<>(__INSTANCE, 13, 14, Integer.class, "limitBytesTotal");

  public static final Property<PlanEntity> bandwidth = new Property<>(__INSTANCE, 14, 15, String.class, "bandwidth");

  public static final Property<PlanEntity> sharedUsers = new Property<>(__INSTANCE, 15, 16, Integer.class, "sharedUsers");

  public static final Property<PlanEntity> keepaliveTimeout = new Property<>(__INSTANCE, 16, 17, Boolean.class, "keepaliveTimeout");

  public static final Property<PlanEntity> typeUser = new Property<>(__INSTANCE, 17, 18, Integer.class, "typeUser");

  /**
   * status and statusServer use primitive int, unlike the other numeric fields, so they cannot be
   * null and every put stores them.
   */
  public static final Property<PlanEntity> status = new Property<>(__INSTANCE, 18, 19, int.class, "status");

  public static final Property<PlanEntity> statusServer = new Property<>(__INSTANCE, 19, 20, int.class, "statusServer");

  public static final Property<PlanEntity> serverId = new Property<>(__INSTANCE, 20, 21, Long.class, "serverId");

  public static final Property<PlanEntity> statusSync = new Property<>(__INSTANCE, 21, 22, Boolean.class, "statusSync");

  /**
   * sessionId holds the stored target id of the session relation below. The cursor fills it from
   * session.getTargetId() rather than from a field of its own, and it passes a trailing true flag
   * that the value properties lack.
   */
  public static final Property<PlanEntity> sessionId = new Property<>(__INSTANCE, 22, 23, long.class, "sessionId", true);

  /**
   * The order follows the ordinals 0 to 22, so each property's array index equals its ordinal. For
   * example, cost sits at index 4 with ordinal 4.
   */
  @SuppressWarnings("unchecked")
  public static final Property<PlanEntity>[] __ALL_PROPERTIES = new Property[]{
      id,
      name,
      server,
      profile,
      cost,
      prefix,
      lengthUser,
      lengthPassword,
      isNumericUser,
      isNumericPassword,
      address,
      dnsName,
      limitUptime,
      limitBytesTotal,
      bandwidth,
      sharedUsers,
      keepaliveTimeout,
      typeUser,
      status,
      statusServer,
      serverId,
      statusSync,
      sessionId
  };

  /**
   * This is the same object as id, so equality checks against either one match.
   */
  public static final Property<PlanEntity> __ID_PROPERTY = id;

  /**
   * Links the session ToOne to SessionEntity through the sessionId property. The anonymous getter
   * lets ObjectBox reach an entity's ToOne field without reflection on PlanEntity.
   */
  public static final RelationInfo<PlanEntity, SessionEntity> session = new RelationInfo<>(__INSTANCE, SessionEntity_.__INSTANCE,
      sessionId,
      new ToOneGetter<PlanEntity>() {
        @Override
        public ToOne<SessionEntity> getToOne(PlanEntity entity) {
          return entity.session;
        }
      });

  @Override
  public Class<PlanEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }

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

  @Override
  public Property<PlanEntity> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<PlanEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<PlanEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PlanEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * Serves both PlanEntityCursor.getId and ObjectBox through getIdGetter, reading the long id
   * field directly.
   */
  static final class PlanEntityIdGetter implements IdGetter<PlanEntity> {
    @Override
    public long getId(PlanEntity object) {
      return object.id;
    }
  }
}
