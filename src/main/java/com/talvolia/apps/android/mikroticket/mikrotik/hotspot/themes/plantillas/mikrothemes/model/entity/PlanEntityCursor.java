/*
 * Stores PlanEntity objects through the ObjectBox native cursor. put first saves a pending session
 * target through SessionEntity's own cursor. It then sends the plan's fields in five collect
 * calls, each value tagged with a property id cached from PlanEntity_, and writes the id the store
 * assigned back into the entity. Null fields are sent with property id 0 and are left out of the
 * stored object. The two int statuses and the session target id are always written. The nested
 * Factory is what PlanEntity_ hands to ObjectBox to build one of these cursors per transaction.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class PlanEntityCursor extends Cursor<PlanEntity> {
  /**
   * This is the same getter PlanEntity_ exposes, so getId here and ObjectBox's own id lookups both
   * read the entity's id field.
   */
  private static final PlanEntity_.PlanEntityIdGetter ID_GETTER = PlanEntity_.__ID_GETTER;

  /**
   * These are property ids, not ordinals, cached once at class load. For example, name has ordinal
   * 1 and id 2 in PlanEntity_, so __ID_name is 2, and collect tags the name value with 2.
   */
  private static final int __ID_name = PlanEntity_.name.id;


  private static final int __ID_server = PlanEntity_.server.id;


  private static final int __ID_profile = PlanEntity_.profile.id;


  private static final int __ID_cost = PlanEntity_.cost.id;


  private static final int __ID_prefix = PlanEntity_.prefix.id;


  private static final int __ID_lengthUser = PlanEntity_.lengthUser.id;


  private static final int __ID_lengthPassword = PlanEntity_.lengthPassword.id;


  private static final int __ID_isNumericUser = PlanEntity_.isNumericUser.id;


  private static final int __ID_isNumericPassword = PlanEntity_.isNumericPassword.id;


  private static final int __ID_address = PlanEntity_.address.id;


  private static final int __ID_dnsName = PlanEntity_.dnsName.id;


  private static final int __ID_limitUptime = PlanEntity_.limitUptime.id;


  private static final int __ID_limitBytesTotal = PlanEntity_.limitBytesTotal.id;


  private static final int __ID_bandwidth = PlanEntity_.bandwidth.id;


  private static final int __ID_sharedUsers = PlanEntity_.sharedUsers.id;


  private static final int __ID_keepaliveTimeout = PlanEntity_.keepaliveTimeout.id;


  private static final int __ID_typeUser = PlanEntity_.typeUser.id;


  private static final int __ID_status = PlanEntity_.status.id;


  private static final int __ID_statusServer = PlanEntity_.statusServer.id;


  private static final int __ID_serverId = PlanEntity_.serverId.id;


  private static final int __ID_statusSync = PlanEntity_.statusSync.id;


  private static final int __ID_sessionId = PlanEntity_.sessionId.id;

  /**
   * The entity info passed up is PlanEntity_, which gives the base cursor the schema for this
   * native cursor handle within the transaction.
   */
  public PlanEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PlanEntity_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(PlanEntity entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * An id of 0 asks the store for a new id, which is then copied back. A nonzero id writes over
   * the object stored under that id.
   */
  @Override
  public final long put(PlanEntity entity) {
    ToOne<SessionEntity> session = entity.session;
    // The target is saved before the plan so that session.getTargetId() in the mixed batch below
    // already holds a stored id. internalRequiresPutTarget reports whether the ToOne holds a
    // target object that must be written first.
    if (session != null && session.internalRequiresPutTarget()) {
      Cursor<SessionEntity> targetCursor = getRelationTargetCursor(SessionEntity.class);
      try {
        session.internalPutTarget(targetCursor);
      } finally {
        // Closing in finally releases the relation cursor even when writing the target throws.
        targetCursor.close();
      }
    }
    // Properties are written in batches; the final call completes the put and returns the id.
    String name = entity.name;
    // A slot id of 0 makes the native side skip the value, so a null name ends up absent from the
    // stored plan.
    int __id4 = name != null ? __ID_name : 0;
    String server = entity.server;
    int __id5 = server != null ? __ID_server : 0;
    String profile = entity.profile;
    int __id6 = profile != null ? __ID_profile : 0;
    String prefix = entity.prefix;
    int __id13 = prefix != null ? __ID_prefix : 0;
    // The first batch carries PUT_FLAG_FIRST and key 0, and the real key goes only with the last
    // call. Each call has four string slots, so the eight strings take two calls.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
        __id4, name, __id5, server, __id6, profile, __id13, prefix);
    String address = entity.address;
    int __id7 = address != null ? __ID_address : 0;
    String dnsName = entity.dnsName;
    int __id8 = dnsName != null ? __ID_dnsName : 0;
    String limitUptime = entity.limitUptime;
    int __id9 = limitUptime != null ? __ID_limitUptime : 0;
    String bandwidth = entity.bandwidth;
    int __id10 = bandwidth != null ? __ID_bandwidth : 0;
    collect400000(cursor, 0, 0,
        __id7, address, __id8, dnsName, __id9, limitUptime, __id10, bandwidth);
    Long serverId = entity.serverId;
    int __id17 = serverId != null ? __ID_serverId : 0;
    Integer lengthUser = entity.lengthUser;
    int __id15 = lengthUser != null ? __ID_lengthUser : 0;
    Integer lengthPassword = entity.lengthPassword;
    int __id16 = lengthPassword != null ? __ID_lengthPassword : 0;
    Integer limitBytesTotal = entity.limitBytesTotal;
    int __id11 = limitBytesTotal != null ? __ID_limitBytesTotal : 0;
    Integer sharedUsers = entity.sharedUsers;
    int __id18 = sharedUsers != null ? __ID_sharedUsers : 0;
    Double cost = entity.cost;
    int __id14 = cost != null ? __ID_cost : 0;
    // In this mixed batch the string slots are unused. It carries the Long serverId, the session
    // target id, four Integers and the Double cost, while the float pair stays 0, 0. The session
    // target id goes under __ID_sessionId with no null check on its value.
    collect313311(cursor, 0, 0,
        0, null, 0, null, 0, null, 0, null,
        __id17, __id17 != 0 ? serverId.longValue() : 0,
        __ID_sessionId, entity.session.getTargetId(),
        __id15, __id15 != 0 ? lengthUser.intValue() : 0,
        __id16, __id16 != 0 ? lengthPassword.intValue() : 0,
        __id11, __id11 != 0 ? limitBytesTotal.intValue() : 0,
        __id18, __id18 != 0 ? sharedUsers.intValue() : 0,
        0, 0,
        __id14, __id14 != 0 ? cost.doubleValue() : 0);
    Integer typeUser = entity.typeUser;
    int __id20 = typeUser != null ? __ID_typeUser : 0;
    Boolean isNumericUser = entity.isNumericUser;
    int __id23 = isNumericUser != null ? __ID_isNumericUser : 0;
    // Booleans are sent as ints: a null isNumericUser gets slot id 0 and is skipped, true becomes
    // 1 and false 0. status and statusServer are primitive ints, so they are always written.
    collect004000(cursor, 0, 0,
        __id20, __id20 != 0 ? typeUser.intValue() : 0,
        __ID_status, entity.status,
        __ID_statusServer, entity.statusServer,
        __id23, __id23 != 0 && isNumericUser ? 1 : 0);
    Boolean isNumericPassword = entity.isNumericPassword;
    int __id24 = isNumericPassword != null ? __ID_isNumericPassword : 0;
    Boolean keepaliveTimeout = entity.keepaliveTimeout;
    int __id19 = keepaliveTimeout != null ? __ID_keepaliveTimeout : 0;
    Boolean statusSync = entity.statusSync;
    int __id21 = statusSync != null ? __ID_statusSync : 0;
    // Passing entity.id with PUT_FLAG_COMPLETE ends the write, and the last int pair is unused.
    // With id 0 in, the returned value is the newly assigned id.
    long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
        __id24, __id24 != 0 && isNumericPassword ? 1 : 0,
        __id19, __id19 != 0 && keepaliveTimeout ? 1 : 0,
        __id21, __id21 != 0 && statusSync ? 1 : 0,
        0, 0);
    // Storing the returned id makes a later put of the same object overwrite its record instead of
    // adding a new one.
    entity.id = __assignedId;

    attachEntity(entity);
    return __assignedId;
  }

  /**
   * Gives the entity a reference to the store its relations can be read from.
   */
  private void attachEntity(PlanEntity entity) {
    entity.__boxStore = boxStoreForEntities;
  }
  /**
   * The factory holds no state, and each call builds a fresh cursor for the given transaction and
   * handle.
   */
  static final class Factory implements CursorFactory<PlanEntity> {
    @Override
    public Cursor<PlanEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PlanEntityCursor(tx, cursor, boxStore);
    }
  }
}
